/*
 * Turns strings into lowercase hexadecimal digests, either plain message digests through
 * MessageDigest or keyed HMAC-SHA1 and HMAC-SHA256 through Mac. Each hex encoder writes two
 * characters per byte, so MD5 gives 32 characters and SHA-256 gives 64. Failures are handled
 * differently: the digest methods return null when the algorithm or charset is missing, while the
 * HMAC path throws a RuntimeException.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StringEncrypt {
    /**
     * 加密算法
     *
     * @param strSrc    加密字符串
     * @param encryName 加密算法，为空时默认“SHA-256”
     *                  “MD5” 为32位MD5加密
     *                  “SHA-1”   “SHA-256”  “SHA-384” “SHA-512” 将SHA中间加‘-’
     * @return 十六进制摘要，算法不存在时返回null
     */
    public static String Encrypt(String strSrc, String encryName) {
        MessageDigest md = null;
        String strDes = null;
        // Uses the platform default charset, while stringToMD5 and hmacSha use UTF-8, so non-ASCII
        // input can give different digests.
        byte[] bt = strSrc.getBytes();
        try {
            // A null or empty algorithm name falls back to SHA-256.
            if (encryName == null || encryName.equals("")) {
                encryName = "SHA-256";
            }
            md = MessageDigest.getInstance(encryName);
            md.update(bt);
            strDes = bytes2Hex(md.digest());

        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return strDes;
    }

    /**
     * 二进制转十六进制方法
     *
     * @param bts
     * @return
     */
    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, so byte -1 gives "ff" and byte 10
            // gives "a", which is padded to "0a".
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }
    public static String stringToMD5( String str){
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes("UTF-8"));
            //一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方）
            byte[] bytes = md.digest();
            // Two hex characters per byte, so 32 for a 16-byte MD5 digest.
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte temp : bytes) {
                int y = temp & 0xFF;
                if (y < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(y));
            }
            return builder.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * sha
     * <p>
     * 密码蜜钥,密码原码
     *
     * @param key
     * @param data
     * @return
     */
    public static String hmacSha1(String key, String data) {
        return hmacSha(key, data, "HmacSHA1");
    }

    /**
     * sha256
     * <p>
     * 密码蜜钥,密码原码
     *
     * @param key
     * @param data
     * @return
     */
    public static String hmacSha256(String key, String data) {
        return hmacSha(key, data, "HmacSHA256");
    }


    /**
     * mode names both the key algorithm and the Mac instance; any failure, including an unknown
     * mode, becomes a RuntimeException.
     */
    private static String hmacSha(String key, String data, String mode) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), mode);
            Mac mac = Mac.getInstance(mode);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
            byte[] hexArray = {(byte) '0', (byte) '1', (byte) '2', (byte) '3',
                    (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8',
                    (byte) '9', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
                    (byte) 'e', (byte) 'f'};
            byte[] hexChars = new byte[rawHmac.length * 2];
            for (int j = 0; j < rawHmac.length; j++) {
                int v = rawHmac[j] & 0xFF;
                // High nibble first, then low: v = 0xAB writes 'a' then 'b'.
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            // Every byte is an ASCII hex digit, so decoding with the default charset yields the
            // hex string.
            return new String(hexChars);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
