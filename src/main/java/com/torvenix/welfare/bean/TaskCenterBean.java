/*
 * Holds the task center's entries, one per task type, exposed through getters only.
 */
package com.torvenix.welfare.bean;

import java.util.List;

/**
 * The task center's entries: one description per task type (sign, daily, new_user, achievement).
 */
public class TaskCenterBean {
    private List<TaskBean> task;

    public List<TaskBean> getTask() {
        return task;
    }

    /**
     * One entry: its type and the description shown under it.
     */
    public static class TaskBean {
        /**
         * A plain string, not an enum, so an unknown type passes through unchanged.
         */
        private String type;
        private String description;

        public String getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }
    }
}
