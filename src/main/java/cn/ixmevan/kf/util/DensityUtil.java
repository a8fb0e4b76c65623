package cn.ixmevan.kf.util;

import android.content.Context;

import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

/**
 * 尺寸换算
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return UIUtil.dip2px(context, dp);
    }
}
