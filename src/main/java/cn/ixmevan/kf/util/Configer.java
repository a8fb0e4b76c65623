/*
 * Process-wide static settings: the server host and port, an HTTP endpoint, two ids taken from
 * IDUtil once when the class loads, and mutable connection flags and counters shared across the
 * app. Only some of the flags are volatile.
 */
package cn.ixmevan.kf.util;

public class Configer {
    public static final String url = "http://talk.71baomu.com/impl/apiClient.php?";
    public static String clientID = IDUtil.getClientID();//连接 标识
    public static String packageid = IDUtil.getPackageID();

    public static final String SERVER_IP = "appcode.53kf.com";
    public static final int SERVER_PORT = 2001;

    /**
     * Socket是否连接成功
     */
    public static volatile boolean isSocketConnected;
    /**
     * 是否是第一次发送
     */
    public static volatile boolean isFirstSend;
    /**
     * 用户主动退出聊天
     */
    public static boolean isQuit = false;
    /**
     * socket 重连次数
     */
    public static int socketReonnectCount = 0, socketMaxCount = 60;

    /**
     * 保存当前网络状态
     */
    public static volatile boolean isNetConnected;

}
