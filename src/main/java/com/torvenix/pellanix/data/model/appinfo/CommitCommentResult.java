/*
 * Holds one int total from the reply, 0 when unset.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The reply to a posted comment.
 */
public class CommitCommentResult {
    private int total;

    public int getTotal() {
        return total;
    }
}
