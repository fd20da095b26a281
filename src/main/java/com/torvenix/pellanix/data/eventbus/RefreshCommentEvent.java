/*
 * Event asking for comments to be refreshed; only refresh is set by the constructor.
 */
package com.torvenix.pellanix.data.eventbus;

public class RefreshCommentEvent {
    public boolean refresh;
    /**
     * addCommentSize, position and isHostStar default to 0 or false, so the sender must assign
     * them after construction.
     */
    public int addCommentSize;
    public int position;
    public boolean isHostStar;//是否是开发者回复点赞的时候

    public RefreshCommentEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
