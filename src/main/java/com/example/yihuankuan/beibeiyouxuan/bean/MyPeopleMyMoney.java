/*
 * Gson-mapped reply with a return code, a message and one DataBean of account fields. Money
 * values, the profit flag and user type or level values arrive as strings, while
 * id_card_auth_status, customer_number and userKnowMaxId are ints. Reading goes from getData() to
 * each getter; an absent key leaves strings null and ints 0.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import com.google.gson.annotations.SerializedName;

public class MyPeopleMyMoney {

    /**
     * return is a Java keyword, so the annotation maps that JSON key onto returnX.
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * money and vipPrice are text, so arithmetic needs parsing; new BigDecimal("12.30") keeps
         * the cents exactly where a double may not.
         */
        private String money;
        private int id_card_auth_status;
        private int customer_number;
        /**
         * A String, not a boolean, so callers compare text values; Gson does not turn it into true
         * or false.
         */
        private String isOpenProfit;
        private String vipPrice;
        private String user_type;
        private String agent_level;
        /**
         * An int, so Gson needs a whole number here, and a missing key leaves 0.
         */
        private int userKnowMaxId;
        private String user_type_name;
        private String agent_level_name;

        public String getUser_type_name() {
            return user_type_name;
        }

        public void setUser_type_name(String user_type_name) {
            this.user_type_name = user_type_name;
        }

        public String getAgent_level_name() {
            return agent_level_name;
        }

        public void setAgent_level_name(String agent_level_name) {
            this.agent_level_name = agent_level_name;
        }

        public int getUserKnowMaxId() {
            return userKnowMaxId;
        }

        public void setUserKnowMaxId(int userKnowMaxId) {
            this.userKnowMaxId = userKnowMaxId;
        }


        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getId_card_auth_status() {
            return id_card_auth_status;
        }

        public void setId_card_auth_status(int id_card_auth_status) {
            this.id_card_auth_status = id_card_auth_status;
        }

        public int getCustomer_number() {
            return customer_number;
        }

        public void setCustomer_number(int customer_number) {
            this.customer_number = customer_number;
        }

        public String getIsOpenProfit() {
            return isOpenProfit;
        }

        public void setIsOpenProfit(String isOpenProfit) {
            this.isOpenProfit = isOpenProfit;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getAgent_level() {
            return agent_level;
        }

        public void setAgent_level(String agent_level) {
            this.agent_level = agent_level;
        }
    }
}
