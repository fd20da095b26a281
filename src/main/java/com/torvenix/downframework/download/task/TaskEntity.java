/*
 * Holds the mutable state of one download: URL, target path and name, total and completed byte
 * counts, a status code and a paused flag. The download task reads and writes it from both its
 * worker and main threads. It can be created empty, through the nested builder, or with a full
 * constructor.
 */
package com.torvenix.downframework.download.task;

import android.text.TextUtils;

/**
 * 下载任务
 *
 */

public class TaskEntity {

    /**
     * Status 1 is not defined, and 3, 4 and 5 share their values with DownloadAsyncTask's error,
     * not-finished and success result codes.
     */
    public static final int TASK_STATUS_PENDING = 0;   // 初始状态
    public static final int TASK_STATUS_RUNNING = 2;   // 正在下载
    public static final int TASK_STATUS_ERROR = 3;     // 下载失败
    public static final int TASK_STATUS_CANCELED = 4;  // 任务取消
    public static final int TASK_STATUS_SUCCESS = 5;  // 任务成功

    private String taskId;  //根据URL地址生成
    /**
     * Set to -1 while the server gives no length, and set to 0 by a default-constructed entity.
     */
    private long totalSize;  //要下载文件的大小
    private long completedSize;  //已经下载的大小
    private String url;   //下载路径
    private String filePath;  //文件保存的路径
    private String fileName;  //文件名称
    private int status = 0;    //0 为初始状态，2 为正在下载，3 为下载失败，4 为任务取消，5 为下载成功
    /**
     * Neither the builder nor the long constructor sets this, so those entities start unpaused.
     */
    private boolean paused = false;  //下载任务是否停止 true:停止 false:否

    public TaskEntity() {

    }

    /**
     * Copies every builder field; the builder has no paused field.
     */
    private TaskEntity(TaskEntityBuilder taskEntityBuilder) {
        this.taskId = taskEntityBuilder.taskId;
        this.totalSize = taskEntityBuilder.totalSize;
        this.completedSize = taskEntityBuilder.completedSize;
        this.url = taskEntityBuilder.url;
        this.filePath = taskEntityBuilder.filePath;
        this.fileName = taskEntityBuilder.fileName;
        this.status = taskEntityBuilder.status;
    }

    /**
     * The id argument is accepted but not stored.
     */
    public TaskEntity(Long id, String mTaskId, long mTotalSize, long mCompletedSize, String mUrl, String mFilePath,
            String mFileName, int mStatus) {
        this.taskId = mTaskId;
        this.totalSize = mTotalSize;
        this.completedSize = mCompletedSize;
        this.url = mUrl;
        this.filePath = mFilePath;
        this.fileName = mFileName;
        this.status = mStatus;
    }


    public String getTaskId() {
        // An empty id is replaced on first read by the decimal string of the URL's hashCode and
        // then kept, so equal URLs give equal ids. A null URL with an empty id throws
        // NullPointerException.
        taskId = TextUtils.isEmpty(taskId) ? String.valueOf(url.hashCode()) : taskId;
        return taskId;
    }

    public void setTaskId(String mTaskId) {
        this.taskId = mTaskId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long mTotalSize) {
        this.totalSize = mTotalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    /**
     * This boxed overload unboxes its argument, so passing null throws NullPointerException.
     */
    public void setCompletedSize(Long mCompletedSize) {
        this.completedSize = mCompletedSize;
    }

    public void setCompletedSize(long mCompletedSize) {
        this.completedSize = mCompletedSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String mUrl) {
        this.url = mUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String mPath) {
        this.filePath = mPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String mFileName) {
        this.fileName = mFileName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int mStatus) {
        this.status = mStatus;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The paused flag is not included in the output.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TaskEntity{");
        sb.append("taskId='").append(taskId).append('\'');
        sb.append(", totalSize=").append(totalSize);
        sb.append(", completedSize=").append(completedSize);
        sb.append(", url='").append(url).append('\'');
        sb.append(", filePath='").append(filePath).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", taskStatus=").append(status);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Unset fields stay null, 0 and status 0, which is pending. Each build() call makes a new
     * entity from the current values, so one builder can produce several entities.
     */
    public static class TaskEntityBuilder {
        private String taskId;
        private long totalSize;
        private long completedSize;
        private String url;
        private String filePath;
        private String fileName;
        private int status;

        public TaskEntityBuilder withTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public TaskEntityBuilder withTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public TaskEntityBuilder withCompletedSize(long completedSize) {
            this.completedSize = completedSize;
            return this;
        }

        public TaskEntityBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        public TaskEntityBuilder withFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public TaskEntityBuilder withFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public TaskEntityBuilder withStatus(int status) {
            this.status = status;
            return this;
        }

        public TaskEntity build() {
            return new TaskEntity(this);
        }
    }

}
