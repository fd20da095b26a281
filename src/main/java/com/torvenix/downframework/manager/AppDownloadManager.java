/*
 * Reacts to a tap on an app entry and starts the bookkeeping for a download. refreshAppStatus
 * checks whether the package is installed. If it is not, it resets the status to 0 on the cached
 * AppInfo, or on the passed one when the cache has none, and sends messages 1 and 7. If it is
 * installed, it stamps the stored TaskInfo with a launch time, opens the app and sends message 6.
 * startDownload records a new TaskInfo row, then hands the package check to a PackageCheckTask on
 * its own thread. Both methods use the shared MessageDispatcher singleton, and its context is set
 * before every send.
 */
package com.torvenix.downframework.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.database.TaskInfo;
import com.torvenix.downframework.database.TaskInfoDao;
import com.torvenix.downframework.service.PackageCheckTask;
import com.torvenix.downframework.util.PackageUtils;

public class AppDownloadManager {

    private static AppDownloadManager instance;
    private static final String APP_ID_KEY = "com.zhangkongapp.joke.pellanix.id";

    private AppDownloadManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AppDownloadManager getInstance() {
        if (instance == null) {
            instance = new AppDownloadManager();
        }
        return instance;
    }

    public void refreshAppStatus(Context context, AppInfo appInfo) {
        final boolean isAppInstalled = PackageUtils.isPackageInstalled(context, appInfo.getApppackagename());
        if (!isAppInstalled) {
            // When the cache holds this appId, the cached copy is changed, written back with
            // updateCachedUrl and sent instead of the argument.
            AppInfo info = AppInfoCache.getAppInfo(appInfo.getAppid());
            if (info == null) {
                appInfo.setAppstatus(0);
                appInfo.setToastMessage("发现您已经卸载该应用，请重新安装");
                MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
                messageDispatcher.setContext(context);
                messageDispatcher.sendMessage2(1, appInfo);
                messageDispatcher.sendMessage2(7, appInfo);
            } else {
                info.setAppstatus(0);
                AppInfoCache.updateCachedUrl(info);
                info.setToastMessage("发现您已经卸载该应用，请重新安装");
                MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
                messageDispatcher.setContext(context);
                messageDispatcher.sendMessage2(1, info);
                messageDispatcher.sendMessage2(7, info);
            }
        }else {
            // In the installed branch, the type is set to 0 and the launch time to now before the
            // app is opened, so the stored row records this launch.
            TaskInfo taskInfo = TaskInfoDao.getInstance().queryByAppId(appInfo.getAppid());
            taskInfo.setType(0);
            taskInfo.setLaunchTimes(System.currentTimeMillis());
            TaskInfoDao.getInstance().updateLaunchTimes(taskInfo);
            PackageUtils.launchAppLogged(context, appInfo.getApppackagename());
            MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
            messageDispatcher.setContext(context);
            messageDispatcher.sendMessage2(6, appInfo);
        }
    }


    public void startDownload(Context context, String apkUrl,
                              String apkName, String appName,
                              long appId) {
        // The user id is read from the private BAMENCommon preferences under APP_ID_KEY, and 0 is
        // used when the key is absent.
        SharedPreferences sp = context.getSharedPreferences("BAMENCommon", Context.MODE_PRIVATE);
        long userId = sp.getLong(APP_ID_KEY, 0);

        // The TaskInfo row is inserted before the check thread is started, so it already exists
        // when PackageCheckTask runs.
        TaskInfo task = new TaskInfo(1, userId, appId, System.currentTimeMillis());
        TaskInfoDao.getInstance().insert(task);

        MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
        messageDispatcher.setContext(context);
        PackageCheckTask packageCheckTask = new PackageCheckTask(context, messageDispatcher, apkUrl, apkName, appId);
        Thread thread = new Thread(packageCheckTask);
        thread.start();
    }
}
