package com.torvenix.pellanix.data.model.task;

/**
 * The reply to the real-name check.
 */
public class AuthentivationInfo {
}
