/*
 * status, msg and content come from the response. reqResult is set through the boolean constructor
 * or setReqResult, or by decoding if the JSON carries that key. A result built with new
 * AtDataObject(false) has status 0 and content null.
 */
package com.melvoto.mvp.bean;

/**
 * 账号交易接口返回的通用结构：status 为 1 表示成功，msg 为服务端提示，content 为数据。
 * reqResult 只在本地使用，标记一次请求是否成功。
 */
public class AtDataObject<T> {
    private int status;
    private String msg;
    private T content;
    private boolean reqResult;

    public AtDataObject() {
    }

    public AtDataObject(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
