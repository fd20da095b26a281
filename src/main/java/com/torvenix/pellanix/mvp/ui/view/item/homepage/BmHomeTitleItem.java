/*
 * The header row of a home module: setData takes the first list entry and passes its left, middle
 * and right titles to BmHomepageTitleView. The "more" icon is shown only when that entry has a
 * jump URL. Tapping the right title then logs, sends analytics and opens the link with the entry's
 * left title, data id and filter.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageTitleView;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 首页各模块标题
 */
public class BmHomeTitleItem extends LinearLayout {
    private BmHomepageTitleView titleView;
    private Context context;

    public BmHomeTitleItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BmHomeTitleItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BmHomeTitleItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }



    /**
     * Uses the context field, so each constructor assigns it before calling initViews.
     */
    public void initViews() {
        View layout = inflate(context, R.layout.home_title_item, this);
        titleView = layout.findViewById(R.id.id_iv_homepageVertical_titleview);
    }

    public void setData(List<BmHomeAppInfoEntity>  list, String pageName){
        // A null or empty list leaves the previous titles untouched.
        if (list == null || list.size() <= 0)
            return;

        BmHomeAppInfoEntity moduleData = list.get(0);
        titleView.setTitles(moduleData.getLeftTitle(), moduleData.getMiddleTitle(), moduleData.getRightTitle());

        // Only an entry with a non-empty URL gets the right-title click listener.
        if (TextUtils.isEmpty(moduleData.getJumpUrl())){
            titleView.setShowMoreIcon(false);
        }else {
            titleView.setShowMoreIcon(true);

            titleView.setRightTitleClickListener(view -> onMoreClicked(pageName, moduleData, view));
        }
    }

    private void onMoreClicked(String pageName, BmHomeAppInfoEntity moduleData,View view) {
        // The log tag "SY" and the analytics event both use pageName plus "-更多", with the left
        // title as detail.
        BmLogUtils.log("SY", pageName+"-更多"+moduleData.getLeftTitle());
        TCAgent.onEvent(getContext(), pageName+"-更多", moduleData.getLeftTitle());

        // The numeric data id is converted to a string for the router.
        DeepLinkRouter.navigateDeepLink(context, moduleData.getJumpUrl(), moduleData.getLeftTitle(),
                String.valueOf(moduleData.getDataId()),moduleData.getFilter());
    }
}
