/*
 * Parses a rate-query response: the JSON return code lands in returnX through SerializedName
 * because return is a Java keyword, msg holds text, and data carries a transaction rate and a cap,
 * both kept as strings such as 0.38 and 120.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @category 查询费率
 */

public class HuiLvBean {
    /**
     * return : 1
     * data : {"transactionCost":"0.38","fixedCost":"120"}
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

    /**
     * Returns null when the payload has no data key, so check it before reading the rates.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Gson writes the data field directly, so this setter runs only when other code calls it.
     */
    public void setData(DataBean data) {
        if (data.toString() != "") {
            this.data = data;
        }
    }

    public static class DataBean {
        /**
         * transactionCost : 0.38
         * fixedCost : 120
         */

        private String transactionCost;//交易费率
        private String fixedCost;//封顶

        public String getTransactionCost() {
            return transactionCost;
        }

        public void setTransactionCost(String transactionCost) {
            this.transactionCost = transactionCost;
        }

        public String getFixedCost() {
            return fixedCost;
        }

        public void setFixedCost(String fixedCost) {
            this.fixedCost = fixedCost;
        }
    }
}
