package com.torvenix.downframework.data.entity;

/**
 * Posted by BMPackageReceiver when an app is removed, so the download lists reload.
 */
public class UnInstallAppEvent {
}
