package com.torvenix.pellanix.data.model.task;

/**
 * The reply to a claimed task reward.
 */
public class TaskReceiveInfo {
}
