package com.torvenix.pellanix.widget.PullToRefresh;

/**
 * 下拉刷新回调
 */
public interface PullToRefreshListener {

    void onRefreshStarted();
}
