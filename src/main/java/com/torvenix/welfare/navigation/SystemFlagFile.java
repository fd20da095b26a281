/*
 * Creates, checks and deletes one hidden file named .system.ini at the root of external storage.
 * All three methods build the path from the two static fields, which are set once when the class
 * loads.
 */
package com.torvenix.welfare.navigation;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SystemFlagFile {
    public static String storageDir;
    public static String fileName;

    static {
        storageDir = Environment.getExternalStorageDirectory().toString();
        fileName = ".system.ini";
    }

    public static boolean createFlagFile() {
        File file = new File(storageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        boolean flag = false;
        File flagFile = new File(file, fileName);
        try {
            // Returns false if the file already exists; an IOException, such as from a directory
            // that could not be made, also yields false.
            flag = flagFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean flagExists() {
        File file = new File(storageDir, fileName);
        return file.exists();
    }

    public static void deleteFlagFile() {
        File file = new File(storageDir, fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
