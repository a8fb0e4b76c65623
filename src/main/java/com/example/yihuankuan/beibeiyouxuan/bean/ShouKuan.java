/*
 * Gson maps a reply into a return code, a message and a DataBean holding fixed_cost,
 * transaction_cost and url, all as strings. setData is the only setter with logic: it assigns only
 * when its check passes and otherwise keeps the data already held.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import com.google.gson.annotations.SerializedName;

public class ShouKuan {

    /**
     * return is a Java keyword, so SerializedName links that JSON key to returnX.
     */
    @SerializedName("return")
    private int returnX;
    private String msg;
    private DataBean data;

    public int getReturnX() {
        return returnX;
    }

    public void setReturnX(int returnX) {
        this.returnX = returnX;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Gson fills fields directly by reflection, so this check applies only to code calling
     * setData, not to parsing.
     */
    public void setData(DataBean data) {
        // Null clears the data; otherwise toString is checked for an empty value.
        if (data == null || !data.toString().isEmpty()){
            this.data = data;
        }
    }

    public static class DataBean {

        private String fixed_cost;
        private String transaction_cost;
        private String url;

        public String getFixed_cost() {
            return fixed_cost;
        }

        public void setFixed_cost(String fixed_cost) {
            this.fixed_cost = fixed_cost;
        }

        public String getTransaction_cost() {
            return transaction_cost;
        }

        public void setTransaction_cost(String transaction_cost) {
            this.transaction_cost = transaction_cost;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
