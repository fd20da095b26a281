/*
 * For one hot-search row, keeps the TextView showing the term and the LinearLayout used as its
 * click area, both found once by id.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaoheihe.gamebox.R;

/**
 * 热搜词汇列表项
 */

public class AutoTipsViewHolder extends RecyclerView.ViewHolder {

    private TextView hotSearchName;
    private LinearLayout clickContainer;

    /**
     * itemView must contain both ids. Otherwise the matching getter returns null.
     */
    public AutoTipsViewHolder(View itemView) {
        super(itemView);
        hotSearchName = itemView.findViewById(R.id.id_tv_item_hotSearch_name);
        clickContainer = itemView.findViewById(R.id.id_ll_item_hotSearch_clickContainer);
    }

    public TextView getHotSearchName() {
        return hotSearchName;
    }

    public LinearLayout getClickContainer() {
        return clickContainer;
    }
}
