/*
 * Computes MD5 digests of strings or byte arrays as uppercase hex text, and also exposes several
 * public static string and flag fields.
 */
package com.lorritor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String authToken = "";
    public static String deviceId = "";
    public static String signKey = "";
    public static String channel = "1";
    public static boolean debugMode = false;

    public static String byteToHex(byte b) {
        String[] hex = {"0", "1", "2", "3", "4",
                "5", "6", "7", "8", "9", "A", "B", "C", "D",
                "E", "F"};
        // A negative byte is shifted into 0–255 before being split into two hex digits; for
        // example, -1 becomes 255, which gives 15 and 15, so "FF".
        int n = b;
        if (n < 0)
            n = n + 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hex[d1] + hex[d2];
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer("");
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(byteToHex(bytes[i]));
        }
        return md5str.toString();
    }

    public static String md5Hex(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
        digest.update(bytes);
        return bytesToHex(digest.digest());
    }

    public static String md5(String str) throws NoSuchAlgorithmException {
        // Null or empty input yields null rather than a digest; other strings are encoded with the
        // platform default charset.
        if (str == null || str.isEmpty()) {
            return null;
        }

        return md5Hex(str.getBytes());
    }
}
