package com.torvenix.pellanix.data.eventbus;

/**
 * Event asking the app detail page to refresh its download button.
 */
public class UpdateDownloadEvent {
}
