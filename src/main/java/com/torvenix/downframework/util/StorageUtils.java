/*
 * Manages download files on external storage. prepareApkFile resolves a per-app APK under a fixed
 * folder and records the outcome in the static storageAvailable, appDir and apkFile fields.
 * createTempFile gives a download path a .tmp companion, restoreFromTemp renames it back, and
 * deleteFileAndTemp removes both forms. The rest are helpers for existence checks, free space,
 * size text, file names and a fixed download directory.
 */
package com.torvenix.downframework.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.downframework.common.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class StorageUtils {

    /**
     * Set by prepareApkFile: true when external storage is mounted and the APK file exists or
     * could be created, false otherwise.
     */
    public static boolean storageAvailable = false;

    /**
     * 保存的根目录名称
     */
    public static final String APP_DIR_NAME = "konkaUpdateApplication";
    /**
     * 保存的根目录
     */
    public static final String BASE_DIR = AppConfig.SAVE_ROOT_DIR;

    /**
     * 生成保存的路径
     */
    public static final String baseDirPath = BASE_DIR + File.separator;
    public static File appDir = null;
    public static File apkFile = null;

    /**
     * 临时文件附加后缀
     */
    private static final String TEMP_SUFFIX = ".tmp";

    /**
     * Throws so no instance can be made, even through reflection.
     */
    private StorageUtils() throws Exception {
        throw new Exception("工具方法，不能使用构造器");
    }

    /**
     * Each call replaces appDir and apkFile. The APK name is AppInfoFactory.buildSavePath(appid,
     * versionCode) plus .apk, and an empty file is created if absent. An IOException there, or
     * unmounted storage, sets storageAvailable to false.
     */
    public static void prepareApkFile(String appid, long versionCode) {

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            storageAvailable = true;
            /**
             * Set the installation directory
             */
            /**
             * 修改在sd根目录下生成名为“konkaUpdateApplication”的文件夹
             */
            appDir = new File(Environment.getExternalStorageDirectory() + "/"
                    + APP_DIR_NAME + "/");
            /**
             * 生成apk保存路径
             */
            apkFile = new File(appDir + "/"
                    + AppInfoFactory.buildSavePath(appid, versionCode) + ".apk");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    storageAvailable = false;
                    e.printStackTrace();
                }
            }
        } else {
            storageAvailable = false;
        }

    }

    /**
     * 删除文件以及对应的临时文件
     */
    public static void deleteFileAndTemp(String apksavedpath) {
        // Null or empty paths are ignored.
        if (TextUtils.isEmpty(apksavedpath)) {
            return;
        } else {
            BmLogUtils.log("保存路径为：%s", apksavedpath);
        }
        File file = new File(apksavedpath);
        // The temp companion is the same path with .tmp appended, matching createTempFile.
        File tempFile = new File(apksavedpath + TEMP_SUFFIX);

        if (file.exists()) {
            BmLogUtils.log("删除结果为：" + file.delete() + " ," + "保存路径为：%s" + file.getName());
        }

        if (tempFile.exists()) {
            BmLogUtils.log("删除结果为：" + tempFile.delete() + " ," + "保存路径为：%s" + tempFile.getName());
        }

    }

    /**
     * Creates missing parent folders and an empty file. Creation errors are only printed, so the
     * returned File may still not exist. The path needs a parent component, since getParentFile is
     * dereferenced.
     */
    public static File createFileIfAbsent(String apksavedpath) {
        File file = new File(apksavedpath);
        if (!file.exists()) {
            File parentFolder = file.getParentFile();
            if (!parentFolder.exists()) {
                parentFolder.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static boolean pathExists(String apksavedpath) {
        if (apksavedpath == null) {
            return false;
        }
        return new File(apksavedpath).exists();
    }

    public static boolean fileExists(File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    /**
     * 申请一个临时文件，当下载完成时，再讲参数重命名为下载的实际文件
     *
     * @param apksavedpath
     *            参数路径
     */
    public static File createTempFile(String apksavedpath) throws IOException {
        File file = new File(apksavedpath + TEMP_SUFFIX);
        // The file is created only when its parent folder had to be made; if the folder already
        // exists, the returned File may not exist yet.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    /**
     * 从临时文件恢复，临时文件必须以".tmp"结尾，会将其去掉后缀名
     *
     * @param file
     *            下载的临时文件
     * @return 传入的文件对象,若去掉后缀的文件已存在，则不重命名
     */
    public static File restoreFromTemp(File file) {
        // The path is cut at the last .tmp, so "/d/a.apk.tmp" becomes "/d/a.apk". The rename is
        // skipped if that file exists. The File passed in is returned, so after a rename it still
        // points at the .tmp path.
        String filePath = file.getAbsolutePath();
        if (filePath.contains(TEMP_SUFFIX)) {
            String realPath = filePath.subSequence(0, filePath.lastIndexOf(TEMP_SUFFIX)).toString();
            File realFile = new File(realPath);
            if (!realFile.exists()) {
                file.renameTo(realFile);
            }
        }
        return file;

    }

    public static String formatSize(double filesize) {
        // Divides bytes by 1048576 and formats with at most one decimal and a literal M suffix:
        // 1572864 gives "1.5M" and 1048576 gives "1M".
        DecimalFormat df = new DecimalFormat("###,###.#M");
        return df.format((filesize / 1048576));
    }

    public static long getAvailableStorageSize() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            long blockSize = 0;
            long blockCount = 0;

            try {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                blockSize = sf.getBlockSize();
                blockCount = sf.getAvailableBlocks();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Free bytes are block size times available blocks, e.g. 4096 x 1000 = 4096000. If
            // StatFs throws, both stay 0 and the result is 0; unmounted storage returns -1.
            long availCount = (blockSize * blockCount);
            return availCount;
        } else {
            // 未安装SD卡
            return -1;
        }
    }

    /**
     * 通过路径截取文件名
     */
    public static String getFileNameFromPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Keeps everything after the last slash; with no slash, lastIndexOf gives -1 and the
            // whole string is returned. Null or empty input yields the current time in
            // milliseconds as text.
            return path.substring(path.lastIndexOf("/") + 1);
        }
        return System.currentTimeMillis() + "";
    }


    /**
     * 下载目录
     */
    public static String getDownloadDir() {
        // Returned with a trailing slash whether or not mkdirs succeeds; only success is logged.
        String dir_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/okhttp/download/";
        File file = new File(dir_path);
        if (!file.exists()) {
            boolean isSuccess = file.mkdirs();
            if (isSuccess)
                BmLogUtils.debug("DownloadTask","create file dir success");
        }
        return dir_path;
    }

}
