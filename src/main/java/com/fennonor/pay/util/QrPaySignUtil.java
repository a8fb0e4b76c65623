package com.fennonor.pay.util;

import com.lorritor.Md5Utils;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 扫码支付签名工具。
 * 签名规则：参数（去掉 sign 与空值）加上 pay_key，按参数名升序拼成 "k=v&"，末尾接 "pay_secret=密钥"，
 * 取 UTF-8 字节的 MD5，转大写十六进制。
 */
public class QrPaySignUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 交易时间 yyyyMMddHHmmss */
    public static String currentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** 指定长度的随机字母数字串（nonceStr） */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String createSign(Map<String, ?> params, String payKey, String paySecret) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getKey() == null || "sign".equals(e.getKey()) || e.getValue() == null) {
                continue;
            }
            String v = String.valueOf(e.getValue());
            if (!v.isEmpty()) {
                sorted.put(e.getKey(), v);
            }
        }
        sorted.put("pay_key", payKey);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("pay_secret=").append(paySecret);
        return md5Upper(sb.toString());
    }

    private static String md5Upper(String text) {
        try {
            return Md5Utils.md5Hex(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
