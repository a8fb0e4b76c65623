package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;

public class AppUtils {

    public static int dip2px(Context context, int dp) {
        return UIUtil.dip2px(context, dp);
    }
}
