package com.example.yihuankuan.beibeiyouxuan.weight;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Collection;

/**
 * 给有事件的日期下方画一个圆点（另一类日期，用蓝色区分）。
 */
public class EventDecoratorTwo extends EventDecorator {

    public EventDecoratorTwo(Collection<CalendarDay> dates, Context context) {
        super(dates, ContextCompat.getColor(context, R.color.zhuti_lanse));
    }
}
