/*
 * Wraps another DownloadCallback for one AppInfo and adds a system notification and database
 * persistence. Each event copies the TaskEntity status into the AppInfo and forwards the event to
 * the delegate if there is one. Cancel, progress, failure and success also save the AppInfo
 * through DownloadTaskManager.dbManager. Pre-execute and progress show a notification keyed by the
 * app id, and the other events remove it. One Notification.Builder, created lazily by getBuilder,
 * is reused for every update.
 */
package com.torvenix.downframework.manager;

import android.app.Notification;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.callback.DownloadCallback;
import com.torvenix.downframework.notification.NotificationHelper;
import com.torvenix.downframework.download.task.TaskEntity;
import com.torvenix.downloadframework.R;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;

public class NotifyDownloadCallback extends DownloadCallback {

    private DownloadCallback delegate;
    private NotificationHelper notifier;
    private Context context;
    private AppInfo appInfo;

    /**
     * The delegate may be null; every callback checks it before forwarding.
     */
    public NotifyDownloadCallback(Context context, AppInfo appInfo, DownloadCallback delegate) {
        this.delegate = delegate;
        this.appInfo = appInfo;
        this.context = context;
        notifier = new NotificationHelper(context);
    }

    @Override
    public void onPreExecute() {
        TaskEntity taskEntity = appInfo.getTaskEntity();
        if (taskEntity != null) {
            appInfo.setState(taskEntity.getStatus());
        }
        if (this.delegate != null) {
            this.delegate.onPreExecute();
        }
        // Assigning the result back keeps the same builder, so later onProgress calls only change
        // its text and progress.
        builder =
                getBuilder().setContentTitle(appInfo.getAppname()).setContentText("等待下载");
        // The long app id is narrowed to int to serve as the notification id. The same cast is
        // used when cancelling, so show and cancel always target the same id.
        notifier.showNotification((int) appInfo.getAppid(), builder);
    }

    private Notification.Builder builder;

    @Override
    public void onCancel() {
        TaskEntity taskEntity = appInfo.getTaskEntity();
        BmLogUtils.logDebug("onCancelled", appInfo.getState() + "^_^");
        // Returns early, without saving, forwarding or removing the notification, when the delete
        // did not succeed and the state is -1. A successful delete always continues.
        if (!appInfo.isDelSucceed()) {
            if (appInfo.getState() == -1) {
                return;
            }
        }
        BmLogUtils.logDebug("onCancelled", appInfo.getAppname() + ":" + appInfo.getState() + "^_^");
        appInfo.setState(taskEntity.getStatus());
        try {
            // The delegate hears onCancel only if the save succeeds; a DbException skips it. The
            // notification is removed either way.
            DownloadTaskManager.dbManager.saveOrUpdate(appInfo);
            if (this.delegate != null) {
                this.delegate.onCancel();
            }
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        notifier.cancelNotification((int) appInfo.getAppid());
    }

    @Override
    public void onProgress(long current, long total) {
        TaskEntity taskEntity = appInfo.getTaskEntity();
        if (taskEntity != null) {
            appInfo.setState(taskEntity.getStatus());
        }

        // File length and game size both take the reported total, and the fake-download field
        // holds the bytes received so far.
        appInfo.setFileLength(total);
        appInfo.setGameSize(total);
        appInfo.setFakeDownload(current);
        // For example, current 512 and total 2048 gives 512 × 100 / 2048 = 25. A total of 0 or
        // less leaves the percent at 0 and avoids dividing by zero.
        int percent = 0;
        if (total > 0) {
            percent = (int) (current * 100 / total);
        }
        appInfo.setProgress(percent);
        Log.e("LJW", "percent:" + percent);
        try {
            DownloadTaskManager.dbManager.saveOrUpdate(appInfo);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }

        if (this.delegate != null) {
            this.delegate.onProgress(current, total);
        }

        // The byte counts are cast to int for the progress bar, with total as the maximum and
        // current as the value.
        builder = getBuilder().setContentTitle(appInfo.getAppname()).setContentText("正在下载").
                setProgress((int) total, (int) current, false);
        notifier.showNotification((int) appInfo.getAppid(), builder);
    }

    @Override
    public void onFailure(Call call, int failureNum, Exception e) {
        //这是说明内存不足
        if (e instanceof IOException && e.toString().contains("java.io.IOException: write failed: ENOSPC (No space left on device)")) {
            Toast.makeText(context, R.string.kongjianbuzu, Toast.LENGTH_LONG).show();
        }
        // Codes 301 to 305 each show a toast. Codes 306 and 308 to 311 are silent. Any other code,
        // including 307, only logs the exception.
        switch (failureNum) {
            case 301:
                Toast.makeText(context, "下载文件失败，非法的请求参数", Toast.LENGTH_LONG).show();
                break;
            case 302:
                Toast.makeText(context, "文件下载失败，请重试", Toast.LENGTH_LONG).show();
                break;
            case 303:
                Toast.makeText(context, "文件错误，下载失败", Toast.LENGTH_LONG).show();
                break;
            case 304:
                Toast.makeText(context, "下载文件失败，本地创建文件失败", Toast.LENGTH_LONG).show();
                break;
            case 305:
                Toast.makeText(context, "文件错误，下载失败", Toast.LENGTH_LONG).show();
                break;
            case 306:
            case 308:
            case 309:
            case 310:
            case 311:
                break;
            default:
                Log.e("LJW", e.toString());
                break;
        }

        TaskEntity taskEntity = appInfo.getTaskEntity();
        if (taskEntity != null) {
            appInfo.setState(taskEntity.getStatus());
        }
        // Unlike onCancel, the delegate is told before the save, so a DbException here does not
        // stop the forwarding.
        if (this.delegate != null) {
            this.delegate.onFailure(call, failureNum, e);
        }
        try {
            DownloadTaskManager.dbManager.saveOrUpdate(appInfo);
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        notifier.cancelNotification((int) appInfo.getAppid());
    }

    @Override
    public void onSuccess(Object o) {
        TaskEntity taskEntity = appInfo.getTaskEntity();
        if (taskEntity != null) {
            appInfo.setState(taskEntity.getStatus());
        }
        try {
            DownloadTaskManager.dbManager.saveOrUpdate(appInfo);
        } catch (DbException e1) {
            LogUtils.e(e1.getMessage(), e1);
        }
        // The delegate still gets onSuccess when the save throws, because the DbException is
        // caught above.
        if (this.delegate != null) {
            this.delegate.onSuccess(o);
        }
        notifier.cancelNotification((int) appInfo.getAppid());
    }

    /**
     * The builder is created once with a fixed title and text, and callers then retitle it. The
     * notifier decides the rest of its look.
     */
    public Notification.Builder getBuilder() {
        if (builder == null) {
            builder = notifier.buildNotification("星空乐园",
                    "准备下载");
        }
        return builder;
    }


}
