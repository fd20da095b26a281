/*
 * Two static helpers on shared external storage: its mount state and its root directory.
 */
package com.torvenix.pellanix.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the web page's camera puts its photo: the shared external storage, when it is mounted.
 */
public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getStoragePath() {
        // Returns the path whatever the mount state, so check isExternalStorageMounted before use.
        return Environment.getExternalStorageDirectory();
    }
}
