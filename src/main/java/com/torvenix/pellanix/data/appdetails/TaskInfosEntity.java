/*
 * Serializable task of an app with its name, description and one nested reward, all read-only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A task of an app and its reward.
 */
public class TaskInfosEntity implements Serializable {
    private String name;
    private String description;
    private TaskRewardBean taskReward;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public TaskRewardBean getTaskReward() {
        return taskReward;
    }

    /**
     * All reward values are strings, amount included, so no arithmetic is done on them here.
     */
    public static class TaskRewardBean implements Serializable {
        private String type;
        private String amount;
        /**
         * Sits beside type and amount; nothing here ties it to a particular type.
         */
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
