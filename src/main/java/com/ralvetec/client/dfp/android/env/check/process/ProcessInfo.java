package com.ralvetec.client.dfp.android.env.check.process;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * /proc 下一个进程的信息：进程号和进程名（cmdline，空时取 comm）
 */
public class ProcessInfo {

    public final int pid;
    public final String name;

    public ProcessInfo(int pid) throws ProcessReadException, IOException {
        this.pid = pid;
        String cmdline = read(new File("/proc/" + pid + "/cmdline"));
        int end = cmdline.indexOf('\0');
        String value = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
        if (value.isEmpty()) {
            value = read(new File("/proc/" + pid + "/comm")).trim();
        }
        if (value.isEmpty()) {
            throw new ProcessReadException("无法读取进程名: " + pid);
        }
        this.name = value;
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static class ProcessReadException extends Exception {
        public ProcessReadException(String message) {
            super(message);
        }
    }
}
