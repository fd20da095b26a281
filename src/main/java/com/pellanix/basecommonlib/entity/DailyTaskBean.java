/*
 * Read-only model of the daily task list: a list of nested task entries plus one integer flag for
 * unclaimed rewards. Each TaskBean carries its status code, progress counters, points, a unit
 * label and a jump address. Neither class has setters, so all values come from code that fills the
 * fields directly.
 */
package com.pellanix.basecommonlib.entity;

import java.util.List;

/**
 * 每日任务列表；unclaimedStatus 表示是否有待领取的奖励。
 */
public class DailyTaskBean {
    private List<TaskBean> task;
    /**
     * This is an integer flag rather than a boolean, and it stays 0 when the input does not set
     * it.
     */
    private int unclaimedStatus;

    public List<TaskBean> getTask() {
        return task;
    }

    public int getUnclaimedStatus() {
        return unclaimedStatus;
    }

    /** 一个任务：taskStatus 0 未完成，1 去完成，2 可领取 */
    public static class TaskBean {
        private int taskId;
        private String name;
        private String description;
        private String jumpUrl;
        private int taskStatus;
        /**
         * Progress is held as two raw counters, and nothing in this class combines them.
         */
        private int completeTimes;
        private int number;
        /**
         * point and totalPoint are stored independently; totalPoint is not computed from point or
         * number here.
         */
        private int point;
        private int totalPoint;
        private String unit;
        private int doubleType;
        private String vipLevelStr;

        public int getTaskId() {
            return taskId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public int getCompleteTimes() {
            return completeTimes;
        }

        public int getNumber() {
            return number;
        }

        public int getPoint() {
            return point;
        }

        public int getTotalPoint() {
            return totalPoint;
        }

        public String getUnit() {
            return unit;
        }

        public int getDoubleType() {
            return doubleType;
        }

        public String getVipLevelStr() {
            return vipLevelStr;
        }
    }
}
