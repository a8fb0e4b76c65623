package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存：删除内部和外部缓存目录下的文件。
 */
public class DataCleanManagerUtils {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }
}
