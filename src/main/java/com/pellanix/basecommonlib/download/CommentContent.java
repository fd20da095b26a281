package com.pellanix.basecommonlib.download;

public class CommentContent {
    public CommentContent(boolean b) {
    }
}
