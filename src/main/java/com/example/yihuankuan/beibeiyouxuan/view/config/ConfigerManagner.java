/*
 * Lazily creates one shared instance and reads and writes strings in the default SharedPreferences
 * of the application context held in a static field.
 */
package com.example.yihuankuan.beibeiyouxuan.view.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigerManagner {
    private static ConfigerManagner configManger = null;
    private static Context context;

    ConfigerManagner(Context context) {
        // Keeps the application context, not the caller's own context, as the stored static
        // reference.
        ConfigerManagner.context = context.getApplicationContext();
    }

    public static ConfigerManagner getInstance(Context context) {
        if (configManger == null) {
            configManger = new ConfigerManagner(context);
        }
        return configManger;
    }

    protected SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public boolean setString(String key, String value) {
        return getPreferences().edit().putString(key, value).commit();
    }

    /**
     * A missing key gives an empty string, not null.
     */
    public String getString(String key) {
        return getPreferences().getString(key, "");
    }
}
