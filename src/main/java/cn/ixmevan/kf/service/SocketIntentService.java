/*
 * Runs the socket connection on the IntentService worker thread. TcpClient.connect blocks until
 * the channel closes, so the worker stays busy for the whole life of the connection.
 */
package cn.ixmevan.kf.service;

import android.app.IntentService;
import android.content.Intent;

public class SocketIntentService extends IntentService {
    public SocketIntentService() {
        super("SocketIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TcpClient tcpClient = new TcpClient();
        try {
            tcpClient.connect(com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication.getSetting("chat.host"), Integer.parseInt(com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication.getSetting("chat.port")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
