/*
 * A lazily created singleton over the app's default SharedPreferences, with string constants
 * naming the stored keys.
 */
package cn.ixmevan.kf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 保存配置
 */
public class ConfigerManagner {
    private static ConfigerManagner configManger;
    private static Context context;

    public static final String Talk_Pin = "Talk_Pin";
    public static final String Company = "company";
    public static final String Company_ID = "YOUR_COMPANY_ID";
    public static final String GuestID = "GuestID";
    public static final String KF_PEOPLE = "kf_people";
    public static final String id6d = "id6d";
    public static final String alias = "alias";

    /**
     * Keeps the application context in a static field, so no Activity is held. Once the instance
     * exists, the context passed to later getInstance calls is ignored.
     */
    ConfigerManagner(Context context) {
        ConfigerManagner.context = context.getApplicationContext();
    }

    public static ConfigerManagner getInstance(Context context) {
        if (configManger == null) {
            configManger = new ConfigerManagner(context);
        }
        return configManger;
    }

    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean setString(String key, String values) {
        // commit() writes synchronously and returns whether the write succeeded.
        return getSharedPreferences().edit().putString(key, values).commit();
    }

    public String getString(String key) {
        // A missing key returns "", so an unset value looks the same as an empty one.
        return getSharedPreferences().getString(key, "");
    }
}
