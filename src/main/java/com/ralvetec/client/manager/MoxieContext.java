package com.ralvetec.client.manager;

import android.app.Dialog;

/**
 * SDK页面的上下文：启动SDK的Activity上的SDK页面
 */
public class MoxieContext {

    final Dialog page;

    MoxieContext(Dialog page) {
        this.page = page;
    }

    /**
     * 关闭SDK页面
     */
    public void finish() {
        if (page != null) {
            page.dismiss();
        }
    }
}
