/*
 * Bundles a comment page, score and board with a request flag set through the constructor or
 * setter. A failed request can be passed on as new CommentInfo(false), whose three parts stay
 * null.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * An app's comments: a page of them, the score and the board.
 */
public class CommentInfo {
    private CommentPage commentPage;
    private CommentScore score;
    private CommentBoard board;
    private boolean reqResult;

    public CommentInfo(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public CommentPage getCommentPage() {
        return commentPage;
    }

    public CommentScore getScore() {
        return score;
    }

    public CommentBoard getBoard() {
        return board;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }
}
