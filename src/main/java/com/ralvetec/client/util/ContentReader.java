package com.ralvetec.client.util;

import com.ralvetec.client.accessible.AccessibleHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * 读取地址上的文本内容，按给定编码解码（编码名无效时用UTF-8）；读取失败返回null
 */
public class ContentReader {

    public static String read(String url, String charset) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            Charset cs;
            try {
                cs = Charset.forName(charset);
            } catch (Exception e) {
                cs = Charset.forName("UTF-8");
            }
            return new String(out.toByteArray(), cs);
        } catch (Exception e) {
            Logger.error("ContentReader#read", e);
            return null;
        } finally {
            AccessibleHelper.closeQuietly(in);
        }
    }
}
