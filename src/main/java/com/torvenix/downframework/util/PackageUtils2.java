/*
 * Reads package data from the PackageManager and keeps per-app download records in step with
 * install state. Installed non-system packages, plus two whitelisted system ones, are scanned
 * either into a comma-joined label string or into the shared appInfoCache, keyed by package name
 * and holding the first signature's MD5, version name and code. APK files are read through
 * getArchiveInfo, and loadModPackages does this for per-package base.apk files on an io thread.
 * The refresh methods and markModReady change an AppInfo's status and state numbers and push
 * changes through AppInfoCache.updateCachedUrl.
 */
package com.torvenix.downframework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.pellanix.basecommonlib.download.AppListInfo;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PackageUtils2 {

    public static final String MD5_ALGORITHM = "MD5";

    /**
     * Written both from the caller's thread by cacheInstalledApps and from the io scheduler by
     * loadModPackages, which a concurrent map tolerates. cacheInstalledApps only adds missing
     * keys, while loadModPackages overwrites, so a mod entry replaces an installed-app entry for
     * the same package.
     */
    public static ConcurrentHashMap<String, AppInfo> appInfoCache = new ConcurrentHashMap<>();

    /**
     * Builds a comma-separated list of labels for installed apps, skipping this app's own package,
     * excluded system apps and entries with no source dir. For labels A and B the loop builds
     * "A,B," and the trailing comma is cut to give "A,B"; with no apps the result is the empty
     * string.
     */
    public static String getInstalledAppNames(Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        PackageManager pm = context.getPackageManager();
        String appnames = "";
        for (PackageInfo pi : pinfo) {
            if (context.getApplicationInfo().packageName.equals(pi.packageName)) {
                continue;
            }
            if (isSystemAppExcluded(pi)) {
                continue;
            }
            ApplicationInfo applicationInfo = pi.applicationInfo;
            // publicSourceDir is preferred, with sourceDir as fallback; when both are null the
            // package is skipped.
            String sourceDir = applicationInfo.publicSourceDir != null ? applicationInfo.publicSourceDir : applicationInfo.sourceDir;
            if (sourceDir == null) {
                continue;
            }
            String app = applicationInfo.loadLabel(pm).toString();
            appnames = appnames + app + ",";
        }
        if (appnames.length() > 0) {
            return appnames.substring(0, appnames.length() - 1);
        } else {
            return appnames;
        }
    }

    /**
     * 过滤掉系统应用，但把下列应用保留
     */
    private static boolean isSystemAppExcluded(PackageInfo pi) {
        // True only for packages with FLAG_SYSTEM that are not whitelisted, so ordinary apps and
        // the two whitelisted system packages pass through.
        return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && !isWhitelisted(pi.packageName);
    }

    public static boolean isWhitelisted(String packageName) {
        return packageName.equals("com.android.vending")            // google市场
                || packageName.equals("com.google.android.gms");    // google服务
    }

    /**
     * Reconciles an AppInfo with whether appListInfo's package is installed. When it is not
     * installed and autoCheck is false, only a status of 2 is touched: it drops to 0, and if the
     * state then counts as completed-ready but the saved APK is gone, state becomes 8 and a cached
     * entry is refreshed. Otherwise autoCheck sets autoResume, and status becomes 2 whenever
     * modListId is 0, even for an uninstalled package when autoCheck is true.
     */
    public static void refreshAppStatus(Context context, AppInfo appInfo, AppListInfo appListInfo, boolean autoCheck) {

        // 如果应用未安装，且不是自动检查，修改缓存，略过其他修改
        if (!PackageUtils.isPackageInstalled(context, appListInfo.getPackageName()) && !autoCheck) {
            if (appInfo.getAppstatus() == 2) {
                appInfo.setAppstatus(0);
                if (DownloadStateChecks.isCompletedReady(appInfo.getState(), appInfo.getAppstatus())
                        && !StorageUtils.pathExists(appInfo.getApksavedpath())) {
                    appInfo.setAppstatus(0);
                    appInfo.setState(8);
                    if (AppInfoCache.isCached(appInfo.getAppid())) {
                        AppInfoCache.updateCachedUrl(appInfo);
                    }
                }
            }
            return;
        }

        if (autoCheck) {
            // 开始检查，任何情况都自动继续下载任务
            appInfo.setAutoResume(true);
        }
        // A nonzero modListId, as stored by markModReady, keeps the current status instead of
        // forcing 2.
        if (appInfo.getModListId() == 0) {
            appInfo.setAppstatus(2);
        }
    }

    /**
     * Same logic as refreshAppStatus, but the install check uses the package name stored on
     * appInfo itself.
     */
    public static void refreshAppStatusByName(Context context, AppInfo appInfo, boolean autoCheck) {
        // 如果应用未安装，且不是自动检查，修改缓存，略过其他修改
        if (!PackageUtils.isPackageInstalled(context, appInfo.getApppackagename()) && !autoCheck) {
            if (appInfo.getAppstatus() == 2) {
                appInfo.setAppstatus(0);
                if (DownloadStateChecks.isCompletedReady(appInfo.getState(), appInfo.getAppstatus())
                        && !StorageUtils.pathExists(appInfo.getApksavedpath())) {
                    appInfo.setAppstatus(0);
                    appInfo.setState(8);
                    if (AppInfoCache.isCached(appInfo.getAppid())) {
                        AppInfoCache.updateCachedUrl(appInfo);
                    }
                }
            }
            return;
        }

        if (autoCheck) {
            // 开始检查，任何情况都自动继续下载任务
            appInfo.setAutoResume(true);
        }
        if (appInfo.getModListId() == 0) {
            appInfo.setAppstatus(2);
        }
    }

    /**
     * Fills appInfoCache with one record per installed app that passes the same filters as
     * getInstalledAppNames. Existing keys are left untouched, so repeated calls, or a call after
     * loadModPackages, do not replace entries.
     */
    public static void cacheInstalledApps(Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo pi : pinfo) {
            if (context.getApplicationInfo().packageName.equals(pi.packageName)) {
                continue;
            }
            if (isSystemAppExcluded(pi)) {
                continue;
            }
            ApplicationInfo applicationInfo = pi.applicationInfo;
            String sourceDir = applicationInfo.publicSourceDir != null ? applicationInfo.publicSourceDir : applicationInfo.sourceDir;
            if (sourceDir == null) {
                continue;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.setApppackagename(pi.packageName);
            appInfo.setAppMd5(getSignatureMd5(pi));
            appInfo.setVersion(pi.versionName);
            appInfo.setVersioncode(pi.versionCode);
            if (!appInfoCache.containsKey(pi.packageName))
                appInfoCache.put(pi.packageName, appInfo);
        }
    }

    public static PackageInfo getArchiveInfo(Context context, String apkFilePath) {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
    }

    /**
     * Marks the record as a ready mod: stores the mod list id and the list's version, sets state
     * 7, status 3 and progress 0. It then pushes the record through AppInfoCache.updateCachedUrl
     * without an isCached check.
     */
    public static void markModReady(AppInfo appInfo, int modListId, AppListInfo appListInfo) {
        appInfo.setModListId(modListId);
        appInfo.setVersion(appListInfo.getVersion());
        appInfo.setState(7);
        appInfo.setAppstatus(3);
        appInfo.setProgress(0);
        AppInfoCache.updateCachedUrl(appInfo);
    }

    /**
     * 获取签名信息
     *
     * @param context     包上下文
     * @param packageName apk文件路径
     * @param type        签名类型
     * @return 签名信息
     */
    public static String getSignatureDigest(Context context, String packageName, String type) {
        // packageName is handed to getArchiveInfo, so it is read as an APK file path. Only the
        // first signature is digested, and only when type equals MD5_ALGORITHM; any other type, or
        // a file with no signatures, yields null.
        Signature[] sigs = getSignatures(context, packageName);
        if (sigs == null || sigs.length == 0) {
            return null;
        }
        String fingerprint = null;
        if (MD5_ALGORITHM.equals(type)) {
            for (Signature sig : sigs) {
                fingerprint = digestSignature(sig, MD5_ALGORITHM);
                break;
            }
        }
        return fingerprint;
    }

    /**
     * Returns the empty string for a null PackageInfo or one without signatures, and otherwise the
     * lowercase hex MD5 of the first signature.
     */
    public static String getSignatureMd5(PackageInfo pi) {
        if (pi == null) {
            return "";
        }

        Signature[] sigs = pi.signatures;
        if (sigs == null || sigs.length == 0) {
            return "";
        }

        String fingerprint = "";
        if (sigs.length > 0) {
            fingerprint = digestSignature(sigs[0], MD5_ALGORITHM);
        }
        return fingerprint;
    }

    /**
     * 获取签名
     *
     * @param context     包上下文
     * @param packageName apk文件路径
     * @return 签名
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        // Null when getPackageArchiveInfo cannot parse the file.
        PackageInfo packageInfo = getArchiveInfo(context, packageName);
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }


    /**
     * 摘要算法
     *
     * @param sig  签名
     * @param type 签名类型
     * @return 散列类型
     */
    public static String digestSignature(Signature sig, String type) {
        // Hex-encodes the digest of the signature bytes; an unknown algorithm name leaves the
        // result as "error!".
        String schema = type;
        byte[] signature = sig.toByteArray();
        String fingerprint = "error!";
        try {
            MessageDigest md = MessageDigest.getInstance(schema);
            if (md != null) {
                byte[] digest = md.digest(signature);
                int digestLen = digest.length;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digestLen; i++) {
                    // OR-ing with 0x100 forces a three-digit hex string, so substring(1, 3) keeps
                    // a leading zero: byte 0x0A gives 0x10A, then "10a", then "0a". A 16-byte MD5
                    // digest thus becomes 32 characters.
                    String temp = Integer.toHexString(0x100 | (digest[i] & 0xFF)).substring(1, 3);
                    sb.append(temp);
                }
                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

    /**
     * Registers mod packages in the background. For each name it reads base.apk under a
     * per-package folder beside the cache directory. It puts a record with mod name "mod" and
     * autoResume set into appInfoCache, overwriting any entry for that package. APKs that cannot
     * be parsed are skipped, and a null context returns before anything is scheduled.
     */
    public static void loadModPackages(final List<String> packages, final Context context) {

        if (context == null) {
            return;
        }

        Flowable.just(packages)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return loadPackageInfos((List<String>) o);
                    }

                    public Object loadPackageInfos(List<String> packages) throws Exception {
                        int packagesSize = packages.size();
                        for (int i = 0; i < packagesSize; i++) {
                            String packageName = packages.get(i);
                            // Built from the parent of the cache directory, so for package p the
                            // path ends in /shahe/data/app/p/base.apk.
                            String apkPath = context.getCacheDir().getParent() + "/shahe/data/app/" + packageName + "/base.apk";
                            PackageInfo pi = PackageUtils2.getArchiveInfo(context, apkPath);
                            if (pi != null) {
                                String singMd5 = PackageUtils2.getSignatureMd5(pi);
                                AppInfo appInfo = new AppInfo();
                                // Keyed by the package name read from the APK, which need not
                                // equal the requested name.
                                appInfo.setApppackagename(pi.packageName);
                                appInfo.setAppMd5(singMd5);
                                appInfo.setVersion(pi.versionName);
                                appInfo.setVersioncode(pi.versionCode);
                                appInfo.setModName("mod");
                                appInfo.setAutoResume(true);
                                PackageUtils2.appInfoCache.put(pi.packageName, appInfo);
                            }
                        }
                        // RxJava 2 rejects null from map, so an empty string is returned as the
                        // emitted value.
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DefaultSubscriber());
    }

}
