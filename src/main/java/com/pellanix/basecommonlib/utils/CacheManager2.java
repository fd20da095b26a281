/*
 * Measures and empties the app's internal and external cache directories through one shared
 * instance: getCacheSize walks both trees adding up file lengths, and clearCache walks the same
 * trees deleting everything beneath each root while keeping the roots themselves.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 设置页的“清除缓存”：统计并清空应用的内部与外部缓存目录。
 */
public class CacheManager2 {

    private static final CacheManager2 INSTANCE = new CacheManager2();

    public static CacheManager2 getInstance() {
        return INSTANCE;
    }

    /** 缓存大小，如 "0.00MB" */
    public String getCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable; sizeOf counts
        // that as 0 bytes, as it does an unreadable directory.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Locale.US keeps the decimal point as '.', so 1,572,864 bytes always prints as 1.50MB.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory; a
            // failed delete is ignored and the entry stays.
            deleteContents(child);
            child.delete();
        }
    }
}
