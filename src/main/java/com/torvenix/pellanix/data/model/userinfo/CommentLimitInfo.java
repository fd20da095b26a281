/*
 * Holds the comment authority list as one raw, read-only string.
 */
package com.torvenix.pellanix.data.model.userinfo;

/**
 * Who may comment.
 */
public class CommentLimitInfo {
    private String comment_authority_list;

    public String getComment_authority_list() {
        return comment_authority_list;
    }
}
