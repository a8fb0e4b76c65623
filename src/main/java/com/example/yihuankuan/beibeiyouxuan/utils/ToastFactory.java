package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;

/**
 * 简单工厂：给出一个 IToast，调用方再 makeTextShow。
 */
public class ToastFactory {

    public static IToast getInstance(Context context) {
        return new SystemToast(context);
    }
}
