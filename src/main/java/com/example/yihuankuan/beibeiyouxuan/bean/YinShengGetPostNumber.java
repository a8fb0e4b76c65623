/*
 * Gson-mapped reply carrying a return code, a message and a DataBean with quest_no, bind_card_id
 * and mobile. Reading flows from getData() to the three string getters, and getData() returns null
 * when the reply lacks a data key.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import com.google.gson.annotations.SerializedName;

//用于获取短信验证码的
public class YinShengGetPostNumber {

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

    /**
     * All three values stay strings as sent, so text such as a mobile number keeps any leading
     * zeros; each is null when its key is absent.
     */
    public static class DataBean {

        private String quest_no;
        private String bind_card_id;
        private String mobile;

        public String getQuest_no() {
            return quest_no;
        }

        public void setQuest_no(String quest_no) {
            this.quest_no = quest_no;
        }

        public String getBind_card_id() {
            return bind_card_id;
        }

        public void setBind_card_id(String bind_card_id) {
            this.bind_card_id = bind_card_id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
