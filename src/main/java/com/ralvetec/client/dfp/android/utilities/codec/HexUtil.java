package com.ralvetec.client.dfp.android.utilities.codec;

import com.example.yihuankuan.beibeiyouxuan.utils.StringEncrypt;

public class HexUtil {

    /**
     * 小写十六进制
     */
    public static String toHex(byte[] data) {
        return StringEncrypt.bytes2Hex(data);
    }
}
