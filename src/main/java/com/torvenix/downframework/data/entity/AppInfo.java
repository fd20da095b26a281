/*
 * Mutable record of one app download, shared by the download engine, the service, the receivers
 * and the screens, with plain accessors and no logic. Callers read the state and appstatus codes
 * directly; BMWifiStateReceiver pauses tasks by them. The two transient fields hold the live
 * DownloadTask and its TaskEntity. Several fields, such as id, modDetailsId, fileLength,
 * autoRename, runMinute and timeseconds, have only a getter or only a setter here.
 */
package com.torvenix.downframework.data.entity;

import com.torvenix.downframework.download.task.DownloadTask;
import com.torvenix.downframework.download.task.TaskEntity;

/**
 * One download task: the app it fetches, where the package is saved, and its download state
 * (-1 none, 0 waiting, 2 running, 3 failed, 4 paused, 5 done, 7 update, 8 file gone) and app
 * status (0 not installed, 1 installing, 2 installed, 3 update). Stored by DbUtils; the running
 * task and its entity are transient.
 */
public class AppInfo {

    /**
     * There is a getter but no setter, so this class never changes the id.
     */
    private long id;
    private long appid;
    private String appname;
    private String apppackagename;
    /**
     * Where the package is kept; DownloadManager does not read it, because it takes the path and
     * file name as arguments.
     */
    private String apksavedpath;
    /**
     * DownloadManager.createTask reads this as the task URL, so it must be set before a download
     * starts.
     */
    private String downloadUrl;
    private String icon;
    private String iconUrl;
    private String version;
    private int versioncode;
    private String sign;
    private String appMd5;
    private String modName;
    private long modListId;
    /**
     * modDetailsId has a setter but no getter in this class.
     */
    private long modDetailsId;
    /**
     * Starts at -1, the none code, so a new record counts as never downloaded; BMWifiStateReceiver
     * pauses records at 0, 1 or 2.
     */
    private int state = -1;
    /**
     * Defaults to 0, not installed; BMWifiStateReceiver skips records at 2.
     */
    private int appstatus;
    private int progress;
    private long gameSize;
    private long fakeDownload;
    private long fileLength;
    private String gameId;
    private String gameName;
    private long installThreadId;
    /**
     * runMinute and timeseconds have only getters here, so this class leaves them at their
     * defaults.
     */
    private int runMinute;
    private long timeseconds;
    private boolean autoResume;
    /**
     * Setter only; nothing in this class reads it back.
     */
    private boolean autoRename;
    private boolean restartDownload;
    private boolean ignoreUpdate;
    private boolean delSucceed;
    /**
     * When true, BMWifiStateReceiver leaves this task running on mobile data.
     */
    private boolean is4GDownload;
    private String toastMessage;
    private transient DownloadTask taskHandler;
    /**
     * DownloadManager.createTask sets this before it starts the task, so the task's callbacks can
     * read status through the record.
     */
    private transient TaskEntity taskEntity;

    public long getId() {
        return id;
    }

    public long getAppid() {
        return appid;
    }

    public void setAppid(long appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getApppackagename() {
        return apppackagename;
    }

    public void setApppackagename(String apppackagename) {
        this.apppackagename = apppackagename;
    }

    public String getApksavedpath() {
        return apksavedpath;
    }

    public void setApksavedpath(String apksavedpath) {
        this.apksavedpath = apksavedpath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public String getModName() {
        return modName;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    public long getModListId() {
        return modListId;
    }

    public void setModListId(long modListId) {
        this.modListId = modListId;
    }

    public void setModDetailsId(long modDetailsId) {
        this.modDetailsId = modDetailsId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAppstatus() {
        return appstatus;
    }

    public void setAppstatus(int appstatus) {
        this.appstatus = appstatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getGameSize() {
        return gameSize;
    }

    public void setGameSize(long gameSize) {
        this.gameSize = gameSize;
    }

    public long getFakeDownload() {
        return fakeDownload;
    }

    public void setFakeDownload(long fakeDownload) {
        this.fakeDownload = fakeDownload;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public long getInstallThreadId() {
        return installThreadId;
    }

    public void setInstallThreadId(long installThreadId) {
        this.installThreadId = installThreadId;
    }

    public int getRunMinute() {
        return runMinute;
    }

    public long getTimeseconds() {
        return timeseconds;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isRestartDownload() {
        return restartDownload;
    }

    public void setRestartDownload(boolean restartDownload) {
        this.restartDownload = restartDownload;
    }

    public boolean isIgnoreUpdate() {
        return ignoreUpdate;
    }

    public void setIgnoreUpdate(boolean ignoreUpdate) {
        this.ignoreUpdate = ignoreUpdate;
    }

    public boolean isDelSucceed() {
        return delSucceed;
    }

    public void setDelSucceed(boolean delSucceed) {
        this.delSucceed = delSucceed;
    }

    /**
     * The getter keeps the field's own is prefix, so the property reads as isIs4GDownload.
     */
    public boolean isIs4GDownload() {
        return is4GDownload;
    }

    public void setIs4GDownload(boolean is4GDownload) {
        this.is4GDownload = is4GDownload;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public DownloadTask getTaskHandler() {
        return taskHandler;
    }

    public void setTaskHandler(DownloadTask taskHandler) {
        this.taskHandler = taskHandler;
    }

    public TaskEntity getTaskEntity() {
        return taskEntity;
    }

    public void setTaskEntity(TaskEntity taskEntity) {
        this.taskEntity = taskEntity;
    }
}
