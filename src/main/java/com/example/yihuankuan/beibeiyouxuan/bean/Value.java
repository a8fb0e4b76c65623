/*
 * Plain holder with getters and setters for num, fee, spend_money, repayment_money, bankcard and
 * order_number, the same names as LuoDiPlanBean's ValueBean minus total_date and maccids. It has
 * no Gson annotations, and every field starts at 0 or null.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

public class Value {
    private int num;
    private float fee;
    private float spend_money;
    /**
     * Unlike the float fields beside it, this is an int: a float value must be cast, which drops
     * the fraction, so 12.9f becomes 12.
     */
    private int repayment_money;
    private String bankcard;
    private String order_number;

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }


    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public float getSpend_money() {
        return spend_money;
    }

    public void setSpend_money(float spend_money) {
        this.spend_money = spend_money;
    }

    public void setRepayment_money(int repayment_money) {
        this.repayment_money = repayment_money;
    }

    public int getRepayment_money() {
        return repayment_money;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }
}
