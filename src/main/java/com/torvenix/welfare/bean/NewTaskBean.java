/*
 * Holds the novice task list and its unclaimed count through getters only; the same shape as
 * AchievementTaskBean without the progress fields.
 */
package com.torvenix.welfare.bean;

import java.util.List;

/**
 * Novice tasks, with the count of rewards not yet claimed.
 */
public class NewTaskBean {
    private List<TaskBean> task;
    /**
     * An int, so a missing value stays 0.
     */
    private int unclaimedStatus;

    public List<TaskBean> getTask() {
        return task;
    }

    public int getUnclaimedStatus() {
        return unclaimedStatus;
    }

    /**
     * One task: taskStatus 0 done, 1 in progress, 2 reward to claim.
     */
    public static class TaskBean {
        private int taskId;
        private String name;
        private String description;
        private int point;
        /**
         * A missing status stays 0, which on the scale above reads as done.
         */
        private int taskStatus;
        private String jumpUrl;

        public int getTaskId() {
            return taskId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getPoint() {
            return point;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
