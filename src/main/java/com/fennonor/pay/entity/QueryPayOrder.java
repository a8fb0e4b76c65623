package com.fennonor.pay.entity;

/**
 * 查询支付订单应答的 data（字段名同接口 JSON）：订单号、流水号、金额、支付方式、状态与支付时间。
 */
public class QueryPayOrder {
    public String merchant_no;
    public String order_no;
    public String tran_serial;
    public String amount;
    public String pay_type;
    public String status;
    public String pay_time;
}
