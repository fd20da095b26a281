/*
 * Shows an auto-scrolling image carousel on the homepage, with a cycling pager for the entries of
 * a list and a circle indicator that tracks the current page. setData builds the adapter, starts
 * auto-scroll and adds a page-change listener. That listener maps the pager's position to the real
 * item index before it forwards scroll offsets to the indicator. Tapping an item reports a browse
 * for information-detail links, then opens http links in a web view and routes any other value as
 * a deep link. setAutoScroll lets the host pause and resume scrolling.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.ScaleCircleNavigator;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.AppDataHelper;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.widget.banner.cyclebanner.CycleViewPager;
import com.torvenix.pellanix.widget.banner.cyclebanner.SmoothPagerAdapter;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 主页轮播资讯
 */

public class BmImageViewPager extends RelativeLayout {
    private CycleViewPager viewPager;
    private SmoothPagerAdapter adapter;
    private MagicIndicator indicator;
    private ScaleCircleNavigator navigator;

    public BmImageViewPager(Context context) {
        super(context);
        initView();
    }

    public BmImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmImageViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The selected and normal dot colours come from the welfare module's resources. The navigator
     * is attached to the indicator here, but its page count is set only in setData.
     */
    private void initView() {
        inflate(getContext(), R.layout.bm_viewpager_iamge, this);
        viewPager = findViewById(R.id.vp_iamge_item);
        indicator = findViewById(R.id.mi_image_item);
        navigator = new ScaleCircleNavigator(getContext());
        navigator.setSelectColor(getContext().getResources().getColor(com.torvenix.welfare.R.color.color_101A1E));
        navigator.setNormalColor(getContext().getResources().getColor(com.torvenix.welfare.R.color.color_DDDDDD));
        indicator.setNavigator(navigator);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    public void setData(List<BmHomeAppInfoEntity> list) {
        // A null list is ignored, and whatever was shown before stays in place.
        if (list == null) {
            return;
        }

        adapter = new SmoothPagerAdapter(getContext(), list);
        // The adapter reports the tapped index, which onItemClick looks up in this same list.
        adapter.setOnItemClickListener(( i) -> onItemClick(list,i));
        viewPager.setAdapter(adapter);
        viewPager.startAutoScroll(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Kept per listener; it holds the last real item index read from the pager.
            int currentPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // During auto-scroll only settled positions, with an offset of exactly 0, are
                // forwarded. The indicator therefore steps from dot to dot instead of following
                // the slide.
                if (viewPager.isAutoScrolling()) {
                    if (positionOffset == 0.0f) {
                        currentPosition = viewPager.getRealItem();
                        indicator.onPageScrolled(currentPosition, positionOffset, positionOffsetPixels);
                    }
                } else {
                    // During a manual drag the position comes from the real item rather than the
                    // raw pager position. The offset is inverted before it is forwarded, so an
                    // offset of 0.3 reaches the indicator as 0.7.
                    currentPosition = viewPager.getRealItem();
                    if (positionOffset != 0) {
                        indicator.onPageScrolled(currentPosition, 1.0f - positionOffset, positionOffsetPixels);
                    } else {
                        indicator.onPageScrolled(currentPosition, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The scroll state is forwarded unchanged, so the indicator sees dragging and
                // settling begin and end.
                indicator.onPageScrollStateChanged(state);
            }
        });
        // The dot count equals the list size; for example, five entries give five dots.
        navigator.setViewPagerCount(list.size());
    }

    private void onItemClick(List list, int i) {
        if (i > list.size()) {
            return;
        }
        // The id and jumpUrl come from the same entry. An empty jumpUrl fails both checks below
        // and goes straight to navigateDeepLink.
        int id = ((BmHomeAppInfoEntity) list.get(i)).getId();
        String jumpUrl = ((BmHomeAppInfoEntity) list.get(i)).getJumpUrl();
            // This is a substring match, so any URL that contains the configured
            // information-detail address counts as a browse of item id.
            if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.contains(BaseAppConfig.informationDetailUrl))
                AppDataHelper.reportBrowseData(getContext(), id);
        // Also a substring test. Any URL containing "http", including https ones, opens in the web
        // view, and everything else is routed as a deep link.
        if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("http"))
            DeepLinkRouter.openWebView(getContext(), jumpUrl,1,"");
        else
            DeepLinkRouter.navigateDeepLink(getContext(), jumpUrl);
    }


    public void setAutoScroll(boolean isAutoScroll) {
        if (viewPager != null) {
            // True restarts auto-scroll and false stops it.
            if (isAutoScroll) {
                viewPager.startAutoScroll(true);
            } else {
                viewPager.stopAutoScroll();
            }
        }
    }

}
