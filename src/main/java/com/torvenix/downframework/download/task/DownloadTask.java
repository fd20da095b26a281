/*
 * Runs DownloadAsyncTask downloads on one static pool of three threads, so at most three of these
 * tasks download at once. start checks the entity before executing, and cancelDownload marks the
 * task canceled and then cancels it.
 */
package com.torvenix.downframework.download.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.torvenix.downframework.download.callback.DownloadCallback;
import com.torvenix.downframework.notification.ArgChecks;

import okhttp3.OkHttpClient;

/**
 * 下载执行类，线程池执行器
 *
 */

public class DownloadTask extends DownloadAsyncTask {

    /**
     * Static, so the three-thread limit is shared by every DownloadTask.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);


    public DownloadTask(OkHttpClient okHttpClient, TaskEntity taskEntity, DownloadCallback downloadCallback) {
        super(okHttpClient, taskEntity, downloadCallback);
    }

    public TaskEntity getTaskEntity() {
        return taskEntity;
    }

    /**
     * 请求开始
     */
    public DownloadTask start() {
        // Null values fail here before any execution. Empty strings pass these checks and get
        // default values in requestCall2.
        if (taskEntity == null) {
            ArgChecks.throwIllegalArgument("TaskEntity should not be null");
        }
        if (taskEntity.getUrl() == null) {
            ArgChecks.throwIllegalArgument("TaskEntity url should not be null");
        }
        if (taskEntity.getFilePath() == null || taskEntity.getFileName() == null) {
            ArgChecks.throwIllegalArgument("FilePath or FileName should not be null");
        }
        executeOnExecutor(executor);
        return this;
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // The status is set first so that a pending retry, which checks for status 4, stops
        // retrying. cancel(true) may also interrupt a worker that is sleeping before a retry, and
        // any Throwable from cancel is ignored.
        taskEntity.setStatus(TaskEntity.TASK_STATUS_CANCELED);
        if (!isCancelled()) {
            try {
                cancel(true);
            } catch (Throwable t) {
                // ignored
            }
        }
    }

}
