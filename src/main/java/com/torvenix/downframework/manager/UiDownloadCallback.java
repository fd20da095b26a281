/*
 * Turns download events for one AppInfo into UI state. Each event sets a numeric state on the
 * AppInfo and posts the AppInfo sticky on EventBus, wrapped as an ObjectWrapper, ObjectTray or
 * ObjectSlot. Percent progress and completion go to an optional DownloadListener2. onFailure
 * compares the saved file's length with the task's total size to choose state 5 (the state
 * onSuccess sets), 4 or 3. onSuccess also posts a CloseServiceNotice when no listed app that
 * counts is still in state 0, 1 or 2.
 */
package com.torvenix.downframework.manager;

import android.app.Service;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.android.model.ObjectWrapper;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.data.entity.CloseServiceNotice;
import com.torvenix.downframework.data.entity.DeletTaskResumDownloadEvent;
import com.torvenix.downframework.listener.DownloadListener2;
import com.torvenix.downframework.download.callback.DownloadCallback;
import com.torvenix.downframework.service.BMDownloadService;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UiDownloadCallback extends DownloadCallback {

    private AppInfo appInfo;
    private DownloadListener2 uiListener;
    private Service service;

    public UiDownloadCallback(DownloadListener2 uiListener, AppInfo appInfo) {
        this.uiListener = uiListener;
        this.appInfo = appInfo;
    }

    @Override
    public void onPreExecute() {
        // This needs a TaskEntity on the AppInfo, because its status is copied before the first
        // sticky post.
        appInfo.setState(appInfo.getTaskEntity().getStatus());
        // The game id field is overwritten with the current time in milliseconds, as a decimal
        // string.
        appInfo.setGameId(System.currentTimeMillis() + "");
        EventBus.getDefault().postSticky(new ObjectWrapper(appInfo));
    }

    @Override
    public void onCancel() {
        // The state is forced to 4 whatever the task status says. The DeletTaskResumDownloadEvent
        // goes out only after a successful delete, and it is not sticky.
        appInfo.setState(4);
        if (appInfo.isDelSucceed()) {
            EventBus.getDefault().post(new DeletTaskResumDownloadEvent(appInfo));
        }
        EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
    }

    @Override
    public void onProgress(long current, long total) {
        BmLogUtils.log(appInfo.getAppname() + " loading taskEntity state: " + appInfo.getTaskEntity().getStatus());
        BmLogUtils.log(appInfo.getAppname() + " loading taskEntity state: " + current + " / " + total);

        // Every progress event sets state 2 and posts, even while the total is unknown. The
        // listener hears a percentage only once total is positive; for example, 300 of 1200 bytes
        // gives 25.
        appInfo.setState(2);
        EventBus.getDefault().postSticky(new ObjectTray(appInfo));
        if (uiListener != null && total > 0) {
            int progress = (int) (current * 100 / total);
            uiListener.onProgress(progress);
        }
    }

    @Override
    public void onFailure(Call call, int state, Exception e) {
        BmLogUtils.e("FileDownloadUICallback", e.toString() + " *** flag:" + state + " *** progress:" + appInfo.getProgress());
        BmLogUtils.e("FileDownloadUICallback", e.toString() + " ||| " + appInfo.toString());
        // a saved file whose length matches the task's total size counts as downloaded
        if (state != 308 && state != 304 && state != 302) {
            appInfo.setState(4);
            BmLogUtils.e("FileDownloadUICallback", "1111111111111111");
            // Below 100%, a file of the full size is promoted to 5 with progress 100 and the
            // method returns. Otherwise the state stays 4 and reaches the final post.
            if (appInfo.getProgress() != 100) {
                if (!TextUtils.isEmpty(appInfo.getApksavedpath())) {
                    File file = new File(appInfo.getApksavedpath());
                    if (file.exists() && file.length() > 0 && file.length() == appInfo.getTaskEntity().getTotalSize()) {
                        BmLogUtils.e("FileDownloadUICallback", "222222222222222222");
                        appInfo.setState(5);
                        appInfo.setProgress(100);
                        EventBus.getDefault().postSticky(new ObjectTray(appInfo));
                        return;
                    }
                }
            } else {
                // At 100%, a file of the full size also returns, but it posts only if the state
                // was not already 5. A missing or short file leaves state 4.
                if (!TextUtils.isEmpty(appInfo.getApksavedpath())) {
                    BmLogUtils.e("FileDownloadUICallback", "333333333333333333");
                    File file = new File(appInfo.getApksavedpath());
                    if (file.exists() && file.length() > 0 && file.length() == appInfo.getTaskEntity().getTotalSize()) {
                        if (appInfo.getState() != 5) {
                            BmLogUtils.e("FileDownloadUICallback", "444444444444444444");
                            appInfo.setState(5);
                            EventBus.getDefault().postSticky(new ObjectTray(appInfo));
                        }
                        return;
                    }
                }
            }
        } else {
            // Only code 308 below 100% is handled here; 302 and 304 at any progress, and 308 at
            // 100%, go to the next branch.
            if (appInfo.getProgress() != 100 && state == 308) {
                BmLogUtils.e("FileDownloadUICallback", "55555555555555");
                if (!TextUtils.isEmpty(appInfo.getApksavedpath())) {
                    File file = new File(appInfo.getApksavedpath());
                    if (file.exists()) {
                        if (file.length() > 0 && file.length() == appInfo.getTaskEntity().getTotalSize()) {
                            BmLogUtils.e("FileDownloadUICallback", "666666666666666666666");
                            appInfo.setState(5);
                            appInfo.setProgress(100);
                            EventBus.getDefault().postSticky(new ObjectTray(appInfo));
                            return;
                        } else {
                            BmLogUtils.e("FileDownloadUICallback", "77777777777777777777");
                            // A partial file (non-empty, and shorter than a known non-zero total)
                            // is kept and reported as 4. For example, a total of 1000 with a
                            // 400-byte file gives 4, while a 1200-byte file is deleted and ends in
                            // state 3.
                            if (file.length() > 0 && appInfo.getTaskEntity().getTotalSize() != 0 && file.length() < appInfo.getTaskEntity().getTotalSize()) {
                                appInfo.setState(4);
                                EventBus.getDefault().postSticky(new ObjectTray(appInfo));
                                BmLogUtils.e("FileDownloadUICallback", "88888888888888888888");
                                return;
                            }
                            file.delete();
                        }
                    }
                }
            } else {
                // For 302 and 304 the file is never touched, and they go straight to state 3. Only
                // 308 at 100% inspects it here.
                if (!TextUtils.isEmpty(appInfo.getApksavedpath())) {
                    if (state == 308) {
                        BmLogUtils.e("FileDownloadUICallback", "9999999999999999");
                        File file = new File(appInfo.getApksavedpath());
                        if (file.exists()) {
                            BmLogUtils.e("FileDownloadUICallback", "file.length()：" + file.length());
                            if (file.length() > 0 && file.length() == appInfo.getTaskEntity().getTotalSize()) {
                                BmLogUtils.e("FileDownloadUICallback", "!!!!!!!!!!!!!!!!!!!!!!");
                                // The state is posted only if it changes, so a repeated 308 on a
                                // finished file sends no duplicate event.
                                if (appInfo.getState() != 5) {
                                    appInfo.setState(5);
                                    EventBus.getDefault().postSticky(new ObjectTray(appInfo));
                                }
                                return;
                            } else {
                                // This repeats the partial-file rule above: a short, non-empty
                                // file gives state 4, and any other mismatch deletes the file.
                                if (file.length() > 0 && appInfo.getTaskEntity().getTotalSize() != 0 && file.length() < appInfo.getTaskEntity().getTotalSize()) {
                                    appInfo.setState(4);
                                    EventBus.getDefault().postSticky(new ObjectTray(appInfo));
                                    BmLogUtils.e("FileDownloadUICallback", "^^^^^^^^^^^^");
                                    return;
                                }
                                BmLogUtils.e("FileDownloadUICallback", "$$$$$$$$$");
                                file.delete();
                            }
                        }
                    }
                }
            }
            BmLogUtils.e("FileDownloadUICallback", "**************");
            // This is reached when no branch returned: codes 302 and 304, a missing or unset file
            // path, or a file that was just deleted.
            appInfo.setState(3);
        }
        // This final post carries state 4 from the first branch or state 3 from the else branch.
        EventBus.getDefault().postSticky(new ObjectTray(appInfo));
        BmLogUtils.log(appInfo.getAppname() + " onFailure taskEntity state: " + appInfo.getTaskEntity().getStatus());
        BmLogUtils.log(appInfo.getAppname() + " onFailure  state: " + appInfo.getFakeDownload() + "-----" + appInfo.getGameSize());
    }

    @Override
    public void onSuccess(Object o) {
        appInfo.setState(5);
        // The game name field gets the completion time in milliseconds.
        appInfo.setGameName(System.currentTimeMillis() + "");
        // A close is considered only when the app context is set, the manager exists and its list
        // is non-empty. An empty or missing list never posts the notice.
        if (DownloadTaskManager.appContext != null) {
            DownloadTaskManager downloadTaskManager = BMDownloadService.getTaskManager(DownloadTaskManager.appContext);
            if (downloadTaskManager != null) {
                List<AppInfo> appInfoList = downloadTaskManager.getAppInfoList();
                if (appInfoList != null && appInfoList.size() != 0) {
                    boolean isOk = false;
                    for (AppInfo info : appInfoList) {
                        // Entries with appstatus 2 are ignored even when their state is 0, 1 or 2.
                        if (info.getAppstatus() == 2) {
                            continue;
                        }
                        // Any remaining entry in state 0, 1 or 2 keeps the service running. For
                        // example, one such entry in state 2 sets isOk, and no notice is posted.
                        if (info.getState() == 0 || info.getState() == 2 || info.getState() == 1) {
                            isOk = true;
                            break;
                        }
                    }
                    if (!isOk) {
                        BmLogUtils.e("LJW", "关闭前台下载Service");
                        CloseServiceNotice event = new CloseServiceNotice();
                        EventBus.getDefault().postSticky(event);
                    }
                }
            }
        }
        // Both wrappers are posted sticky, so a subscriber for either type that registers later
        // still gets the final state 5. The listener is told of completion last.
        EventBus.getDefault().postSticky(new ObjectTray(appInfo));
        EventBus.getDefault().postSticky(new ObjectWrapper(appInfo));
        if (uiListener != null) {
            uiListener.onComplete();
        }
    }

}
