/*
 * One lazily created instance owns an OkHttpClient that every DownloadTask shares. createTask
 * builds a TaskEntity from the app's URL and the given path and name, stores it on the AppInfo,
 * and starts the task with the caller's callback. download builds its own entity in the download
 * folder, named from the URL. It wraps the task callback so results arrive through the nested
 * DownloadCallback as a File, a percentage and an error string. pause only marks an entity
 * cancelled.
 */
package com.torvenix.downframework.net.download;

import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.task.DownloadTask;
import com.torvenix.downframework.download.task.TaskEntity;
import com.torvenix.downframework.util.StorageUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The HTTP download engine: every download runs as a DownloadTask on one shared OkHttpClient,
 * resuming from the bytes already on disk. createTask serves the app list, download a single
 * file such as the app's own update.
 */
public class DownloadManager {

    /**
     * Created on the first getInstance; the method is synchronized so two threads cannot build two
     * clients.
     */
    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Starts fetching appInfo's download URL into filePath + fileName; the task's entity is set on
     * appInfo before the task starts, so the callbacks can read its status.
     */
    public DownloadTask createTask(AppInfo appInfo, String filePath, String fileName,
                                   com.torvenix.downframework.download.callback.DownloadCallback callback) {
        TaskEntity taskEntity = new TaskEntity.TaskEntityBuilder()
                .withUrl(appInfo.getDownloadUrl())
                .withFilePath(filePath)
                .withFileName(fileName)
                .build();
        appInfo.setTaskEntity(taskEntity);
        // Returns the task that start gives back, so the caller can keep it, e.g. on the AppInfo's
        // task handler.
        return new DownloadTask(client, taskEntity, callback).start();
    }

    /**
     * Called by a task that stopped on cancel; the partial file stays for a later resume.
     */
    public void pause(TaskEntity taskEntity) {
        taskEntity.setStatus(TaskEntity.TASK_STATUS_CANCELED);
    }

    /**
     * Fetches url into the download folder; the callback runs on the main thread.
     */
    public void download(String url, final DownloadCallback callback) {
        final TaskEntity taskEntity = new TaskEntity.TaskEntityBuilder()
                .withUrl(url)
                .withFilePath(StorageUtils.getDownloadDir())
                .withFileName(StorageUtils.getFileNameFromPath(url))
                .build();
        new DownloadTask(client, taskEntity, new com.torvenix.downframework.download.callback.DownloadCallback() {
            @Override
            public void onSuccess(Object o) {
                // The path is filePath and fileName joined with no separator, so it relies on the
                // download folder ending in one.
                callback.onFileReady(new File(taskEntity.getFilePath() + taskEntity.getFileName()));
            }

            @Override
            public void onFailure(Call call, int errorCode, Exception e) {
                // The code and the exception message are joined by a space; e.g. code 404 with
                // message timeout gives "404 timeout".
                callback.onFailure(errorCode + " " + e.getMessage());
            }

            @Override
            public void onProgress(long byteCount, long totalSize) {
                // Integer division floors the percentage: 1,500 of 4,000 bytes gives 37. A total
                // of zero or less gives 0 instead of dividing by zero.
                callback.onProgress(byteCount, totalSize, totalSize > 0 ? (int) (byteCount * 100 / totalSize) : 0);
            }
        }).start();
    }

    public interface DownloadCallback {

        void onProgress(long downloaded, long fileSize, int rate);

        void onFileReady(File file);

        void onFailure(String error);
    }
}
