/*
 * Parses the card-binding check: a return code, a message and a data block telling whether a card
 * is bound, with a limit and a masked card number.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @category 查看该人是不是绑卡，如果绑卡就显示代付存还款
 */

public class LuoDiHuanKuanBean {
    /**
     * {"return":1,"msg":"","data":{"limit":"28","bind":true,"bank_card_number":"6228******9536"}}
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
     * Null when the payload lacks data, so check it before calling isBind.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * limit : 28
         * bind : true
         * bank_card_number : 6228******9536
         */

        private float limit;
        private boolean bind;
        private String bank_card_number;

        /**
         * Defaults to false when bind is missing, so an absent flag reads the same as unbound.
         */
        public boolean isBind() {
            return bind;
        }

        public void setBind(boolean bind) {
            this.bind = bind;
        }

        public String getBank_card_number() {
            return bank_card_number;
        }

        public void setBank_card_number(String bank_card_number) {
            this.bank_card_number = bank_card_number;
        }

        public float getLimit() {
            return limit;
        }

        public void setLimit(float limit) {
            this.limit = limit;
        }
    }
}
