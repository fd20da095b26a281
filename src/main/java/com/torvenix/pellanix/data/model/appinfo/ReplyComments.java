/*
 * Wraps a reply-comments request as a status, a message and a Page that holds ReplyCommentInfo
 * items and a next-page flag.
 */
package com.torvenix.pellanix.data.model.appinfo;

import com.pellanix.basecommonlib.download.ReplyCommentInfo;

import java.util.List;

/**
 * A page of replies to a comment.
 */
public class ReplyComments {
    private int status;
    private String msg;
    private boolean reqResult;
    private Page content;

    /** One page of replies. */
    public static class Page {
        /**
         * Stays null when the page was never filled, and isHasNextPage then reports false.
         */
        private List<ReplyCommentInfo> content;
        private boolean hasNextPage;

        public List<ReplyCommentInfo> getContent() {
            return content;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }

    /**
     * Only reqResult is set here, so status stays 0 and msg and content stay null; a caller must
     * null-check getContent() before reading the page.
     */
    public ReplyComments(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public Page getContent() {
        return content;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
