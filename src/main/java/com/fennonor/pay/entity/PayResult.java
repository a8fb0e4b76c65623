package com.fennonor.pay.entity;

/**
 * 主扫下单应答的 data：订单号、流水号、二维码内容 code_url、支付页 pay_url 等（字段名同接口 JSON）。
 */
public class PayResult {
    public String merchant_no;
    public String version;
    public String amount;
    public String order_no;
    public String tran_serial;
    public String code_url;
    public String pay_url;
    public String prepay_id;
    public String rtn_code;
    public String ext1;
    public String sign;
}
