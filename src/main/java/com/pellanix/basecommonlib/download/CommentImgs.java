package com.pellanix.basecommonlib.download;

public class CommentImgs {
}
