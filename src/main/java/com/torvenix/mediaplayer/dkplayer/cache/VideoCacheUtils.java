/*
 * Clears the video cache by deleting its folder under the app's cache directory, deleting the
 * files first.
 */
package com.torvenix.mediaplayer.dkplayer.cache;

import android.content.Context;

import java.io.File;

/**
 * The player's cache of video files, kept in the app's cache folder.
 */
public class VideoCacheUtils {

    private static final String CACHE_DIR = "video-cache";

    public static void clearVideoCache(Context context) {
        delete(new File(context.getCacheDir(), CACHE_DIR));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing folder, which ends the recursion.
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
