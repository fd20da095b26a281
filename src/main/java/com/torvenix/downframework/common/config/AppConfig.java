/*
 * Holds the download folder path, built once when the class loads from the external storage root
 * plus pellanix and download.
 */
package com.torvenix.downframework.common.config;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    /**
     * Folder on external storage that downloaded packages are saved in.
     */
    public static final String SAVE_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "pellanix" + File.separator + "download";
}
