package com.ralvetec.client.model;

/**
 * 创建采集任务的请求参数
 */
public class TaskRequest {

    private final String userId;
    private final String type;
    private final String subtype;
    private final String username;
    private final String password;
    private final String idpPass;
    private final String userAgent;
    private final String loginTarget;
    private final String loginType;
    private String requestBody;
    private String cookie;
    private int cookieFlag;
    private String htmlSource;

    public TaskRequest(String userId, String type, String subtype, String username, String password,
                       String idpPass, String userAgent, String loginTarget, String loginType) {
        this.userId = userId;
        this.type = type;
        this.subtype = subtype;
        this.username = username;
        this.password = password;
        this.idpPass = idpPass;
        this.userAgent = userAgent;
        this.loginTarget = loginTarget;
        this.loginType = loginType;
    }

    /**
     * 调用方给定的请求体，为空时按各字段生成
     */
    public String getRequestBody() {
        return requestBody;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getIdpPass() {
        return idpPass;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getLoginTarget() {
        return loginTarget;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * 1 表示用cookie登录
     */
    public int getCookieFlag() {
        return cookieFlag;
    }

    public String getCookie() {
        return cookie;
    }

    public String getHtmlSource() {
        return htmlSource;
    }
}
