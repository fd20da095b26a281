/*
 * Generic list reply: a status, a message and a List<T> content. The content is null, not empty,
 * when it is absent.
 */
package com.torvenix.pellanix.data.model;

import java.util.List;

/**
 * A reply whose content is a list.
 */
public class DataSet<T> {
    private int status;
    private String msg;
    private List<T> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getContent() {
        return content;
    }
}
