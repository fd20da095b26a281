/*
 * Keeps a process-wide list of installed packages as AppInfo records holding only package name,
 * version code and version name. The first call after start, or after clearCache, queries the
 * package manager and fills the list. Later calls return the same list without asking again, so
 * packages installed or removed since then appear only after clearCache.
 */
package com.torvenix.downframework.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.torvenix.downframework.data.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppCache {
    private static List<AppInfo> appInfos;

    public static void clearCache() {
        appInfos = null;
    }

    public static List<AppInfo> getInstalledAppInfos(Context context) {
        // When the cache already exists, packageInfos stays an empty list, so the loop adds
        // nothing and the cached list is not filled twice.
        List<PackageInfo> packageInfos = new ArrayList<>();
        if (appInfos == null) {
            packageInfos = context.getPackageManager().getInstalledPackages(0);
            appInfos = new ArrayList<>();
        }
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            String appPackageName = packageInfo.packageName;
            String version = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            AppInfo info = new AppInfo();
            info.setApppackagename(appPackageName);
            info.setVersioncode(versionCode);
            info.setVersion(version);
            appInfos.add(info);
        }
        return appInfos;
    }
}
