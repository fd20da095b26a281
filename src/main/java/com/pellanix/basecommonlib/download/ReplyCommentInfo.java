package com.pellanix.basecommonlib.download;

public class ReplyCommentInfo {
    public ReplyCommentInfo(boolean b) {
    }
}
