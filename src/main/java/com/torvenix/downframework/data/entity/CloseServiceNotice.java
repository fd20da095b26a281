package com.torvenix.downframework.data.entity;

/**
 * Posted when no download is left running, so FileDownloadService drops its foreground notice.
 */
public class CloseServiceNotice {
}
