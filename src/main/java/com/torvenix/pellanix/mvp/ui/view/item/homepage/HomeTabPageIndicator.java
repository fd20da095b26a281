/*
 * Shows a header with two tab titles and a "more" link above two app grids, one per tab, with only
 * one grid visible at a time. bindData fills both tabs from the first two entries and subscribes
 * throttled click streams. Tab clicks record the chosen tab in selectedPage, and the "more" click
 * reads it later to open the matching entry's page. setIndicatorTextView restyles the titles to
 * mark the chosen tab.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 首页可切换的两页指示器
 */

public class HomeTabPageIndicator extends FrameLayout {

    // 更多查看
    private TextView moreView;

    // 页签标题
    private TextView page1TextView;
    private TextView page2TextView;
    private RelativeLayout indicatorContainer;
    private HomePageSubAppGridView page1View;
    private HomePageSubAppGridView page2View;
    /**
     * 0 means the first tab and 1 the second. The tab click handlers write it and the "more"
     * handler reads it at click time. It starts at 0 to match page1View being visible first.
     */
    private int selectedPage = 0;
    /**
     * Holds the current bind's click subscriptions. clear() disposes them but, unlike dispose(),
     * keeps the container usable for the next bind.
     */
    private final CompositeDisposable clicks = new CompositeDisposable();

    public HomeTabPageIndicator(@NonNull Context context) {
        super(context);
        this.initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.bm_item_hometabpage_indicator_p, this);
        moreView = (TextView) findViewById(R.id.view_homepage_more);
        page1TextView = (TextView) findViewById(R.id.tv_item_page1);
        page2TextView = (TextView) findViewById(R.id.tv_item_page2);
        indicatorContainer = findViewById(R.id.rl_item_hometabpage);
        // The grids are created here rather than in the layout, each with its own LayoutParams.
        // Both are placed below the same header, so they overlap and visibility decides which one
        // shows.
        page1View = new HomePageSubAppGridView(context);
        page2View = new HomePageSubAppGridView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_hometabpage);
        // A 10 dp top gap, converted to pixels with AutoSizeUtils for the current screen.
        layoutParams.setMargins(0, AutoSizeUtils.dp2px(context, 10), 0, 0);
        page1View.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.rl_hometabpage);
        layoutParams1.setMargins(0, AutoSizeUtils.dp2px(context, 10), 0, 0);
        page2View.setLayoutParams(layoutParams1);
        // The initial state matches selectedPage 0: the first grid is shown and the second is
        // GONE.
        page1View.setVisibility(VISIBLE);
        page2View.setVisibility(GONE);
        indicatorContainer.addView(page1View);
        indicatorContainer.addView(page2View);

    }

    /**
     * Does nothing unless limit is true. Each call replaces the click subscriptions of the previous
     * bind. The selectedPage argument and downloadFlagMap are not used; the field keeps its own
     * value.
     */
    @SuppressLint("CheckResult")
    public void bindData(List<BmHomeAppInfoEntity> data,
                         ConcurrentHashMap<Long, Integer> downloadFlagMap, int selectedPage, boolean limit, String type) {
        if (limit) {
            // Without clearing, every rebind would add another subscriber, and one tap would run a
            // handler once for each earlier bind.
            clicks.clear();
            // With fewer than two entries the titles and grids keep their previous contents, yet
            // the click handlers below are still registered.
            if (data != null && data.size() >= 2) {
                page1TextView.setText(data.get(0).getName());
                page2TextView.setText(data.get(1).getName());
                // Each grid gets the label type + "-" + tab name, so type "home" and name "Hot"
                // give "home-Hot".
                page1View.setData(data.get(0).getSubList(), type + "-" + data.get(0).getName());
                page2View.setData(data.get(1).getSubList(), type + "-" + data.get(1).getName());
            }
            List<BmHomeAppInfoEntity> finalData = data;
            // throttleFirst passes the first tap and drops further taps within the next second, so
            // a double tap opens only one page.
            clicks.add(RxView.clicks(moreView).throttleFirst(1, TimeUnit.SECONDS).subscribe(click ->  {
                if (finalData != null && finalData.size() >= 2) {
                    // Read when tapped, so it follows the tab chosen by the latest tab click
                    // rather than its value at bind time.
                    if (this.selectedPage == 0) {
                        TCAgent.onEvent(getContext(), "首页-更多", finalData.get(0).getName());
                        DeepLinkRouter.openIndicatorPage(getContext(), finalData.get(0).getJumpUrl(), finalData.get(0).getName(), String.valueOf(finalData.get(0).getDataId()));
                    } else {
                        TCAgent.onEvent(getContext(), "首页-更多", finalData.get(1).getName());
                        DeepLinkRouter.openIndicatorPage(getContext(), finalData.get(1).getJumpUrl(), finalData.get(1).getName(), String.valueOf(finalData.get(1).getDataId()));
                    }

                }
            }));
            List<BmHomeAppInfoEntity> finalData1 = data;
            // The analytics lookup here checks only for null; the second tab also checks that
            // its entry exists.
            clicks.add(RxView.clicks(page1TextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
                    // Updates the shared selection first, so setIndicatorTextView and the event
                    // label below both use tab 0.
                    this.selectedPage = 0;
                    page1View.setVisibility(VISIBLE);
                    page2View.setVisibility(GONE);
                    setIndicatorTextView(this.selectedPage);
                    if (finalData1 != null){
                        TCAgent.onEvent(getContext(), (type + "-" + finalData1.get(this.selectedPage).getName()));
                    }
                }
            ));
            List<BmHomeAppInfoEntity> finalData2 = data;
            clicks.add(RxView.clicks(page2TextView).throttleFirst(1,TimeUnit.SECONDS).subscribe(click ->{
                // Mirrors the first tab's handler, using index 1.
                this.selectedPage = 1;
                page1View.setVisibility(GONE);
                page2View.setVisibility(VISIBLE);
                setIndicatorTextView(this.selectedPage);
                if (finalData2 != null && finalData2.size() >= 2){
                    TCAgent.onEvent(getContext(), (type + "-" + finalData2.get(this.selectedPage).getName()));
                }
            }));
        }
    }

    /**
     * 0 gives the first title the highlight colour and background drawable and clears the second
     * title. Any other value does the reverse. The colours and the drawable come from the
     * com.torvenix.welfare resources.
     */
    private void setIndicatorTextView(int i) {
        if (i == 0) {
            page1TextView.setTextColor(getContext().getResources().getColor(com.torvenix.welfare.R.color.color_101A1E));
            page1TextView.setBackgroundResource(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg);
            page2TextView.setTextColor(getContext().getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
            // setBackground(null) removes the highlight drawable from the title that is not
            // selected.
            page2TextView.setBackground(null);
        } else {
            page1TextView.setTextColor(getContext().getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
            page1TextView.setBackground(null);
            page2TextView.setTextColor(getContext().getResources().getColor(com.torvenix.welfare.R.color.color_101A1E));
            page2TextView.setBackgroundResource(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg);
        }
    }
}
