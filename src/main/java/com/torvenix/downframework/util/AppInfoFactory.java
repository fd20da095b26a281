/*
 * Builds local AppInfo download records from three input shapes (a list item, raw fields, a server
 * package entity) and routes a download-button action either to a fresh download or to installing
 * the finished APK. Every builder first asks AppInfoCache for an entry by app id and returns that
 * entry when one exists, so the inputs matter only for ids not yet cached. A new record gets a
 * save path of StorageUtils.baseDirPath plus buildSavePath plus ".apk". buildAppInfo and
 * createFromPackageEntity also set a sign of "0" or "1", which dispatchDownloadAction reads to
 * pick the analytics event. The two entry points read the status codes and pass them, with a
 * cache-resolved record, to dispatchDownloadAction.
 */
package com.torvenix.downframework.util;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.download.AppListInfo;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.downframework.android.model.DownloadView;
import com.torvenix.downframework.android.model.ObjectCarrier;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.AppDownloadManager;
import com.torvenix.downframework.manager.DownloadStarter;
import com.torvenix.downframework.manager.MessageDispatcher;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class AppInfoFactory {
    /**
     * Delegates unchanged to buildAppInfo, so both names give the same record, including the cache
     * lookup.
     */
    public static AppInfo toAppInfo(AppListInfo app) {
        return buildAppInfo(app);
    }

    /**
     * On a cache hit every argument except appMd5 is ignored. The md5 is then written onto
     * whichever record is returned, cached or new. Unlike the other builders, the versionName
     * argument is what gets parsed into the numeric version code, the sign field receives
     * speedUrl, and no version name, size or mod name is set.
     */
    public static AppInfo createAppInfo(long versionId, String downloadUrl, String appTitle,
                                        String iconUrl, long appId, String packageName, String versionName, String appMd5, String speedUrl) {
        int versionCode = 0;
        AppInfo appinfo;
        // The version code stays 0 when versionName is null; otherwise ConvertUtils.parseInt is
        // called with 0 as its fallback.
        if (versionName != null) {
            versionCode = ConvertUtils.parseInt(versionName, 0);
        }

        if (AppInfoCache.isCached(appId)) {
            appinfo = AppInfoCache.getAppInfo(appId);
        } else {
            appinfo = new AppInfo();
            appinfo.setDownloadUrl(downloadUrl);
            appinfo.setAppname(appTitle);
            // Example: title "My/Game" with id 1020 gives baseDirPath + "My_Game1000.apk".
            appinfo.setApksavedpath(StorageUtils.baseDirPath + buildSavePath(appTitle, appId) + ".apk");
            appinfo.setIcon(iconUrl);
            appinfo.setAppid(appId);
            appinfo.setApppackagename(packageName);
            appinfo.setSign(speedUrl);
            appinfo.setVersioncode(versionCode);
        }
        appinfo.setAppMd5(appMd5);
        return appinfo;
    }

    /**
     * A cached record for app.getId() is returned as it is, md5 included. Otherwise a new record
     * is filled from the list item with sign "0", so it never takes the speed-package branch at
     * install time. The version code falls back to 0 when the item has none.
     */
    public static AppInfo buildAppInfo(AppListInfo app) {
        int versionCode = 0;
        AppInfo appinfo;
        if (app.getVersionCode() != null) {
            versionCode = ConvertUtils.parseInt(app.getVersionCode(), 0);
        }

        if (AppInfoCache.isCached(app.getId())) {
            appinfo = AppInfoCache.getAppInfo(app.getId());
        } else {
            appinfo = new AppInfo();
            appinfo.setDownloadUrl(app.getDownloadUrl());
            appinfo.setAppname(app.getName());
            appinfo.setApksavedpath(StorageUtils.baseDirPath + buildSavePath(app.getName(), app.getId()) + ".apk");
            appinfo.setIcon(app.getIcon());
            appinfo.setAppid(app.getId());
            appinfo.setApppackagename(app.getPackageName());
            appinfo.setSign("0");
            appinfo.setVersioncode(versionCode);
            appinfo.setAppMd5(app.getAppMd5());
            appinfo.setVersion(app.getVersion());
            appinfo.setGameSize(app.getSize());
        }
        return appinfo;
    }

    /**
     * Same as the full overload with versionType false: the normal download URL is used and the
     * sign is "0".
     */
    public static AppInfo createFromPackageEntity(AppPackageEntity pkg, String appTitle, String iconUrl,
                                                  int modType) {

        return createFromPackageEntity(pkg, appTitle, iconUrl, modType, false);
    }

    /**
     * 根据服务器返回的结构的部分内容，构建APP的本地数据结构
     *
     * @param pkg         服务器返回的结构
     * @param appTitle    应用名
     * @param iconUrl     应用的图标的URL
     * @param modType     如果是：mod则为1，否则为0
     * @param versionType 为true时使用加速包的下载地址
     * @return 返回新构造的包信息(在本地使用的)
     */
    public static AppInfo createFromPackageEntity(AppPackageEntity pkg, String appTitle, String iconUrl,
                                                  int modType, boolean versionType) {
        int versionCode = 0;
        AppInfo appinfo;
        if (pkg.getVersionCode() != null) {
            versionCode = ConvertUtils.parseInt(pkg.getVersionCode(), 0);
        }

        if (AppInfoCache.isCached(pkg.getAppId())) {
            appinfo = AppInfoCache.getAppInfo(pkg.getAppId());
        } else {
            appinfo = new AppInfo();
            // versionType true picks the speed URL and sign "1", which dispatchDownloadAction
            // checks to log the speed-package install event instead of the normal one.
            if (versionType) {
                appinfo.setDownloadUrl(pkg.getSpeedUrl());
                appinfo.setSign("1");
            } else {
                appinfo.setDownloadUrl(pkg.getDownloadUrl());
                appinfo.setSign("0");
            }
            appinfo.setAppname(appTitle);
            appinfo.setApksavedpath(StorageUtils.baseDirPath + buildSavePath(appTitle, pkg.getAppId()) + ".apk");
            appinfo.setIcon(iconUrl);
            appinfo.setAppid(pkg.getAppId());

            appinfo.setApppackagename(pkg.getPackageName());
            appinfo.setVersioncode(versionCode);
            // The md5 field of the local record is taken from the package entity's signature
            // value.
            appinfo.setAppMd5(pkg.getSignature());
            appinfo.setVersion(pkg.getVersion());
            appinfo.setGameSize(pkg.getSize());
            String modString = "";
            // Only modType 1 gives "mod"; any other value gives an empty string. A mod name of
            // "mod" later stops the sticky ObjectCarrier post at install time.
            if (modType == 1) {
                modString = "mod";
            }
            appinfo.setModName(modString);
        }
        return appinfo;
    }

    /**
     * Forward and back slashes become '_' so the title cannot add directory levels, and
     * String.valueOf turns a null title into "null". The id minus 20 is appended: title "a\b" with
     * id 25 gives "a_b5", and id 3 gives "a_b-17".
     */
    public static String buildSavePath(String appTitle, long appId) {
        String name = String.valueOf(appTitle).replace('/', '_').replace('\\', '_');
        return name + String.valueOf(appId - 20);
    }

    /**
     * 根据应用状态执行下载或安装
     *
     * @param context    上下文
     * @param appInfo    应用基本信息
     * @param downloadTv 下载按钮
     */
    public static void onDownloadClicked(Context context, AppInfo appInfo, DownloadView downloadTv) {
        TCAgent.onEvent(context, "全部应用-开始下载", appInfo.getAppname());

        // The resolved record, not the argument, supplies both status codes and is what the view
        // binds to. appInfo is still passed on, for its path, sign, package name and URL.
        AppInfo localAppinfo = AppInfoCache.resolveState(appInfo);

        int appstate = localAppinfo.getAppstatus();
        int state = localAppinfo.getState();

        // The view is bound only when BmNetWorkUtils.isNetworkConnected() is true; the in-progress branch repeats
        // the same bind.
        if (BmNetWorkUtils.isNetworkConnected()) {
            downloadTv.bindAppInfo(localAppinfo);
            if (DownloadStateChecks.isInProgress(state, appstate)) {
                downloadTv.bindAppInfo(localAppinfo);
            }
        }
        // The resolved state decides between installing a finished file and starting a download;
        // see dispatchDownloadAction.
        dispatchDownloadAction(state,
                appstate, context, appInfo, localAppinfo);
    }

    /**
     * 根据应用状态执行下载或安装
     *
     * @param context 上下文
     * @param appinfo 应用基本信息
     */
    public static void onDownloadStarted(Context context, AppInfo appinfo) {
        TCAgent.onEvent(context, AppInfoUtils.getVersionName(context) + " 所有开始下载的应用", appinfo.getAppname() + "开始下载了");
        // Here the status codes come from the argument itself. The cache-resolved record is passed
        // only as localAppinfo, which is what a fresh download and a file-missing reset use.
        int appstate = appinfo.getAppstatus();
        int state = appinfo.getState();
        dispatchDownloadAction(state, appstate, context, appinfo, AppInfoCache.resolveState(appinfo));
    }

    /**
     * Only download state 5 with app status 0 or 3 leads to the install path. Every other pair,
     * in-progress ones included, goes to DownloadStarter with localAppinfo. On the install path
     * the saved path, sign, package name and URL come from appInfo, while the mod name check and
     * any state reset use localAppinfo.
     */
    private static void dispatchDownloadAction(int downloadState, int appStatus, Context context, AppInfo appInfo, AppInfo localAppinfo) {
        if (DownloadStateChecks.isCompletedReady(downloadState, appStatus) || DownloadStateChecks.isCompletedInstallPending(downloadState, appStatus)) {//下载完成且未安装和安装失败
            // noAlert is the "don't remind me again" flag that the dialog's checkbox writes. The
            // dialog is skipped when that flag is set or when the user's task count has reached
            // upLimit; for example, userTaskTimes 3 with upLimit 3 goes straight to install.
            boolean noAlert = PrefsUtils.getBooleanFromFile(context, "alert_bamencoins", "gain_coins_tips");
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            BmLogUtils.log("buildappinfo", "userTaskTimes: " + userCache.userTaskTimes + " upLimit: " + userCache.upLimit);
            if (noAlert || userCache.userTaskTimes >= userCache.upLimit) {

                // Sign "1" (speed package) only logs its event. A non-mod record also posts a
                // sticky ObjectCarrier, so an EventBus subscriber that registers later still
                // receives it. A mod record does neither, and all three go on to the same
                // startDownload call.
                if (new File(appInfo.getApksavedpath()).exists()) {
                    if (TextUtils.equals("1", appInfo.getSign())) {
                        TCAgent.onEvent(context, "游戏加速包点击安装", appInfo.getAppname());
                    } else if (!"mod".equals(localAppinfo.getModName())) {
                        //add for data acq
                        TCAgent.onEvent(context, "全部应用-下载完成直接点击了安装按钮", appInfo.getAppname());
                        ObjectCarrier objectCarrier = new ObjectCarrier(appInfo);
                        EventBus.getDefault().postSticky(objectCarrier);
                    }

                    // This call is reached only after the APK file is confirmed on disk, and it is
                    // handed the saved path, package name, URL and id.
                    AppDownloadManager.getInstance().startDownload(context, appInfo.getApksavedpath(),
                            appInfo.getApppackagename(), appInfo.getDownloadUrl(), appInfo.getAppid());

                } else {
                    // When the file is gone, the resolved record is reset to app status 0 and
                    // state 8 and written back through AppInfoCache. Message 0 is then sent with
                    // it, and a toast asks the user to download again.
                    localAppinfo.setAppstatus(0);
                    localAppinfo.setState(8);
                    AppInfoCache.updateCachedUrl(localAppinfo);

                    MessageDispatcher.getInstance().setContext(context);
                    MessageDispatcher.getInstance().sendMessage2(0, localAppinfo);

                    ToastUtils.showToast(context, "文件不存在，请重新下载");
                }
            } else {
                // Each checkbox toggle writes the flag at once, so a checked box makes later calls
                // skip the dialog even before confirm is pressed. Confirm repeats the same
                // file-exists branch as the direct path.
                InstallTipsDialog dlg = new InstallTipsDialog(context);
                dlg.getNoMoreCheckBox().setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        PrefsUtils.putBooleanToFile(context, "alert_bamencoins", "gain_coins_tips", true);
                        TCAgent.onEvent(context, "全部应用-下载完成点击提示不再提醒进行安装", appInfo.getAppname());
                    } else {
                        PrefsUtils.putBooleanToFile(context, "alert_bamencoins", "gain_coins_tips", false);
                        TCAgent.onEvent(context, "全部应用-下载完成点击提示知道了进行安装", appInfo.getAppname());
                    }
                });
                dlg.getConfirmButton().setOnClickListener(v -> {
                    // The dialog is closed first, so it is gone before the install handoff or the
                    // file-missing toast.
                    dlg.dismiss();
                    if (new File(appInfo.getApksavedpath()).exists()) {
                        if (TextUtils.equals("1", appInfo.getSign())) {
                            TCAgent.onEvent(context, "游戏加速包点击安装", appInfo.getAppname());
                        } else if (!"mod".equals(localAppinfo.getModName())) {
                            //add for data acq
                            TCAgent.onEvent(context, "全部应用-下载完成直接点击了安装按钮", appInfo.getAppname());
                            ObjectCarrier objectCarrier = new ObjectCarrier(appInfo);
                            EventBus.getDefault().postSticky(objectCarrier);
                        }

                        AppDownloadManager.getInstance().startDownload(context, appInfo.getApksavedpath(),
                                appInfo.getApppackagename(), appInfo.getDownloadUrl(), appInfo.getAppid());

                    } else {
                        localAppinfo.setAppstatus(0);
                        localAppinfo.setState(8);
                        AppInfoCache.updateCachedUrl(localAppinfo);

                        MessageDispatcher.getInstance().setContext(context);
                        MessageDispatcher.getInstance().sendMessage2(0, localAppinfo);

                        ToastUtils.showToast(context, "文件不存在，请重新下载");
                    }
                });
                dlg.show();
            }
        } else {
            // Any state other than finished-and-installable starts or resumes a download, using
            // the cache-resolved record.
            DownloadStarter.getInstance().downloadApp(context, localAppinfo);
        }
    }
}
