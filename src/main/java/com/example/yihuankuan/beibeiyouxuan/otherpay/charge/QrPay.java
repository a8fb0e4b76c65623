/*
 * Client for a QR-code payment API: one call asks the server to start a payment, and the other
 * queries an order's payment result. Both follow the same path: reject blank required arguments,
 * fill a map of request fields, add a sign computed by QrPaySignUtil from those fields with payKey
 * and paySecret, POST the map as JSON with hutool, then parse the reply with fastjson. A reply
 * succeeds only when its code is 10000 and it has a data object, which is mapped to PayResult or
 * QueryPayOrder.
 */
package com.example.yihuankuan.beibeiyouxuan.otherpay.charge;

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

public class QrPay {

    /**
     *
     * @description 发起扫码支付请求
     * @param orderNo
     *            商家订单号
     * @param amount
     *            付款金额
     * @param merchantNo
     *            商户号
     * @param goodsName
     *            商品描述
     * @param bizType
     *            交易类型
     * @param payType
     *            支付类型
     * @param ext1
     *            扩展字段1
     * @param ext2
     *            扩展字段2
     * @param notifyUrl
     *            支付结果通知地址
     * @param returnUrl
     *            商家成功页面地址
     * @param payKey
     *            商户payKey
     * @param paySecret
     *            商户支付密钥
     * @return PayResult 接口返回的支付信息
     */
    public static PayResult qrPay(String orderNo, String amount,
                               String merchantNo, String goodsName, String bizType, String payType,
                               String ext1, String ext2, String notifyUrl,
                               String returnUrl, String payKey,
                               String paySecret) throws Exception {
        Map<String, Object> data = new HashMap<String, Object>();
        try {
            // Checks run in this order and the first blank argument aborts the call; for example,
            // with both orderNo and amount blank, only the order-number message is reported. ext1,
            // ext2, notifyUrl and returnUrl are not checked and may be put into the map as null.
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
            data.put("tranTime", QrPaySignUtil.currentTime());
            data.put("bizType", bizType);
            data.put("goodsName", goodsName);
            // goodsInfo reuses goodsName because there is no separate argument for it.
            data.put("goodsInfo", goodsName);
            data.put("nonceStr", QrPaySignUtil.getRandomString(9));
            data.put("payType", payType);
            data.put("ext1", ext1);
            data.put("ext2", ext2);
            data.put("notifyUrl", notifyUrl);
            data.put("returnUrl", returnUrl);
            // sign is computed from the map as filled so far and is put last, so it covers every
            // other field; a field added after this line would be sent without being signed.
            data.put("sign", QrPaySignUtil.createSign(data, payKey, paySecret));

            // execute() blocks the calling thread until the reply body arrives.
            String result = HttpRequest.post(QrPayApiConfig.qrApiUrl).body(JSON.toJSONString(data))
                    .execute().body();

            System.out.println(result);

            if (StrUtil.isBlank(result)) {
                throw new Exception("API接口返回为空，请联系客服");
            }

            // A reply that is not JSON makes parse throw, and a top-level JSON array fails the
            // cast; both cases end in the catch below.
            JSONObject obj = (JSONObject) JSONObject.parse(result);

            if (obj == null) {
                throw new Exception("API结果转换错误");
            }

            // code is unboxed from an Integer, so a reply without code throws NullPointerException
            // here, which surfaces as an Exception with a null message. Any other code, such as
            // 10001, throws with the server's msg.
            if (10000 == (obj
                    .getInteger("code"))) {

                JSONObject jsonObject = obj.getJSONObject("data");

                if (jsonObject == null) {
                    throw new Exception("API结果数据转换错误");
                } else {
                    return JSONObject.toJavaObject(jsonObject,
                            PayResult.class);
                }
            } else {
                throw new Exception(obj.getString("msg"));
            }

        } catch (Exception e) {
            // Every exception, including the validation ones above, is printed and rethrown as a
            // new plain Exception holding only its message, so callers lose the original type and
            // cause.
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

    /**
     *
     * @description 根据订单号获取支付结果
     *
     * @param orderNo
     *            商家订单号
     * @param tranSerial
     *            获取支付链接返回流水号
     * @param amount
     *            付款金额
     * @param merchantNo
     *            商户号
     * @param payKey
     *            支付Key
     * @param paySecret
     *            支付密钥
     */
    public static QueryPayOrder getOrderInfoByOrderNo(String orderNo,
                                                      String tranSerial, String amount, String merchantNo,
                                                      String payKey, String paySecret) throws Exception {
        Map<String, Object> data = new HashMap<String, Object>();
        try {
            // Unlike in qrPay, every argument here is required, and the first blank one in this
            // order ends the call.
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
            // As in qrPay, sign is added after all other fields so that it is computed over them.
            data.put("sign", QrPaySignUtil.createSign(data, payKey, paySecret));
            // The URL comes from com.fennonor.pay.config.QrPayApiConfig, the config class qrPay uses too.
            String result = HttpRequest.post(com.fennonor.pay.config.QrPayApiConfig.getOrderUrl)
                    .body(JSON.toJSONString(data)).execute().body();

            if (StrUtil.isBlank(result)) {
                throw new Exception("API接口返回为空，请联系客服");
            }

            JSONObject obj = (JSONObject) JSONObject.parse(result);

            if (obj == null) {
                throw new Exception("API结果转换错误");
            }
            // The success rule is the same as in qrPay: code 10000 with a non-null data object. A
            // missing code throws NullPointerException, and other codes throw the server's msg.
            if (10000 == (obj
                    .getInteger("code"))) {

                JSONObject jsonObject = obj.getJSONObject("data");

                if (jsonObject == null) {
                    throw new Exception("API结果数据转换错误");
                } else {
                    return JSONObject.toJavaObject(jsonObject,
                            QueryPayOrder.class);
                }
            } else {
                throw new Exception(obj.getString("msg"));
            }

        } catch (Exception e) {
            // The rethrow matches qrPay: the caller sees a plain Exception carrying only the
            // message.
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }
}
