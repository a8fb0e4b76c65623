package com.ralvetec.client.model;

import java.util.HashMap;

/**
 * SDK启动参数
 */
public class MxParam {

    private String apiKey;
    private String userId;
    private String taskType;
    private String name;
    private String idcard;
    private String phone;
    private String cacheDisable;
    private String quitLoginDone = "0";
    private boolean callbackTaskInfo;
    private MxLoginCustom loginCustom;
    private TitleParams titleParams;
    private HashMap<String, String> customApi;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCacheDisable(String cacheDisable) {
        this.cacheDisable = cacheDisable;
    }

    public String getQuitLoginDone() {
        return quitLoginDone;
    }

    public boolean isCallbackTaskInfo() {
        return callbackTaskInfo;
    }

    public void setCallbackTaskInfo(boolean callbackTaskInfo) {
        this.callbackTaskInfo = callbackTaskInfo;
    }

    public MxLoginCustom getLoginCustom() {
        return loginCustom;
    }

    public void setLoginCustom(MxLoginCustom loginCustom) {
        this.loginCustom = loginCustom;
    }

    public TitleParams getTitleParams() {
        return titleParams;
    }

    public void setTitleParams(TitleParams titleParams) {
        this.titleParams = titleParams;
    }

    /**
     * 自定义接口地址（create_task_url、task_status_url），未设置时为null
     */
    public HashMap<String, String> getCustomApi() {
        return customApi;
    }
}
