// Stand-in for Android-PickerView's TimePickerView (not served here): year/month/day/hour/minute/second NumberPicker columns as setType chooses.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    private static final String[] SUFFIX = {"年", "月", "日", "时", "分", "秒"};
    private final OnTimeSelectListener listener;
    private final Calendar selected = Calendar.getInstance();
    /** year, month, day, hour, minute, second; null where the type hides the column */
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String title,
                          String submitText, int submitColor, int cancelColor, int buttonTextSize) {
        super(context, title, submitText, submitColor, cancelColor, buttonTextSize);
        this.listener = listener;
        for (int i = 0; i < 6; i++) {
            if (type != null && i < type.length && type[i]) {
                pickers[i] = addColumn();
                pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        readColumns();
                        fillDays();
                    }
                });
            }
        }
        if (pickers[0] != null) {
            fill(pickers[0], range(START_YEAR, END_YEAR, SUFFIX[0]), selected.get(Calendar.YEAR) - START_YEAR);
        }
        if (pickers[1] != null) fill(pickers[1], range(1, 12, SUFFIX[1]), selected.get(Calendar.MONTH));
        fillDays();
        if (pickers[3] != null) fill(pickers[3], range(0, 23, SUFFIX[3]), selected.get(Calendar.HOUR_OF_DAY));
        if (pickers[4] != null) fill(pickers[4], range(0, 59, SUFFIX[4]), selected.get(Calendar.MINUTE));
        if (pickers[5] != null) fill(pickers[5], range(0, 59, SUFFIX[5]), selected.get(Calendar.SECOND));
    }

    private static String[] range(int from, int to, String suffix) {
        String[] out = new String[to - from + 1];
        for (int i = 0; i < out.length; i++) {
            int v = from + i;
            out[i] = (v < 10 ? "0" + v : String.valueOf(v)) + suffix;
        }
        return out;
    }

    /** Copies the shown columns into selected; hidden columns keep their start values. */
    private void readColumns() {
        if (pickers[0] != null) selected.set(Calendar.YEAR, START_YEAR + pickers[0].getValue());
        int day = pickers[2] != null ? pickers[2].getValue() + 1 : selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        if (pickers[1] != null) selected.set(Calendar.MONTH, pickers[1].getValue());
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (pickers[3] != null) selected.set(Calendar.HOUR_OF_DAY, pickers[3].getValue());
        if (pickers[4] != null) selected.set(Calendar.MINUTE, pickers[4].getValue());
        if (pickers[5] != null) selected.set(Calendar.SECOND, pickers[5].getValue());
    }

    /** The day column follows the chosen year and month. */
    private void fillDays() {
        if (pickers[2] == null) return;
        fill(pickers[2], range(1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), SUFFIX[2]),
                selected.get(Calendar.DAY_OF_MONTH) - 1);
    }

    @Override
    protected void onSubmit() {
        readColumns();
        selected.set(Calendar.MILLISECOND, 0);
        if (listener != null) listener.onTimeSelect(selected.getTime(), clickView);
    }
}
