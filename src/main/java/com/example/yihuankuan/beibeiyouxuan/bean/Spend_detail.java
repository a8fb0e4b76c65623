/*
 * Holds a spend time string and a double amount, both set by the only constructor, so there is no
 * no-arg constructor; the setters can change either value afterwards.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

public class Spend_detail {
    private String spend_time;
    private double spend_money;


    public Spend_detail(String spend_time, double spend_money) {
        this.spend_time = spend_time;
        this.spend_money=spend_money;
    }

    public void setSpend_time(String spend_time) {
        this.spend_time = spend_time;
    }

    public void setSpend_money(double spend_money) {
        this.spend_money = spend_money;
    }

    public String getSpend_time() {
        return spend_time;
    }

    public double getSpend_money() {
        return spend_money;
    }



}
