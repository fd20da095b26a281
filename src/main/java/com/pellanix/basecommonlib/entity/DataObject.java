/*
 * Generic response wrapper whose payload type is fixed by T, so one class serves every endpoint.
 */
package com.pellanix.basecommonlib.entity;

/**
 * 接口返回的通用结构：status 为 1 表示成功，msg 为服务端提示，content 为数据。
 * reqResult 只在本地使用，标记一次请求是否成功。
 */
public class DataObject<T> {
    private int status;
    private String msg;
    private T content;
    private boolean reqResult;

    public DataObject() {
    }

    /**
     * Builds a wrapper that reports only a local outcome: status stays 0, which is not the success
     * value 1, and content stays null.
     */
    public DataObject(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
