/*
 * Wraps an item view for RecyclerView without caching any of its child views.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BmHomepageVViewHolder extends RecyclerView.ViewHolder {
    public BmHomepageVViewHolder(View itemView) {
        super(itemView);
    }
}
