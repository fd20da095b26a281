/*
 * Wraps a list of NoticeEntity items with a status and message. content is null, not empty, when
 * never filled.
 */
package com.torvenix.pellanix.data.model.messageCenter;

import java.util.List;

/**
 * A page of notices.
 */
public class NoticePageEntity {
    private int status;
    private String msg;
    private List<NoticeEntity> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<NoticeEntity> getContent() {
        return content;
    }
}
