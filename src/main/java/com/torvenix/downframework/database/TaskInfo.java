/*
 * Plain holder for one task_info row: a type code, a user id, an app id and a launch count.
 * TaskInfoDao fills it from query results and reads it when writing rows.
 */
package com.torvenix.downframework.database;

public class TaskInfo {
    private int type;
    private Long userId;
    private Long appId;
    private Long launchTimes;

    /**
     * Arguments are taken in the order type, userId, appId, launchTimes.
     */
    public TaskInfo(int type, Long userId, Long appId, Long launchTimes){
        this.type = type;
        this.appId = appId;
        this.userId = userId;
        this.launchTimes = launchTimes;
    }

    /**
     * Leaves the Long fields null and type 0. TaskInfoDao.queryByAppId returns an object in this
     * state when no row matches.
     */
    public TaskInfo(){

    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getLaunchTimes() {
        return launchTimes;
    }

    public void setLaunchTimes(Long launchTimes) {
        this.launchTimes = launchTimes;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
