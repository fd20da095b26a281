/*
 * Wraps a page of BmMessageEntity items with a status and message. messageType has a setter, so a
 * caller can tag the page with the tab it was loaded for before passing it on.
 */
package com.torvenix.pellanix.data.model.messageCenter;

import java.util.List;

/**
 * A page of reply or like messages.
 */
public class BmMessagePageEntity {
    private int status;
    private String msg;
    private int messageType;
    private List<BmMessageEntity> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public List<BmMessageEntity> getContent() {
        return content;
    }
}
