/*
 * Public string fields for one pay record, all null until assigned.
 */
package com.example.yihuankuan.beibeiyouxuan.bean;

public class PayRecord {
    public String  pay_month;
    public String amount;
    public String pay_type;
    public String tran_serial;
    public String pay_time;
    public String status;
}
