// Stand-in for Android-PickerView's OptionsPickerView (not served here): one to three linked NumberPicker columns over the given lists.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<? extends List<T>> options2;
    private List<? extends List<? extends List<T>>> options3;
    private NumberPicker col1, col2, col3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, String submitText,
                             int submitColor, int cancelColor, int buttonTextSize) {
        super(context, title, submitText, submitColor, cancelColor, buttonTextSize);
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        columns.removeAllViews();
        col1 = addColumn();
        col2 = options2 != null ? addColumn() : null;
        col3 = options2 != null && options3 != null ? addColumn() : null;
        fill(col1, texts(options1), 0);
        col1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshColumn2(0);
            }
        });
        if (col2 != null) {
            col2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshColumn3(0);
                }
            });
        }
        refreshColumn2(0);
    }

    private void refreshColumn2(int selected) {
        if (col2 == null) return;
        fill(col2, texts(level2()), selected);
        refreshColumn3(0);
    }

    private void refreshColumn3(int selected) {
        if (col3 == null) return;
        fill(col3, texts(level3()), selected);
    }

    private List<?> level2() {
        return child(options2, col1.getValue());
    }

    private List<?> level3() {
        List<?> second = child(options3, col1.getValue());
        return child(second, col2.getValue());
    }

    /** The nested list at index i, or an empty one when there is none. */
    private static List<?> child(List<?> list, int i) {
        if (list == null || i < 0 || i >= list.size() || !(list.get(i) instanceof List)) {
            return Collections.emptyList();
        }
        return (List<?>) list.get(i);
    }

    private static String[] texts(List<?> items) {
        if (items == null) return new String[0];
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            Object o = items.get(i);
            out[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        return out;
    }

    @Override
    protected void onSubmit() {
        // nothing to pick from: the picker just closes
        if (listener == null || options1 == null || options1.isEmpty()) return;
        listener.onOptionsSelect(col1.getValue(), col2 == null ? 0 : col2.getValue(),
                col3 == null ? 0 : col3.getValue(), clickView);
    }
}
