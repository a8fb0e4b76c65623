/*
 * Holds one day's spend, repayment and fee amounts together with two optional line lists that are
 * attached afterwards through their setters.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @category        账户管理详情
 */
public class Detail {

    /**
     * date : 2018-07-10
     * fee : 0.2
     * repayment : 80.0
     * spend : 10.0
     */

    private String date;
    private double spend;
    private double repayment;
    private double fee;

    private ArrayList<Spend_detail> spend_detail;
    private ArrayList<Repayment_detail> repayment_detail;

    /**
     * Only this constructor fills the amounts; both line lists stay null until setSpend_detail or
     * setRepayment_detail runs, so check the getters' results for null.
     */
    public Detail(String date,double spend,double repayment,double fee) {
        this.date = date;
        this.spend = spend;
        this.repayment = repayment;
        this.fee = fee;
    }

    public Detail(ArrayList<Spend_detail> spend_detail) {

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSpend(double spend) {
        this.spend = spend;
    }

    public double getSpend() {
        return spend;
    }

    public void setRepayment(double repayment) {
        this.repayment = repayment;
    }

    public double getRepayment() {
        return repayment;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getFee() {
        return fee;
    }

    /**
     * The setters require an ArrayList while the getters return List, so a caller holding another
     * List type must copy it into an ArrayList before storing it.
     */
    public void setSpend_detail(ArrayList<Spend_detail> spend_detail) {
        this.spend_detail = spend_detail;
    }

    public List<Spend_detail> getSpend_detail() {
        return spend_detail;
    }

    public void setRepayment_detail(ArrayList<Repayment_detail> repayment_detail) {
        this.repayment_detail = repayment_detail;
    }

    public List<Repayment_detail> getRepayment_detail() {
        return repayment_detail;
    }
}
