package com.ralvetec.client.dfp.android;

import android.os.Build;

import com.example.yihuankuan.beibeiyouxuan.utils.StringEncrypt;

/**
 * 设备指纹：设备标识的SHA-256
 */
public class MoxieFingerprintManager {

    private static MoxieFingerprintManager instance;
    private String fingerPrint;

    public static synchronized MoxieFingerprintManager getInstance() {
        if (instance == null) {
            instance = new MoxieFingerprintManager();
        }
        return instance;
    }

    public synchronized String getFingerPrint() {
        if (fingerPrint == null) {
            fingerPrint = StringEncrypt.Encrypt(Build.FINGERPRINT + "|" + Build.BRAND + "|" + Build.MODEL, "SHA-256");
        }
        return fingerPrint;
    }
}
