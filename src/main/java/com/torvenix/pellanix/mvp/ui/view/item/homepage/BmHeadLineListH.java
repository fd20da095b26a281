/*
 * A horizontal strip of headline entries shown in a RecyclerView. setData puts a list into the
 * adapter. Tapping an entry starts NewsTopicDetailActivity with that entry's id, title and image
 * URL as extras.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pellanix.basecommonlib.widget.HorizontalRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.mvp.ui.activity.NewsTopicDetailActivity;
import com.torvenix.pellanix.mvp.ui.adapter.BmHeadLineListAdapter;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 首页推荐新游列表 横向
 */
public class BmHeadLineListH extends LinearLayout {

    private HorizontalRecyclerView recyclerView;
    private BmHeadLineListAdapter adapter;
    /**
     * Stored by setData.
     */
    private String source; //推荐来源


    /**
     * This is the constructor context; it is used both for the layout manager and to start the
     * detail activity.
     */
    private Context context;

    public BmHeadLineListH(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BmHeadLineListH(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BmHeadLineListH(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bm_item_recommend_new, this);
        recyclerView = findViewById(R.id.rv_recommend_h);
        // LinearLayoutManager is vertical by default, so the orientation must be set before it is
        // attached for the list to scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with null data; rows appear only after setData supplies a non-empty
        // list.
        adapter = new BmHeadLineListAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * item点击
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This cast assumes every adapter item is a BmHomeAppInfoEntity. A null entry at the
        // tapped position is ignored and starts nothing.
        BmHomeAppInfoEntity data = ((BmHomeAppInfoEntity) adapter.getData().get(position));
        if (data == null) {
            return;
        } else {
            Intent intent = new Intent(context, NewsTopicDetailActivity.class);
            // The detail screen receives these three extras under the keys "dataId", "title" and
            // "imgUrl".
            intent.putExtra("dataId", data.getDataId());
            intent.putExtra("title", data.getTitle());
            intent.putExtra("imgUrl", data.getImgUrl());
            context.startActivity(intent);
        }
    }


    public void setData(List<BmHomeAppInfoEntity> list, String source) {
        this.source = source;
        // A null or empty list leaves the current adapter data in place, so earlier entries stay
        // on screen.
        if (list != null && list.size() > 0) {
            adapter.setNewData(list);
        }
    }
}
