package cn.ixmevan.kf.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ixmevan.kf.Interface.ResultInit;
import cn.ixmevan.kf.service.JobService;
import cn.ixmevan.kf.service.SocketIntentService;
import cn.ixmevan.kf.service.TcpClient;

import com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication;

import java.util.List;

/**
 * 客服初始化: 从接入地址 https://.../code/app/<公司ID>/<风格> 读出公司ID, 保存聊天界面要读的配置,
 * 启动长连接服务, 连接成功后回调onSuccess
 */
public class Manager {

    private static final int CONNECT_WAIT_SECONDS = 10;

    public void init(final Context context, String url, final ResultInit resultInit) {
        final Handler handler = new Handler(Looper.getMainLooper());
        List<String> segments = Uri.parse(url).getPathSegments();
        int index = segments.indexOf("app");
        if (index < 0 || index + 1 >= segments.size() || TextUtils.isEmpty(segments.get(index + 1))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resultInit.onFailure(-1, "客服接入地址错误");
                }
            });
            return;
        }
        ConfigerManagner configer = ConfigerManagner.getInstance(context);
        String company = segments.get(index + 1);
        configer.setString(ConfigerManagner.Company, company);
        // 访客登记接口(kfapi_guest.php)所在的主机
        Uri chatHttp = Uri.parse(MyApplication.getSetting("chat.http"));
        configer.setString(ConfigerManagner.alias, chatHttp.getEncodedAuthority());
        // 用户重新打开客服: 允许长连接断线重连
        Configer.isQuit = false;

        if (!NetworkUtil.isAvailable(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resultInit.onFailure(-2, "网络不可用");
                }
            });
            return;
        }
        context.startService(new Intent(context, JobService.class));
        if (!isConnected()) {
            context.startService(new Intent(context, SocketIntentService.class));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < CONNECT_WAIT_SECONDS * 10 && !isConnected(); i++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                final boolean connected = isConnected();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connected) {
                            resultInit.onSuccess(0, "初始化成功");
                        } else {
                            resultInit.onFailure(-3, "连接客服服务器失败");
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean isConnected() {
        return TcpClient.channel != null && TcpClient.channel.isActive();
    }
}
