package com.ralvetec.client.util;

import android.util.Log;

/**
 * SDK日志
 */
public class Logger {

    private static final String TAG = "MoxieSDK";

    public static void log(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void log(String tag, Throwable throwable) {
        Log.d(TAG, tag, throwable);
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(TAG, tag, throwable);
    }
}
