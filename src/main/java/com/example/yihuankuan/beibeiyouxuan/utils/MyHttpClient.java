package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.Locale;

/**
 * Builders for the backend calls: each carries the partner id, the login token and the app's
 * user agent, so callers add only their own parameters.
 */
public class MyHttpClient {

    public static GetBuilder Get(Context context) {
        return OkHttpUtils.get()
                .addHeader("X-Api-Partner", Tools.PARTNER)
                .addHeader("X-Api-Key", SPUtils.getString(context, Tools.token, ""))
                .addHeader("User-Agent", userAgent(context));
    }

    /** For servers other than the backend: no backend headers. */
    public static GetBuilder Get2(Context context) {
        return OkHttpUtils.get();
    }

    public static PostFormBuilder Post(Context context) {
        return OkHttpUtils.post()
                .addHeader("X-Api-Partner", Tools.PARTNER)
                .addHeader("X-Api-Key", SPUtils.getString(context, Tools.token, ""))
                .addHeader("User-Agent", userAgent(context));
    }

    public static String userAgent(Context context) {
        return "Mozilla/5.0 (android; " + SystemUtil.getSystemModel() + ") Mobile/" + SystemUtil.getSystemVersion()
                + " " + Tools.APPNAME + "/" + Tools.VERSION + " NetType/" + getNetworkState(context)
                + " Language/" + Locale.getDefault().getLanguage();
    }

    /** WIFI, MOBILE or NONE. */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
