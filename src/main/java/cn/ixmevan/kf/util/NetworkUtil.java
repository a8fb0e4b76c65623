package cn.ixmevan.kf.util;

import android.content.Context;

import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 当前是否有可用网络
     */
    public static boolean isAvailable(Context context) {
        return !"NONE".equals(MyHttpClient.getNetworkState(context));
    }
}
