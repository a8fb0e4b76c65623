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
            tcpClient.connect("appcode.53kf.com",2001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
