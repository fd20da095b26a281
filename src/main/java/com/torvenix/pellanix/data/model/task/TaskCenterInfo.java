/*
 * Groups the read-only beans that describe the task centre. Daily tasks carry the user's progress,
 * new-user tasks carry a fixed amount, and each time-limited task owns one reward and a list of
 * linked apps. The outer class has no fields of its own, so callers use the nested static classes
 * directly. A time-limited task reaches its apps through TaskRefAppListBean and its reward through
 * TaskRewardListBean.
 */
package com.torvenix.pellanix.data.model.task;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;

import java.util.List;

/**
 * The tasks of the task centre.
 */
public class TaskCenterInfo {
    /**
     * A daily task whose counters come in pairs: times with userTimes, and rechargeAmount with
     * userRechargeAmount. In each pair the task's value sits next to the user's own value, and
     * jumpUrl is kept as received.
     */
    public static class TaskDailyListBean {
        private String code;
        private String name;
        private String description;
        private String icon;
        private int userAmount;
        private String unit;
        private int times;
        private int userTimes;
        private int rechargeAmount;
        private int userRechargeAmount;
        private String jumpUrl;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public int getUserAmount() {
            return userAmount;
        }

        public String getUnit() {
            return unit;
        }

        public int getTimes() {
            return times;
        }

        public int getUserTimes() {
            return userTimes;
        }

        public int getRechargeAmount() {
            return rechargeAmount;
        }

        public int getUserRechargeAmount() {
            return userRechargeAmount;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }

    /**
     * A task for new users, with a name, text, icon and a single int amount.
     */
    public static class TaskNewUserListBean {
        private String name;
        private String description;
        private String icon;
        private int amount;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public int getAmount() {
            return amount;
        }
    }

    /**
     * An app linked to a time-limited task. It holds its corner marks as AppCornerMarkEntity
     * objects and a boolean flag kept as received.
     */
    public static class TaskRefAppListBean {
        private int appId;
        private String appName;
        private String icon;
        private List<AppCornerMarkEntity> appCornerMarks;
        private int rechargeAmount;
        private boolean flag;

        public int getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public String getIcon() {
            return icon;
        }

        public List<AppCornerMarkEntity> getAppCornerMarks() {
            return appCornerMarks;
        }

        public int getRechargeAmount() {
            return rechargeAmount;
        }

        public boolean isFlag() {
            return flag;
        }
    }

    /**
     * A time-limited task whose start and end times stay strings, so they must be parsed before
     * they can be compared.
     */
    public static class TaskTimeLimitListBean {
        private String name;
        private String description;
        private String classification;
        private String startTime;
        private String endTime;
        private int rechargeAmount;
        private TaskRewardListBean taskRewardListBean;
        /**
         * The getter returns the stored list itself, not a copy, so a change made through one
         * holder shows in every other.
         */
        private List<TaskRefAppListBean> taskRefAppList;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getClassification() {
            return classification;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getRechargeAmount() {
            return rechargeAmount;
        }

        public TaskRewardListBean getTaskRewardListBean() {
            return taskRewardListBean;
        }

        public List<TaskRefAppListBean> getTaskRefAppList() {
            return taskRefAppList;
        }
    }

    /**
     * One reward of a time-limited task. Its amount is a String, so it must be parsed before any
     * arithmetic.
     */
    public static class TaskRewardListBean {
        private String type;
        private String amount;
        private String voucherName;

        public String getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getVoucherName() {
            return voucherName;
        }
    }
}
