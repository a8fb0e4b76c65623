package cn.ixmevan.kf.util;

import android.content.Context;

import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

/**
 * 状态栏工具
 */
public class SystemBarHelper {

    /**
     * 状态栏使用深色文字图标(Android 6.0及以上)
     */
    public static void setStatusBarDarkMode(Context context) {
        UIUtil.setAndroidNativeLightStatusBar(context, true);
    }
}
