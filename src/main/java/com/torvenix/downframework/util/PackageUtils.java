/*
 * Wraps PackageManager, ActivityManager and shell calls for app lifecycle work. It installs an APK
 * through a system view intent or through pm install, launches and uninstalls apps by package
 * name, checks whether a package is present, and reads name, package and version from an APK file
 * on disk. Several methods look for the foreground app, using running tasks on API 20 and below
 * and running processes above it. The methods are static and mostly independent; the only shared
 * state is the package lists and count that classifyPackages fills.
 */
package com.torvenix.downframework.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.torvenix.downframework.data.entity.AppInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 包相关的辅助操作，例如判断包是否存在、安装、卸载等等操作
 *
 */
public class PackageUtils {
    /**
     * Filled only by classifyPackages: user-installed and system packages, plus the size of the
     * list last classified.
     */
    private static List<PackageInfo> systemPackages = new ArrayList<>();
    private static List<PackageInfo> userPackages = new ArrayList<>();
    private static int cachedPackageCount;

    /*
     * 安装指定地址的应用
     */
    public static void installApk(Context c, File apkFile) {
        Uri uriFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the installer must get a content URI from FileProvider, and its
            // authority must match a provider declared as packageName + ".FileProvider". Earlier
            // levels accept a plain file URI.
            uriFile = FileProvider.getUriForFile(c, c.getPackageName() + ".FileProvider", apkFile);
        } else {
            uriFile = Uri.fromFile(apkFile);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriFile, "application/vnd.android.package-archive");
        c.startActivity(intent);
    }

    /*
     * 启动指定的应用
     */
    public static void launchApp(Context c, String packageName) {
        PackageManager pm = c.getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // nothing is launched then.
        Intent it = pm.getLaunchIntentForPackage(packageName);
        if (it == null) {
            return;
        }
        c.startActivity(it);
    }

    /*
     * 卸载指定的应用
     */
    public static void uninstallApp(Context c, String packageName) {
        // Uninstalling a package that is not present returns without showing anything.
        boolean installed = isPackageInstalled(c, packageName);
        if (!installed) {
            return;
        }
        // ACTION_DELETE with a "package:" URI opens the system uninstall confirmation for that
        // package.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent();
        uninstallIntent.setAction(Intent.ACTION_DELETE);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uninstallIntent.setData(packageURI);
        c.startActivity(uninstallIntent);
    }

    /*
     * 判断指定的应用是否安装
     */
    public static boolean isPackageInstalled(Context c, String packageName) {
        // The result is false for a null context, an unknown package, or any runtime exception
        // thrown by the package manager.
        PackageInfo packageInfo = null;
        if (c != null) {
            try {
                packageInfo = c.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            }
        }

        return packageInfo != null;
    }

    public static boolean isSupported() {
        return false;
    }

    /**
     * Returns null for an unknown package. Unlike isPackageInstalled, it has no null-context check
     * and lets runtime exceptions propagate.
     */
    public static PackageInfo getPackageInfo4(Context c, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = c.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    /**
     * Any exception from the lookup or the start is caught and printed, so this call does not
     * throw back to the caller.
     */
    public static void launchAppLogged(Context c, String packageName) {
        try {
            BmLogUtils.log(PackageUtils.class, "packageName = " + packageName);
            PackageManager pm = c.getPackageManager();
            Intent it = pm.getLaunchIntentForPackage(packageName);
            c.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Above API 20 the result is simply whether the package is installed. At 20 and below it scans
     * up to 10 running tasks for a base activity from that package.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        if (Build.VERSION.SDK_INT > 20) {
            boolean packageInstalled = PackageUtils.isPackageInstalled(context, packageName);
            if (packageInstalled) {
                return true;
            }
        } else {
            List<ActivityManager.RunningTaskInfo> info = PackageUtils.getRunningTasks(context);
            for (ActivityManager.RunningTaskInfo runningTaskInfo : info) {
                if (packageName.equals(runningTaskInfo.baseActivity.getPackageName())) {
                    return true; // 在运行
                }
            }
        }
        return false; // 没运行
    }

    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system returns at most 10 tasks, and on newer API levels it may return only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(10); // 指定最多返回10个任务
        am.getRunningAppProcesses();
        return info;
    }

    /**
     * Runs "dumpsys activity" filtered to the focused-activity line through ShellUtils, and logs
     * both the command and its result.
     */
    public static void dumpFocusedActivity(Context context) {
        String[] commands = new String[1];
        String filter = "'mFocusedActivity'";
        commands[0] = String.format("\n dumpsys activity | grep %s", filter);
        BmLogUtils.debug("yyb", commands[0]);

        CommandResult result = ShellUtils.execCommand(commands, false, true);
        BmLogUtils.debug("yyb", result + "");
    }

    /**
     * At API 20 and below this returns the top activity's class name, not a package name. Above
     * that it reads the processState field by reflection and returns the first foreground process
     * whose processState is 2. Any reflection failure, an empty process list, or no match gives
     * null.
     */
    public static String getTopProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT <= 20) {
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
            if (list != null && !list.isEmpty()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = list.get(0);
                ComponentName cn = runningTaskInfo.topActivity;
                if (cn != null) {
                    return cn.getClassName();
                }
            }
            return null;
        } else {
            Field f = null;
            try {
                f = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (Exception e) {
                return null;
            }

            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            if (list == null || list.isEmpty()) {
                return null;
            }
            ActivityManager.RunningAppProcessInfo topProcessInfo = null;
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info != null && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer val = null;
                    try {
                        val = f.getInt(info);
                    } catch (Exception e) {
                        return null;
                    }
                    if (val != null && val == 2) {
                        topProcessInfo = info;
                        break;
                    }
                }
            }
            if (topProcessInfo == null) {
                return null;
            } else {
                return topProcessInfo.processName;
            }
        }
    }

    /**
     * Returns an empty string when no process matches or when any exception occurs. Above API 20
     * the first process with importance 100 (IMPORTANCE_FOREGROUND) wins, and its first pkgList
     * entry is returned. At 20 and below the top task's activity package is used.
     */
    public static String getForegroundPackageName(Context context) {
        String packageNameOnTop = "";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT > 20) {
                List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
                if (procList != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : procList) {
                        BmLogUtils.debug("yyb", "processInfo " + processInfo.importance);
                        BmLogUtils.debug("yyb", "processInfo " + processInfo.pkgList[0]);
                        if (processInfo.importance == 100) {
                            return processInfo.pkgList[0];
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                ActivityManager.RunningTaskInfo ra功能Task = tasks.get(0);
                packageNameOnTop = ra功能Task.topActivity.getPackageName();
            }
        } catch (Exception e) {
            BmLogUtils.e("yyb", "Exception " + e);
        }

        return packageNameOnTop;
    }

    /**
     * Like the newer-API branch of getTopProcessName, but without the version split and with no
     * early returns. If the field lookup fails, f stays null; f.getInt then throws inside the
     * inner try, val stays null, no process matches, and the result is null.
     */
    public static String getForegroundProcessName(Context context) {
        Field f = null;
        try {
            f = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo topProcessInfo = null;
        if (!ObjectUtils.isEmpty(processInfos)) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer val = null;
                    try {
                        val = f.getInt(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (val != null && val == 2) {
                        topProcessInfo = info;
                        break;
                    }
                }
            }
        }
        return topProcessInfo != null ? topProcessInfo.processName : null;
    }

    /**
     * 使用静默方式安装（pm install -r）
     *
     * @param path 存放apk的路径的实际地址
     * @return 命令输出以Success开头时为true
     */
    public static boolean installSilently(String path) {
        String[] commands = new String[1];
        // 路径用单引号包裹，避免其中的特殊字符被shell解释
        commands[0] = String.format("pm install -r '%s'", path == null ? null : path.replace("'", "'\\''"));
        BmLogUtils.debug("yyb", "commands = " + commands[0]);
        CommandResult result = ShellUtils.execCommand(commands, true, true);
        // Success is judged only by the command output beginning with "Success"; any other output
        // counts as failure.
        return result.output.startsWith("Success");
    }

    /**
     * 安装指定Apk的主操作
     *
     * @param context
     * @param path    存放apk的路径的实际地址
     */
    public static void installApkFile(Context context, String path) {
        File apkfile = new File(path);
        // A missing file is logged and skipped, so no installer screen appears.
        if (!apkfile.exists()) {
            BmLogUtils.e(PackageUtils.class, "文件不存在 " + path);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Both read and write grants are attached to the intent, along with NEW_TASK so a
        // non-Activity context can start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本是否在7.0以上
            data = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", apkfile);
        } else {
            data = Uri.fromFile(apkfile);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 从外部的apk文件中读取其包信息
     *
     * @param context
     * @param apkPath 文件存储在磁盘上的路径
     * @return 返回包信息的对象，读取失败时为null
     */
    public static AppInfo readApkInfo(Context context, String apkPath) {
        if (context == null)
            return null;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(apkPath, 0);
        AppInfo appInfo = null;
        if (info != null) {
            // Pointing sourceDir and publicSourceDir at the archive lets loadLabel read the label
            // from the APK's own resources rather than fall back to the package name.
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;

            String appName = info.applicationInfo.loadLabel(packageManager).toString();
            String packageName = info.packageName;
            String version = info.versionName;
            int code = info.versionCode;

            appInfo = new AppInfo();
            appInfo.setAppname(appName);
            appInfo.setApppackagename(packageName);
            appInfo.setVersion(version);
            appInfo.setVersioncode(code);
        }
        return appInfo;
    }

    /**
     * Runs again only when the list size differs from the last one seen. Each package goes to
     * userPackages unless its FLAG_SYSTEM bit is set, in which case it goes to systemPackages.
     */
    private static void classifyPackages(List<PackageInfo> packages) {
        if (packages.size() == cachedPackageCount) {
            return;
        }
        cachedPackageCount = packages.size();
        for (PackageInfo info : packages) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                userPackages.add(info);
            } else {
                systemPackages.add(info);
            }
        }
    }

    /**
     * Returns an empty string for a null context or an archive the package manager cannot parse.
     */
    public static String getArchivePackageName(Context context, String path) {
        if (context == null)
            return "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
        String packageName = "";
        if (info != null) {
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            packageName = info.packageName;
        }
        return packageName;
    }

}
