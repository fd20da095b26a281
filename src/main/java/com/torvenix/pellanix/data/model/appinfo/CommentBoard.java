/*
 * Holds the board text as one read-only string.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The notice board of an app's comments.
 */
public class CommentBoard {
    private String content;

    public String getContent() {
        return content;
    }
}
