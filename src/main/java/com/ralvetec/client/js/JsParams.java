package com.ralvetec.client.js;

import com.ralvetec.client.accessible.AccessibleHelper;
import com.ralvetec.client.async.DeviceInfo;
import com.ralvetec.client.model.MxParam;

import org.json.JSONObject;

/**
 * SDK页面地址的公共参数，取自当前启动参数
 */
public class JsParams {

    public static JSONObject getUrlParams() {
        JSONObject params = new JSONObject();
        MxParam mxParam = DeviceInfo.getInstance().getMxParam();
        if (mxParam != null) {
            AccessibleHelper.putJsonValue(params, "apiKey", mxParam.getApiKey());
            AccessibleHelper.putJsonValue(params, "userId", mxParam.getUserId());
            AccessibleHelper.putJsonValue(params, "taskType", mxParam.getTaskType());
        }
        return params;
    }
}
