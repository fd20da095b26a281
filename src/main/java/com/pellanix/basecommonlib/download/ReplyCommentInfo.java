/*
 * Serializable model of one reply to a comment: who wrote it, whom it answers, its text, a type
 * code, a count and a praise flag, plus two fields used only on the client. The boolean
 * constructor builds an instance that carries only a request outcome and leaves every other field
 * at its default.
 */
package com.pellanix.basecommonlib.download;

import java.io.Serializable;

/**
 * 评论的回复；position 与 reqResult 只在本地使用。
 */
public class ReplyCommentInfo implements Serializable {
    private long id;
    private String author;
    private String byReplyAuthor;
    private String replyConetent;
    private int replyType;
    private int commenTotal;
    private int isPraise;
    /**
     * Index of this reply in a local list, set by the caller; nothing in the class derives it from
     * the other fields.
     */
    private int position;
    private boolean reqResult;

    public ReplyCommentInfo() {
    }

    /**
     * Builds an outcome-only object: id stays 0 and every string stays null, so the content fields
     * hold no data.
     */
    public ReplyCommentInfo(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getByReplyAuthor() {
        return byReplyAuthor;
    }

    public void setByReplyAuthor(String byReplyAuthor) {
        this.byReplyAuthor = byReplyAuthor;
    }

    public String getReplyConetent() {
        return replyConetent;
    }

    public void setReplyConetent(String replyConetent) {
        this.replyConetent = replyConetent;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public int getCommenTotal() {
        return commenTotal;
    }

    public void setCommenTotal(int commenTotal) {
        this.commenTotal = commenTotal;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
