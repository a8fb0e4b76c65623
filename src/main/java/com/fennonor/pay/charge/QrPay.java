/*
 * Two static calls to a QR payment HTTP API: one places a scan payment for an order, the other
 * looks up a payment order. Each checks that its required strings are not blank, fills a parameter
 * map, and adds a sign value from QrPaySignUtil.createSign using payKey and paySecret. It posts
 * the map as a JSON body to a URL from QrPayApiConfig and unwraps the reply envelope: code must be
 * 10000, and the data object is mapped into PayResult or QueryPayOrder. Any failure is printed and
 * rethrown as a plain Exception carrying only the message.
 */
package com.fennonor.pay.charge;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennonor.pay.config.QrPayApiConfig;
import com.fennonor.pay.entity.PayResult;
import com.fennonor.pay.entity.QueryPayOrder;
import com.fennonor.pay.util.QrPaySignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码支付相关接口
 */
public class QrPay {

    /**
     * 主扫支付
     *
     * @param orderNo     订单号
     * @param amount      总价金额
     * @param merchantNo  商户号
     * @param goodsName   商品描述
     * @param payKey      商户payKey
     * @param paySecret   商户paySecret
     * @param bizType 交易类型
     * @param payType 支付类型
     * @param ext1    扩展字段1
     * @param ext2    扩展字段2
     * @param notifyUrl 回调地址
     * @param returnUrl 回跳地址
     */
    public static PayResult qrPay(String orderNo, String amount, String merchantNo,
                                  String goodsName, String bizType, String payType, String ext1,
                                  String ext2, String notifyUrl, String returnUrl,
                                  String payKey, String paySecret) throws Exception{

        // Each check throws on the first blank argument, so the caller sees only that one message;
        // ext1, ext2, notifyUrl and returnUrl are not checked and go into the map as given.
        Map<String, Object> data = new HashMap<>();
        try {
            if (StrUtil.isBlank(orderNo)) {
                throw new Exception("订单号不能为空！");
            }
            if (StrUtil.isBlank(amount)) {
                throw new Exception("付款金额不能为空！");
            }
            if (StrUtil.isBlank(merchantNo)) {
                throw new Exception("商户号不能为空！");
            }
            if (StrUtil.isBlank(goodsName)) {
                throw new Exception("商品描述不能为空！");
            }
            if (StrUtil.isBlank(payKey)) {
                throw new Exception("商户payKey不能为空！");
            }
            if (StrUtil.isBlank(paySecret)) {
                throw new Exception("商户paySecret不能为空！");
            }
            if (StrUtil.isBlank(bizType)) {
                throw new Exception("交易类型不能为空！");
            }
            if (StrUtil.isBlank(payType)) {
                throw new Exception("支付类型不能为空！");
            }
            data.put("version", "v1");
            data.put("orderNo", orderNo);
            data.put("amount", amount);
            data.put("merchantNo", merchantNo);
            // tranTime and a 9-character nonceStr are generated on every call, so two calls with
            // the same arguments send different bodies and signatures.
            data.put("tranTime", QrPaySignUtil.currentTime());
            data.put("bizType", bizType);
            data.put("goodsName", goodsName);
            // goodsInfo reuses goodsName, so both fields carry the same text.
            data.put("goodsInfo", goodsName);
            data.put("nonceStr", QrPaySignUtil.getRandomString(9));
            data.put("payType", payType);
            data.put("ext1", ext1);
            data.put("ext2", ext2);
            data.put("notifyUrl", notifyUrl);
            data.put("returnUrl", returnUrl);
            // createSign is handed the map before sign itself is put, so it receives every field
            // above; anything added after this line would not be in what it receives.
            data.put("sign", QrPaySignUtil.createSign(data, payKey, paySecret));
            // JSON.toJSONString drops null map values by default, so unset optional fields are
            // left out of the body; execute blocks until the reply arrives.
            String str = HttpRequest.post(QrPayApiConfig.qrApiUrl).body(JSON.toJSONString(data)).execute().body();
            System.out.println(str);
            if (StrUtil.isBlank(str)) {
                throw new Exception("API接口返回为空，请联系客服");
            }
            // A reply that parses to something other than a JSON object fails this cast, and the
            // catch below turns that into a plain Exception as well.
            com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) JSON.parse(str);
            if (json == null) {
                throw new Exception("API结果转换错误");
            }
            // For example, {"code":10000,"data":{...}} returns the mapped data, while
            // {"code":20001,"msg":"x"} throws Exception("x").
            if (10000 != json.getInteger("code")) {
                throw new Exception(json.getString("msg"));
            }
            com.alibaba.fastjson.JSONObject resultObj = json.getJSONObject("data");
            if (resultObj == null) {
                throw new Exception("API结果数据转换错误");
            }
            return JSONObject.toJavaObject(resultObj, PayResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }


    /**
     * 查询支付订单
     *
     * @param orderNo     订单号
     * @param tranSerial     流水号
     * @param merchantNo  商户号
     * @param payKey      商户payKey
     * @param paySecret   商户paySecret
     * @param amount      总价金额
     */
    public static QueryPayOrder getOrderInfoByOrderNo(String orderNo,
                                                      String tranSerial,
                                                      String amount,
                                                      String merchantNo,
                                                      String payKey,
                                                      String paySecret) throws Exception{
        // Same flow as qrPay, but all six arguments are required (tranSerial included), and no
        // tranTime or nonceStr is sent.
        Map<String, Object> data = new HashMap<>();
        try {
            if (StrUtil.isBlank(orderNo)) {
                throw new Exception("订单号不能为空！");
            }
            if (StrUtil.isBlank(tranSerial)) {
                throw new Exception("流水号不能为空！");
            }
            if (StrUtil.isBlank(merchantNo)) {
                throw new Exception("商户号不能为空！");
            }
            if (StrUtil.isBlank(payKey)) {
                throw new Exception("商户payKey不能为空！");
            }
            if (StrUtil.isBlank(paySecret)) {
                throw new Exception("商户paySecret不能为空！");
            }
            if (StrUtil.isBlank(amount)) {
                throw new Exception("付款金额不能为空！");
            }
            data.put("orderNo", orderNo);
            data.put("merchantNo", merchantNo);
            data.put("amount", amount);
            data.put("tranSerial", tranSerial);
            data.put("version", "v1");
            // Here the sign covers only the five fields put just above.
            data.put("sign", QrPaySignUtil.createSign(data, payKey, paySecret));
            String str = HttpRequest.post(QrPayApiConfig.getOrderUrl).body(JSON.toJSONString(data)).execute().body();
            if (StrUtil.isBlank(str)) {
                throw new Exception("API接口返回为空，请联系客服");
            }
            com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) JSON.parse(str);
            if (json == null) {
                throw new Exception("API结果转换错误");
            }
            if (10000 != json.getInteger("code")) {
                throw new Exception(json.getString("msg"));
            }
            com.alibaba.fastjson.JSONObject resultObj = json.getJSONObject("data");
            if (resultObj == null) {
                throw new Exception("API结果数据转换错误");
            }
            // On success the data object becomes a QueryPayOrder; other failures follow the same
            // path as in qrPay.
            return JSONObject.toJavaObject(resultObj, QueryPayOrder.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

}
