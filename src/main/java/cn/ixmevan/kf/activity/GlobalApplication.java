package cn.ixmevan.kf.activity;

import android.app.Application;
import android.content.Context;

/**
 * 客服模块的Application: 保存全局Context供服务、工具类使用(应用的MyApplication继承它)
 */
public class GlobalApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
