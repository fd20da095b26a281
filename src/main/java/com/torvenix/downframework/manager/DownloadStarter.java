/*
 * Decides whether and how a download request for an AppInfo goes ahead. downloadApp first filters
 * by install status, then by download state and network type. It may ask the user through a
 * dialog, and each dialog result handler either calls startTask or marks the task as state 4.
 * startTask checks free storage, then dispatches on the AppInfo state to the DownloadTaskManager
 * from BMDownloadService to resume, pause or add a task. State 4 changes made here are posted as
 * sticky ObjectTray events and written to AppInfoCache.
 */
package com.torvenix.downframework.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.listener.DownloadListener2;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.DownloadPrefs;
import com.torvenix.downframework.util.StorageUtils;
import com.torvenix.downloadframework.R;
import com.lidroid.xutils.exception.DbException;

import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;

public class DownloadStarter {
    private ExecutorService executor;

    private static DownloadStarter instance;

    private DownloadStarter() {

    }

    public static DownloadStarter getInstance() {
        if (instance == null) {
            instance = new DownloadStarter();
        }
        return instance;
    }


    public void downloadApp(Context context, AppInfo appInfo) {
        // Install status is checked before anything else. Status 2 sends message 3, and status 1
        // shows an installing-please-wait text through message 7; neither status starts a
        // download.
        if (appInfo.getAppstatus() == 2) {
            MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
            messageDispatcher.setContext(context);
            messageDispatcher.sendMessage2(3, appInfo);
            return;
        }
        if (appInfo.getAppstatus() == 1) {
            appInfo.setToastMessage("正在安装，请稍后");
            MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
            messageDispatcher.setContext(context);
            messageDispatcher.sendMessage2(7, appInfo);
            return;
        }
        // Only a toast is shown when the network is down; the method still continues to the checks
        // below.
        if (!BmNetWorkUtils.isNetworkConnected()) {
            Toast.makeText(context, "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
        Log.i("LJW","down:"+appInfo.getState());
        // States 4, 3, 0 and 1 skip the mobile-network prompt and go straight to startTask. There,
        // after the storage check, 3 and 4 are paused and 0 and 1 get no call.
        if (appInfo.getState() == 4 ||
                appInfo.getState() == 3 ||
                appInfo.getState() == 0 ||
                appInfo.getState() == 1) {
            startTask(context, appInfo);
            return;
        }
        if (BmNetWorkUtils.isMobileNetwork()) {
            // A restart download goes ahead on mobile data without asking.
            if (appInfo.isRestartDownload()) {
                startTask(context, appInfo);
            } else {
                // With the Wi-Fi-only preference on, the dialog offers to turn it off; otherwise a
                // plain confirmation about mobile data use is shown. Both dialogs pass the button
                // code to a handler below.
                if (DownloadPrefs.isWifiOnlyEnabled(context)) {
                    DialogHelper.showWarningDialog(context,
                            "目前处于非WIFI状态,您已开启只允许WIFI下载,是否关闭此开关,并允许数据流量继续下载?",
                            (dialog, which) -> onWifiOnlyDialogResult(context, appInfo, dialog, which)).show();
                } else {
                    DialogHelper.showDismissableDialog(context,
                            "检测到当前处于移动网络,继续下载将消耗流量,是否继续?",
                            "忍痛放弃", "继续", (dialog, which) ->
                                    onMobileDialogResult(appInfo, context, dialog, which)).show();
                }
            }
        } else {
            startTask(context, appInfo);
        }
    }

    /**
     * Button code 3 clears the Wi-Fi-only preference, allows mobile data for this task and starts
     * it. Code 2 acts only in state 1 or 2: it sets state 4, posts a sticky ObjectTray and updates
     * the cache, and other states are left untouched. Any other code does nothing.
     */
    private void onWifiOnlyDialogResult(Context context, AppInfo appInfo, CommonDialog dialog, int which) {
        if (which == 3) {
            DownloadPrefs.setDownloadWifiOnly(context, false);
            appInfo.setIs4GDownload(true);
            startTask(context, appInfo);
        } else if (which == 2) {
            if (appInfo.getState() == 1 || appInfo.getState() == 2) {
                appInfo.setIs4GDownload(false);
                appInfo.setState(4);
                EventBus.getDefault().postSticky(new ObjectTray(appInfo));
                AppInfoCache.updateCachedUrl(appInfo); //告诉缓存更新下状态
            }
        }
    }

    /**
     * Same handling as onWifiOnlyDialogResult, except that code 3 leaves the Wi-Fi-only preference
     * as it is.
     */
    private void onMobileDialogResult(AppInfo appInfo, Context context, CommonDialog dialog, int which) {
        if (which == 3) {
            appInfo.setIs4GDownload(true);
            startTask(context, appInfo);
        } else if (which == 2) {
            if (appInfo.getState() == 1 || appInfo.getState() == 2) {
                appInfo.setIs4GDownload(false);
                appInfo.setState(4);
                EventBus.getDefault().postSticky(new ObjectTray(appInfo));
                AppInfoCache.updateCachedUrl(appInfo); //告诉缓存更新下状态
            }
        }
    }


    public void startTask(Context context, AppInfo mAppInfo) {
        // State -1 has its fakeDownload reset to 0, so the storage check below asks for the full
        // size.
        if (mAppInfo.getState() == -1) {
            mAppInfo.setFakeDownload(0);
        }
        // The required space is gameSize minus what fakeDownload already counts. Example: gameSize
        // 1000 with fakeDownload 400 needs 600 free, so with 500 free the branch runs and the
        // no-space toast is shown.
        if (StorageUtils.getAvailableStorageSize() < mAppInfo.getGameSize() - mAppInfo.getFakeDownload()) {
            // A task with a handler is paused through the task manager, which sets state 4 and
            // saves the row. A task without one only gets state 4 locally, posted and cached.
            if (mAppInfo.getTaskHandler() != null) {
                try {
                    BMDownloadService.getTaskManager(context).pauseTask(mAppInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                mAppInfo.setState(4);
                EventBus.getDefault().postSticky(new ObjectTray(mAppInfo));
                AppInfoCache.updateCachedUrl(mAppInfo); //告诉缓存更新下状态
            }
            Toast.makeText(context, R.string.kongjianbuzu, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The listener's methods have empty bodies; it is only wrapped in a UiDownloadCallback
            // together with the AppInfo.
            DownloadListener2 listener = new DownloadListener2() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int fakeDownload) {
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(int errorCode) {
                }
            };
            UiDownloadCallback uiDownloadCallback = new UiDownloadCallback(listener, mAppInfo);
            DownloadTaskManager downloadTaskManager = BMDownloadService.getTaskManager(context);
            // States 0 and 1 reach break without any manager call.
            switch (mAppInfo.getState()) {
                case 0:
                case 1:
                    break;
                case 2:
                    mAppInfo.setAutoRename(false);
                    downloadTaskManager.resumeTask(mAppInfo, uiDownloadCallback);
                    break;
                case 7:
                    // State 7 restarts from a clean file. A missing save path is built from
                    // baseDirPath, the app name and the database id plus .apk, and an existing
                    // path has its file and temp file deleted first.
                    if (TextUtils.isEmpty(mAppInfo.getApksavedpath())) {
                        mAppInfo.setApksavedpath(StorageUtils.baseDirPath + AppInfoFactory.buildSavePath(mAppInfo.getAppname(), mAppInfo.getId()) +".apk");
                    } else {
                        StorageUtils.deleteFileAndTemp(mAppInfo.getApksavedpath());
                    }
                    mAppInfo.setAutoRename(false);
                    downloadTaskManager.resumeTask(mAppInfo, uiDownloadCallback);
                    break;
                case 3:
                case 4:
                    // States 3 and 4 set autoRename to true and pause the task.
                    mAppInfo.setAutoRename(true);
                    downloadTaskManager.pauseTask(mAppInfo);
                    break;
                // Any other state, including -1, adds a new task.
                default:
                    Log.i("LJW", "addnew");
                    mAppInfo.setAutoRename(false);
                    downloadTaskManager.addTask(mAppInfo, uiDownloadCallback);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
