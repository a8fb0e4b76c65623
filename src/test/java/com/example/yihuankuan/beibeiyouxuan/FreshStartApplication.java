package com.example.yihuankuan.beibeiyouxuan;

import com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication;

/** The app's application as every test starts it (robolectric.properties): what the app keeps in statics for its process life is forgotten first, so each test sees a fresh start. */
public class FreshStartApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            StandIn.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
