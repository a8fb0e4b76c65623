package com.fennonor.pay.config;

import com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication;

/**
 * 扫码支付接口地址，均由设置 qrpay.url 拼出。
 * getOrderUrl / getOrderUrl2 是字段（调用方按字段读取）：查询订单、按月份与支付方式查交易记录。
 */
public class QrPayApiConfig {

    private static final String BASE = MyApplication.getSetting("qrpay.url");

    /** 主扫下单，应答带 code_url */
    public static String qrApiUrl = BASE + "/qrpay/order/create";

    /** 查询支付订单 */
    public static String getOrderUrl = BASE + "/qrpay/order/query";

    /** 商户交易记录（分页） */
    public static String getOrderUrl2 = BASE + "/qrpay/order/list";

    /** 店铺收款码 */
    public static String qrUrl = BASE + "/qrpay/store/code";
}
