/*
 * A horizontal strip of recommended apps. One adapter is created in initView and fed later by
 * setData, which also stores the event prefix. A tap reads the entity at that position, logs a
 * TCAgent event, opens the app's jump URL through DeepLinkRouter, and reports an ad click through
 * UserDataReporter. Each of these uses the most recent prefix.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pellanix.basecommonlib.widget.HorizontalRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.mvp.ui.adapter.BmRecommendAppItemHAdapter;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.datacollect.upload.UserDataReporter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class BmRecommendNewH extends LinearLayout {
    private HorizontalRecyclerView recyclerView;
    private BmRecommendAppItemHAdapter adapter;
    private Context context;
    private String eventPrefix;
    /**
     * Only the two-argument constructor sets this before initView, so the adapter gets a real type
     * only from that constructor and gets null from the others.
     */
    private String adapterType;


    public BmRecommendNewH(Context context, String adapterType) {
        super(context);
        this.context = context;
        this.adapterType = adapterType;
        initView();
    }

    public BmRecommendNewH(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BmRecommendNewH(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BmRecommendNewH(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bm_item_recommend_new, this);
        recyclerView = findViewById(R.id.rv_recommend_h);
        // Horizontal orientation makes the list scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data. setData supplies the list later.
        adapter = new BmRecommendAppItemHAdapter(null, adapterType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BmHomeAppInfoEntity bmHomeAppInfoEntity = (BmHomeAppInfoEntity) adapter.getData().get(position);
                // For example, prefix "home" gives the event name "home-进入应用详情", with the app name
                // as the label.
                TCAgent.onEvent(context, eventPrefix + "-进入应用详情", bmHomeAppInfoEntity.getApp().getName());
                // The app id is passed as a string alongside the jump URL.
                DeepLinkRouter.navigateDeepLink(context,bmHomeAppInfoEntity.getApp().getJumpUrl(),String.valueOf(bmHomeAppInfoEntity.getApp().getId()));
                UserDataReporter.getInstance().reportAdClick(context, "", eventPrefix, String.valueOf(bmHomeAppInfoEntity.getApp().getId()), bmHomeAppInfoEntity.getApp().getName());

            }
        });
    }

    public void setData(List<BmHomeAppInfoEntity> appInfoEntities, String eventPrefix) {
        // The prefix is updated even when the list is empty, which affects later click events.
        this.eventPrefix = eventPrefix;
        // A null or empty list keeps whatever the adapter already shows.
        if (appInfoEntities != null && appInfoEntities.size() > 0) {
            adapter.setNewData(appInfoEntities);
        }
    }
}
