package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.view.Gravity;

/**
 * A SystemToast shown in the middle of the screen.
 */
public class CustomToast extends SystemToast {

    private Context mContext;

    public CustomToast(Context context) {
        super(context);
        mContext = context;
        setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public void makeTextShow(String msg, long time) {
        new CustomToast(mContext).setText(msg).setDuration(time).show();
    }
}
