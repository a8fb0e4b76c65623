package com.example.yihuankuan.beibeiyouxuan.view.common;

import android.content.Context;

import com.example.yihuankuan.beibeiyouxuan.utils.Tools;

import java.io.InputStream;
import java.util.Properties;

import cn.ixmevan.kf.activity.GlobalApplication;

/**
 * The app's one Application: it is also the chat's GlobalApplication, and it reads the server
 * addresses from assets/server.properties at start.
 */
public class MyApplication extends GlobalApplication {

    private static MyApplication instance;

    private static final Properties settings = new Properties();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try (InputStream in = getAssets().open("server.properties")) {
            settings.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.url = getSetting("url");
    }

    public static Context getInstance() {
        return instance;
    }

    /** A server address or port from assets/server.properties. */
    public static String getSetting(String key) {
        return settings.getProperty(key);
    }
}
