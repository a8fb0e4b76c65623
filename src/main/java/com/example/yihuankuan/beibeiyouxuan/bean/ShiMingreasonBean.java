package com.example.yihuankuan.beibeiyouxuan.bean;

import com.google.gson.annotations.SerializedName;

/**
 * /index/get_reason 的应答（Gson 解析）：return 为结果码，msg 为提示，data.reason 为实名认证未通过的原因。
 */
public class ShiMingreasonBean {
    @SerializedName("return")
    private int returnX;
    private String msg;
    private DataBean data;

    public int getReturnX() {
        return returnX;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
