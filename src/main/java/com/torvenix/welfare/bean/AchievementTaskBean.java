/*
 * Holds the achievement task list and its unclaimed count, exposed through getters only.
 */
package com.torvenix.welfare.bean;

import java.util.List;

/**
 * Achievement tasks, with the count of rewards not yet claimed.
 */
public class AchievementTaskBean {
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
     * One achievement: progress completeValue of condition; taskStatus 0 done, 1 in progress, 2
     * reward to claim.
     */
    public static class TaskBean {
        private int taskId;
        private String name;
        private String achievementName;
        private String introduction;
        /**
         * An int shown beside condition, which is text, so the two are not compared here.
         */
        private int completeValue;
        private String condition;
        private int point;
        /**
         * With no setter, a missing status stays 0, which on the scale above reads as done.
         */
        private int taskStatus;
        private String jumpUrl;

        public int getTaskId() {
            return taskId;
        }

        public String getName() {
            return name;
        }

        public String getAchievementName() {
            return achievementName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getCompleteValue() {
            return completeValue;
        }

        public String getCondition() {
            return condition;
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
