package com.ralvetec.client.manager;

import android.app.Activity;
import android.app.Dialog;

/**
 * SDK页面的上下文：启动SDK的Activity及其上的SDK页面
 */
public class MoxieContext {

    final Activity activity;
    final Dialog page;

    MoxieContext(Activity activity, Dialog page) {
        this.activity = activity;
        this.page = page;
    }

    /**
     * 关闭SDK页面
     */
    public void finish() {
        if (page != null && page.isShowing()) {
            page.dismiss();
        }
    }
}
