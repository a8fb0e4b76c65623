package com.ralvetec.client.async;

import android.os.Build;

import com.ralvetec.client.accessible.AccessibleHelper;
import com.ralvetec.client.core.ReportData;
import com.ralvetec.client.model.MxParam;

import java.util.UUID;

import org.json.JSONObject;

/**
 * SDK运行时信息：当前启动参数、会话token和设备信息
 */
public class DeviceInfo {

    private static final String SDK_VERSION = "1.0.0";
    private static DeviceInfo instance;

    private MxParam mxParam;
    private String token;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public MxParam getMxParam() {
        return mxParam;
    }

    /**
     * 每次启动SDK换一个会话token
     */
    public void setMxParam(MxParam mxParam) {
        this.mxParam = mxParam;
        this.token = UUID.randomUUID().toString();
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return "android";
    }

    /**
     * 设备信息JSON（请求头 X-Moxie-Sep）
     */
    public String getDeviceInfoJson() {
        com.ralvetec.client.core.DeviceInfo info = new com.ralvetec.client.core.DeviceInfo();
        info.osType = "Android";
        info.osVersion = Build.VERSION.RELEASE;
        info.model = Build.MODEL;
        info.phoneName = Build.BRAND;
        info.sdkVersion = SDK_VERSION;
        info.uuid = token;
        ReportData report = new ReportData();
        report.deviceInfo = info;
        JSONObject json = AccessibleHelper.reportToJson(report);
        return json.optJSONObject("device_info").toString();
    }
}
