/*
 * Reads the shared task list through BMDownloadService and pauses the matching tasks one at a
 * time; if one pause throws a database error, it is printed and the loop goes on.
 */
package com.torvenix.downframework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.DownloadTaskManager;
import com.torvenix.downframework.service.BMDownloadService;
import com.lidroid.xutils.exception.DbException;

/**
 * Registered at run time by MainActivity for Wi-Fi and connectivity changes: when the device is on
 * mobile data, running downloads the user has not allowed on mobile data are paused.
 */
public class BMWifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is ignored before the manager's app context exists, and also whenever the
        // device is not on mobile data.
        if (DownloadTaskManager.appContext == null || !BmNetWorkUtils.isMobileNetwork()) {
            return;
        }
        DownloadTaskManager downloadTaskManager = BMDownloadService.getTaskManager(DownloadTaskManager.appContext);
        for (AppInfo appInfo : downloadTaskManager.getAppInfoList()) {
            int state = appInfo.getState();
            // A task at state 2 with appstatus 0 and is4GDownload false is paused; a task at state
            // 4, or one already installed, is left as it is.
            if (appInfo.getAppstatus() != 2 && !appInfo.isIs4GDownload() && (state == 0 || state == 1 || state == 2)) {
                try {
                    downloadTaskManager.pauseTask(appInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
