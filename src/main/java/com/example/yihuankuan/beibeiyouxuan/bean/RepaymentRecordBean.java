/*
 * Public string fields for one repayment record row; the amount and fee are text too, and every
 * field starts null.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

public class RepaymentRecordBean {
    public String order_id;
    public String ret_order_logo;
    public String ret_order_cd_name;
    public String ret_order_start_time;
    public String ret_order_end_time;
    public String tv_deal;
    public String ret_order_mask;
    public String schedule_status;
    public String tv_amount;
    public String tv_fee;
}
