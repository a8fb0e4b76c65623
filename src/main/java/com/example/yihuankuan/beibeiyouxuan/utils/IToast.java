package com.example.yihuankuan.beibeiyouxuan.utils;

import android.view.View;

/**
 * A toast whose setters chain; SystemToast and CustomToast implement it.
 */
public interface IToast {

    void makeTextShow(String msg, long time);

    IToast setGravity(int gravity, int xOffset, int yOffset);

    IToast setDuration(long time);

    IToast setView(View view);

    IToast setMargin(float horizontalMargin, float verticalMargin);

    IToast setText(String msg);

    void show();

    void cancel();
}
