package com.example.yihuankuan.beibeiyouxuan.weight;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * 给有事件的日期下方画一个圆点（还款日）。
 */
public class EventDecorator implements DayViewDecorator {

    private final int color;
    private final HashSet<CalendarDay> dates;

    public EventDecorator(Collection<CalendarDay> dates, Context context) {
        this(dates, ContextCompat.getColor(context, R.color.red));
    }

    protected EventDecorator(Collection<CalendarDay> dates, int color) {
        this.color = color;
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(5, color));
    }
}
