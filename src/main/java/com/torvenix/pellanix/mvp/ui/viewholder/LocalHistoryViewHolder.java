/*
 * For one local search-history row, keeps the TextView showing the past query and the LinearLayout
 * used as its click area, both found once by id.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaoheihe.gamebox.R;

/**
 * 本地搜索历史记录
 */

public class LocalHistoryViewHolder extends RecyclerView.ViewHolder {

    private TextView localHistoryName;
    private LinearLayout clickContainer;

    /**
     * itemView must contain both ids. Otherwise the matching getter returns null.
     */
    public LocalHistoryViewHolder(View itemView) {
        super(itemView);
        localHistoryName = itemView.findViewById(R.id.id_tv_item_localHistory_name);
        clickContainer = itemView.findViewById(R.id.id_ll_item_localHistory_clickContainer);
    }

    public TextView getLocalHistoryName() {
        return localHistoryName;
    }

    public LinearLayout getClickContainer() {
        return clickContainer;
    }
}
