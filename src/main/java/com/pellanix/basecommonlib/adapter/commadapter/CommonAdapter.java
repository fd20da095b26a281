/*
 * Narrows MultiItemTypeAdapter to a single row layout: every view type inflates mLayoutId.
 */
package com.pellanix.basecommonlib.adapter.commadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 单一布局的适配器：每项用 layoutId 的布局，子类在 convert 里绑定数据。
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored. The parent supplies the layout params, but attach is false because
        // RecyclerView adds the row itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        // Listeners are attached once per holder here, not on every bind.
        setListener(holder);
        return holder;
    }
}
