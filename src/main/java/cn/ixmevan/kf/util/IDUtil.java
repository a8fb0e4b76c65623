package cn.ixmevan.kf.util;

import java.util.UUID;

/**
 * 生成协议中使用的36位UUID: 客户端标识(进程内固定)与消息包ID(每次新建)
 */
public class IDUtil {

    private static final String CLIENT_ID = UUID.randomUUID().toString();

    public static String getClientID() {
        return CLIENT_ID;
    }

    public static String getPackageID() {
        return UUID.randomUUID().toString();
    }
}
