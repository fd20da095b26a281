/*
 * One page of CommentContent items with a flag that tells whether another page can be loaded. The
 * list is null, not empty, when unset.
 */
package com.torvenix.pellanix.data.model.appinfo;

import com.pellanix.basecommonlib.download.CommentContent;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentPage {
    private List<CommentContent> content;
    private boolean hasNextPage;

    public List<CommentContent> getContent() {
        return content;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
