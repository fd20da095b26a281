/*
 * Reads the running app's version, channel and TD_APP_ID values from PackageManager and manifest
 * meta-data, maps the channel name to numeric channel id strings, opens an APK with the system
 * installer and finds the current process name. getChannelIdByConfig chains the channel helpers:
 * it takes getChannelId's result and, for AppRunMode.runMode 1 to 4, replaces it with
 * getChannelIdByName, and both read the name through getChannelName. Package lookup failures are
 * caught and turned into empty, zero or null results.
 */
package com.pellanix.basecommonlib.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.pellanix.basecommonlib.BaseApplication;

import java.io.File;

public class AppInfoUtils {
    /**
     * Yields the manifest versionName of the context's own package; a null or empty name, or any
     * exception (logged under the tag VersionInfo), yields "".
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            //获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            //getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
            if (version != null && version.length() > 0) {
                return version;
            }
            return "";
        } catch (Exception e) {
            BmLogUtils.e("VersionInfo", "Exception" + e);
        }
        return version;

    }

    /**
     * Flags 0 fetch only the basic PackageInfo, which already holds versionCode; a missing package
     * or a null context leaves the result at 0.
     */
    public static int getVersionCode(Context context) {// 获取版本号
        int version = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getChannelName(Context context) {
        String channel_name = null;
        try {
            // A null context falls back to BaseApplication.getApplication(), and if that is null
            // too the result is null. GET_META_DATA is what fills ApplicationInfo.metaData, and an
            // absent UMENG_CHANNEL entry reads as null.
            if (context == null) {
                Application application = BaseApplication.getApplication();
                channel_name = application != null ? application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString("UMENG_CHANNEL") : null;
            } else {
                channel_name = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel_name;
    }

    public static String getTdAppId(Context context) {
        String tdAppId;
        // With no context the fixed value "joke" comes back; a failed package lookup or an absent
        // TD_APP_ID entry gives null.
        if (context == null) {
            tdAppId = "joke";
        } else {
            try {
                tdAppId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString("TD_APP_ID");
            } catch (PackageManager.NameNotFoundException e) {
                tdAppId = null;
            }
        }
        return tdAppId;
    }

    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        Uri uriFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriFile = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        } else {
            uriFile = Uri.fromFile(file);
        }
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriFile, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 获取全渠道Id
     */
    public static String getChannelId(Context context) {
        String channelName = getChannelName(context);
        // Any name other than "xhhguanf" keeps "782"; "xhhguanf" gives "796".
        String channelId = "782";
        switch (channelName) {
            case "xhhguanf":
                channelId = "796";
                break;
        }
        return channelId;
    }

    /**
     * 根据渠道名称知道游戏盒尚存在的渠道id
     */
    public static String getChannelIdByName(Context context) {
        String channelName = getChannelName(context);
        // Five names map to 797, 798, 799, 800 and 796 in that order, e.g. "xhh360" gives "799";
        // every other name keeps "782".
        String channelId = "782";
        switch (channelName) {
            case "xhhbaidu":
                channelId = "797";
                break;
            case "xhhmyapp":
                channelId = "798";
                break;
            case "xhh360":
                channelId = "799";
                break;
            case "xhhsogou":
                channelId = "800";
                break;
            case "xheihe":
                channelId = "796";
                break;

        }
        return channelId;
    }

    /**
     * 根据所选的接口配置去判断真正的channelId
     */
    public static String getChannelIdByConfig(Context context) {
        String channel_id = getChannelId(context);
        // For a channel named "xhhbaidu", run mode 2 yields "797" from getChannelIdByName, while
        // any mode outside 1 to 4 keeps getChannelId's "782".
        switch (AppRunMode.runMode) {
            case 1:
            case 2:
            case 3:
            case 4:
                channel_id = getChannelIdByName(context);
                break;
        }
        return channel_id;
    }

    public static String getCurrentProcessName(Context context) {
        // The running process whose pid equals this one supplies the name; with no match the
        // result is "".
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }
}
