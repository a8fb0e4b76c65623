package com.ralvetec.client.model;

import java.util.Map;

/**
 * 登录页定制：loginCode 指定邮箱/银行，loginParams 预填登录参数（username、password、sepwd）
 */
public class MxLoginCustom {

    private String loginCode;
    private String loginType;
    private String loginOthersHide;
    private Map<String, Object> loginParams;

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public String getLoginType() {
        return loginType;
    }

    public String isLoginOthersHide() {
        return loginOthersHide;
    }

    public Map<String, Object> getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(Map<String, Object> loginParams) {
        this.loginParams = loginParams;
    }
}
