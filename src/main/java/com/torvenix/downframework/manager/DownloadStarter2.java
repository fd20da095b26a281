/*
 * Lazily created singleton that starts a PointCheckTask for one AppInfo on a new thread. Before
 * starting the task, it hands the caller's Context to the shared MessageDispatcher.
 */
package com.torvenix.downframework.manager;

import android.content.Context;

import com.torvenix.downframework.android.model.AppActionListener;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.PointCheckTask;

public class DownloadStarter2 {

    private static DownloadStarter2 instance;

    private DownloadStarter2() {}

    public static DownloadStarter2 getInstance() {
        if (instance == null) {
            instance = new DownloadStarter2();
        }
        return instance;
    }

    /**
     * Runs a PointCheckTask for the app on a new thread; it reports back through the MessageDispatcher.
     */
    public void startDownload(Context context, AppInfo appInfo) {
        
        // This must run before the thread starts, because the dispatcher's handler reads this
        // context for codes 3, 6 and 7, and case 6 calls back into startDownload.
        MessageDispatcher.getInstance().setContext(
                context);
        PointCheckTask task = new PointCheckTask(context, appInfo
                .getApppackagename(), appInfo.getAppid(), appInfo
                .getRunMinute(), MessageDispatcher.getInstance());
        // The package name, app id and run minutes from the AppInfo are fixed when the task is
        // built; later changes to appInfo do not reach it.
        new Thread(task).start();

    }

    /**
     * Calls onAppAction only when a listener is given; a null listener makes this a no-op.
     */
    public void dispatchToListener(Context context, AppInfo appInfo,
            AppActionListener listener) {
        if (listener != null) {
            listener.onAppAction(context, appInfo);
        }
    }
}
