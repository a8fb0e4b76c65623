package com.ralvetec.client.dfp.android;

import android.os.Build;

import com.ralvetec.client.dfp.android.utilities.codec.HexUtil;
import com.ralvetec.client.util.Logger;

import java.security.MessageDigest;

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
            try {
                String device = Build.FINGERPRINT + "|" + Build.BRAND + "|" + Build.MODEL;
                fingerPrint = HexUtil.toHex(MessageDigest.getInstance("SHA-256").digest(device.getBytes("UTF-8")));
            } catch (Exception e) {
                Logger.error("MoxieFingerprintManager#getFingerPrint", e);
            }
        }
        return fingerPrint;
    }
}
