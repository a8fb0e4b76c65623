/*
 * Carries a message between parts of the app: every constructor sets strMessage3, optionally
 * paired with either a second string or an int, and only the setters can fill both.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * @category        消息传递
 */

public class EventBean {
    private int intMessage;
    private String strMessage2;
    private String strMessage3;

    public int getIntMessage() {
        return intMessage;
    }

    public void setIntMessage(int intMessage) {
        this.intMessage = intMessage;
    }

    /**
     * Fields the chosen constructor skips keep their defaults, strMessage2 null and intMessage 0,
     * so a receiver cannot tell an int of 0 from no int at all.
     */
    public EventBean(String strMessage3) {//1个
        this.strMessage3 = strMessage3;
    }

    public EventBean(String strMessage3,String strMessage2) {//2个
        this.strMessage3 = strMessage3;
        this.strMessage2 = strMessage2;
    }

    public EventBean(String strMessage3,int intMessage ) {
        this.strMessage3 = strMessage3;
        this.intMessage = intMessage;
    }

    public String getStrMessage2() {
        return strMessage2;
    }

    public void setStrMessage2(String strMessage2) {
        this.strMessage2 = strMessage2;
    }

    public String getStrMessage3() {
        return strMessage3;
    }

    public void setStrMessage3(String strMessage3) {
        this.strMessage3 = strMessage3;
    }
}
