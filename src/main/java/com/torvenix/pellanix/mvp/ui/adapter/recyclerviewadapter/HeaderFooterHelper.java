/*
 * Static helpers that add or remove a single header or footer view and turn holder positions into
 * data positions for a RecyclerView. Each method first reads the RecyclerView's current adapter
 * and acts only when that adapter is a HeaderAndFooterRecyclerViewAdapter. With any other adapter,
 * or none, the add and remove methods do nothing and the position methods return the holder's raw
 * position. Because the adapter is read on every call, it must already be set on the RecyclerView
 * for these helpers to have any effect.
 */
package com.torvenix.pellanix.mvp.ui.adapter.recyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderFooterHelper {

    /**
     * 添加头部
     */
    public static void addHeader(RecyclerView recyclerView, View header) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;

            // Adds only when there is no header yet, so repeated calls keep one header and any
            // later view passed in is dropped without notice.
            if (headerAndFooterRecyclerViewAdapter.getHeaderViewsCount() == 0) {//没有头
                headerAndFooterRecyclerViewAdapter.addHeaderView(header);
            }
        }
    }

    /**
     * 添加脚部
     */
    public static void addFooter(RecyclerView recyclerView, View footer) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;

            // Footers follow the same one-only rule as headers: a footer passed while one already
            // exists is ignored.
            if (headerAndFooterRecyclerViewAdapter.getFooterViewsCount() == 0) {//没有脚
                headerAndFooterRecyclerViewAdapter.addFooterView(footer);
            }
        }
    }

    /**
     * 移除脚部
     */
    public static void removeFooter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;

            // With no footer present this call does nothing; otherwise it removes whatever view
            // getFooterView returns.
            if (headerAndFooterRecyclerViewAdapter.getFooterViewsCount() > 0) {
                headerAndFooterRecyclerViewAdapter.removeView(headerAndFooterRecyclerViewAdapter.getFooterView());
            }
        }
    }

    /**
     * 移除头部
     */
    public static void removeHeader(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;

            // With no header present this call does nothing; otherwise it removes whatever view
            // getHeaderView returns.
            if (headerAndFooterRecyclerViewAdapter.getHeaderViewsCount() > 0) {
                headerAndFooterRecyclerViewAdapter.removeView(headerAndFooterRecyclerViewAdapter.getHeaderView());
            }
        }
    }

    public static int getRealLayoutPosition(RecyclerView recyclerView,RecyclerView.ViewHolder viewHolder) {

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter!=null && adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            // Subtracts the header count so the first data row maps to 0; e.g. one header and
            // layout position 3 gives data position 2.
            if (headerAndFooterRecyclerViewAdapter.getHeaderViewsCount()>0){
               return viewHolder.getLayoutPosition()-headerAndFooterRecyclerViewAdapter.getHeaderViewsCount();
            }
        }
        return viewHolder.getLayoutPosition();
    }

    public static int getRealAdapterPosition(RecyclerView recyclerView,RecyclerView.ViewHolder viewHolder) {

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter!=null && adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if (headerAndFooterRecyclerViewAdapter.getHeaderViewsCount()>0){
               // Applies the same header shift to the adapter position; e.g. one header and
               // adapter position 1 gives data position 0.
               return viewHolder.getAdapterPosition()-headerAndFooterRecyclerViewAdapter.getHeaderViewsCount();
            }
        }
        return viewHolder.getAdapterPosition();
    }

}
