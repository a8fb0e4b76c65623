// Stand-in for the face/ID-card verification SDK (a device + outside service): reports that the check cannot be done here.
package com.lorritor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸认证入口：new AuthBuilder(商户订单号, authKey, 异步通知地址, 回调).faceAuth(context)。
 * 本机没有人脸识别设备与认证服务，faceAuth 只在主线程回调一个未通过的结果，从不返回认证成功。
 */
public class AuthBuilder {

    /** 未能完成认证（非 "000000"） */
    private static final String RET_UNAVAILABLE = "900001";

    private final String partnerOrderId;
    private final OnResultListener listener;

    public AuthBuilder(String partnerOrderId, String authKey, String urlNotify, OnResultListener listener) {
        this.partnerOrderId = partnerOrderId;
        this.listener = listener;
    }

    public AuthBuilder faceAuth(Context context) {
        final String result = unavailableResult();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
        return this;
    }

    private String unavailableResult() {
        JSONObject json = new JSONObject();
        try {
            json.put("ret_code", RET_UNAVAILABLE);
            json.put("ret_msg", "当前设备无法进行人脸认证");
            json.put("outOrderId", partnerOrderId == null ? "" : partnerOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
