package com.torvenix.pellanix.data.model.task;

/**
 * Share info.
 */
public class ShareInfo {
}
