package com.torvenix.pellanix.widget.refreshloadmore;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Pull-to-refresh and load-more layout that reports to one OnLoadMoreListener, built on
 * SmartRefreshLayout.
 */
public class RefreshLoadMoreLayout extends SmartRefreshLayout {

    public interface OnLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public static class Builder {
        final OnLoadMoreListener listener;
        boolean autoLoadMore;

        public Builder(OnLoadMoreListener listener) {
            this.listener = listener;
        }

        public Builder autoLoadMore(boolean autoLoadMore) {
            this.autoLoadMore = autoLoadMore;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public RefreshLoadMoreLayout(Context context) {
        super(context);
    }

    public RefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Builder builder) {
        setEnableAutoLoadMore(builder.autoLoadMore);
        setOnRefreshListener(layout -> builder.listener.onRefresh());
        setOnLoadMoreListener(layout -> builder.listener.onLoadMore());
    }

    public void setCanRefresh(boolean canRefresh) {
        setEnableRefresh(canRefresh);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        setEnableLoadMore(canLoadMore);
    }

    public void stopRefresh() {
        finishRefresh();
    }

    public void stopLoadMore() {
        finishLoadMore();
    }
}
