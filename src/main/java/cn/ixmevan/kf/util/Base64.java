package cn.ixmevan.kf.util;

/**
 * Base64编码(标准字母表, 带=补位)
 */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static char[] encode(byte[] data) {
        char[] out = new char[((data.length + 2) / 3) * 4];
        int index = 0;
        for (int i = 0; i < data.length; i += 3) {
            int b = (data[i] & 0xFF) << 16;
            if (i + 1 < data.length) b |= (data[i + 1] & 0xFF) << 8;
            if (i + 2 < data.length) b |= data[i + 2] & 0xFF;
            out[index++] = ALPHABET[(b >> 18) & 0x3F];
            out[index++] = ALPHABET[(b >> 12) & 0x3F];
            out[index++] = i + 1 < data.length ? ALPHABET[(b >> 6) & 0x3F] : '=';
            out[index++] = i + 2 < data.length ? ALPHABET[b & 0x3F] : '=';
        }
        return out;
    }
}
