/*
 * Installs a downloaded APK, confirms the install, then updates the cached AppInfo and notifies a
 * MessageDispatcher. It tries a silent install when PackageUtils reports support and reads the
 * package name and version from the APK itself. If the silent path fails, it opens the normal
 * installer and polls once a second for up to 120 seconds until the package's lastUpdateTime is
 * later than the run's start. Each run stamps its thread ID on the shared AppInfo, and a polling
 * run quits once another run overwrites it. On success it marks status 2, re-caches, deletes the
 * APK and sends message 0; any exception is printed and swallowed.
 */
package com.torvenix.downframework.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.MessageDispatcher;
import com.torvenix.downframework.util.PackageUtils;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class PackageCheckTask implements Runnable {

    /**
     * Held weakly so a pending install does not keep the context alive; once it is collected,
     * get() returns null and the PackageUtils calls receive null.
     */
    private WeakReference<Context> contextRef;
    private boolean pointCheck = false;
    private long appId;
    private MessageDispatcher callback;
    private String packageName;
    private String apkName;

    public PackageCheckTask() {
    }

    public PackageCheckTask(Context context, MessageDispatcher callback,
                            String apkName, String packageName, long appId) {
        this.contextRef = new WeakReference<Context>(context);
        this.callback = callback;
        this.apkName = apkName;
        this.packageName = packageName;
        this.appId = appId;
    }

    @Override
    public void run() {
        try {
            AppInfo appInfo = AppInfoCache.getAppInfo(appId);

            // Status 3 is preserved; any other status is reset to 0 before installing.
            if(appInfo.getAppstatus() != 3){
                appInfo.setAppstatus(0);
            }
            boolean isRootEnable = PackageUtils.isSupported();
            long startTime = System.currentTimeMillis();
            // When silent install is unsupported, isInstalled stays false, which forces the
            // installer-and-poll path below.
            boolean isInstalled = isRootEnable ? PackageUtils.installSilently(this.apkName) : false;

            // The package name and version read from the APK override the cached values, so every
            // later lookup uses the APK's real package name.
            AppInfo tempAppInfo = PackageUtils.readApkInfo(contextRef.get(), this.apkName);
            if (tempAppInfo != null){
                appInfo.setApppackagename(tempAppInfo.getApppackagename());
                appInfo.setVersion(tempAppInfo.getVersion());
                appInfo.setVersioncode(tempAppInfo.getVersioncode());
                this.packageName = tempAppInfo.getApppackagename();
                AppInfoCache.updateCachedUrl(appInfo);
            }


            // Despite its name, this holds the thread ID, which serves as the ownership token on
            // the AppInfo.
            long currentMsec = Thread.currentThread().getId();
            appInfo.setInstallThreadId(currentMsec);
            boolean isStart = PackageUtils.isPackageInstalled(contextRef.get(), appInfo.getApppackagename());
            PackageInfo pachageInfo = PackageUtils.getPackageInfo4(
                    this.contextRef.get(), this.packageName);
            // Any one of three failures (no silent support, silent install failed, package not
            // found) leads to the manual installer.
            if (!isRootEnable || !isInstalled || !isStart) {
                if(appInfo.getAppstatus() != 3){
                    appInfo.setAppstatus(0);
                }
                PackageUtils.installApkFile(
                        this.contextRef.get(), this.apkName);
                // At most 120 one-second sleeps, so the wait lasts about two minutes before
                // falling through to the final check.
                int cycleMinute = 120;
                boolean pass = false;
                // If the package already shows an update after startTime, the loop is skipped
                // entirely.
                if (pachageInfo != null
                        && pachageInfo.lastUpdateTime > startTime) {
                    pass = true;
                } else {
                    pass = false;
                }
                // poll once a second until the package has been updated after the start time
                while (cycleMinute-- > 0 && !pass) {

                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (PackageUtils.isPackageInstalled(this.contextRef.get(),
                            appInfo.getApppackagename())) {
                        pachageInfo = PackageUtils.getPackageInfo4(
                                this.contextRef.get(), this.packageName);
                        if (pachageInfo.lastUpdateTime > startTime) {
                            pass = true;
                        } else {
                            pass = false;
                        }
                    }

                    // a newer install check has taken over
                    if (currentMsec != appInfo.getInstallThreadId()) {
                        // For example, run A stamps ID 11 and a later run B stamps 12; A then sees
                        // 12 ≠ 11 and returns without reporting, leaving B to finish.
                        return;
                    }
                }
            }
            // Reached after a confirmed update or a timeout; only this check decides between
            // success and silent failure.
            if (!PackageUtils.isPackageInstalled(this.contextRef.get(),
                    appInfo.getApppackagename())) {
                return;
            } else {
                pachageInfo = PackageUtils.getPackageInfo4(this.contextRef.get(),
                        this.packageName);
                // Comparing lastUpdateTime with startTime separates a fresh install or update from
                // an older copy that was already present.
                if (pachageInfo != null
                        && pachageInfo.lastUpdateTime > startTime) {

                    appInfo.setAppstatus(2);

                    // Stores the current time in milliseconds, as a string, in the icon URL field.
                    appInfo.setIconUrl(System.currentTimeMillis()+"");
                    appInfo.setModListId(0L);

                    AppInfoCache.cacheAppInfo(appInfo);
                    AppInfoCache.updateCachedUrl(appInfo);

                    // The APK is deleted only after a confirmed install; an empty or missing path
                    // is skipped.
                    if(!TextUtils.isEmpty(appInfo.getApksavedpath())){
                        File file = new File(appInfo.getApksavedpath());
                        if(file.exists()){
                            file.delete();
                        }
                    }
                    if (pointCheck) {
                        PackageUtils.launchAppLogged(contextRef.get(), packageName);
                        BmLogUtils.info("janus_test","开始发送POINT_CHECK通知");
                        // When pointCheck is true, the app is launched and message 6 is sent
                        // before the usual message 0.
                        callback.sendMessage2(6,
                                appInfo);
                    }
                    callback.sendMessage2(0,
                            appInfo);
                } else {
                    BmLogUtils.debug("janus_test", "没有安装成功 直接获取积分失败");
                }
            }
        } catch (Exception exception) {
            // Any exception, including one from a null context or AppInfo, ends the run with only
            // a stack trace.
            exception.printStackTrace();
        }
    }

}
