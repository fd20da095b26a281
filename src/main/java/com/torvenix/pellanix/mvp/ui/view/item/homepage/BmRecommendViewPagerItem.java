/*
 * The home-page banner carousel. Its container is sized to 245 dp plus the status bar height. A
 * cycling pager adapter is built over a list this view keeps, and setBannerData refills that list,
 * sets the adapter again, starts auto-scroll and applies the page transformer. Taps come back
 * through OnBannerClick, which checks the network, logs the event, opens a web page or a deep
 * link, and reports the click.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.torvenix.pellanix.widget.banner.BannerClickListener;
import com.torvenix.pellanix.widget.banner.cyclebanner.CyclePageTransformer;
import com.torvenix.pellanix.widget.banner.cyclebanner.CyclePagerAdapter;
import com.torvenix.pellanix.widget.banner.cyclebanner.CycleViewPager;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 首页广告栏
 */
public class BmRecommendViewPagerItem extends LinearLayout implements BannerClickListener {

    private CycleViewPager bannerView;
    private FrameLayout bannerContainer;
    private CyclePagerAdapter pagerAdapter;
    /**
     * Passed to the adapter in initView. setBannerData refills this same list rather than
     * replacing the field.
     */
    private List<BmHomeAppInfoEntity> bannerItems = new ArrayList<>();
    /**
     * Event name used for TCAgent logging on a tap, set by setBannerData.
     */
    private String clickEvent;
    private Context context;

    public BmRecommendViewPagerItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BmRecommendViewPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BmRecommendViewPagerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bm_item_recommend_viewpager, this);
        bannerView = (CycleViewPager) findViewById(R.id.banner);
        bannerContainer = (FrameLayout) findViewById(R.id.frame_banner);
        // The context must be an Activity, because the cast would throw ClassCastException
        // otherwise. The height is 245 dp plus the status bar height, so the banner extends under
        // the status bar.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(context, 245)+StatusBarUtils.getStatusBarHeight((Activity) context)
        );
        // A 12 dp bottom margin separates the banner from the next section.
        layoutParams.setMargins(0, 0, 0, AutoSizeUtils.dp2px(context, 12));
        bannerContainer.setLayoutParams(layoutParams);
        pagerAdapter = new CyclePagerAdapter(getContext(), bannerItems);
        bannerView.setAdapter( pagerAdapter);
        // Routes page taps back to OnBannerClick on this view.
        pagerAdapter.setOnBannerClickListener(this);//设置点击事件的点击
        bannerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * bannerItems must not be null, because addAll would throw. Setting the adapter again makes
     * the pager read the refilled list.
     */
    public void setBannerData(List<BmHomeAppInfoEntity> bannerItems, String clickEvent) {
        this.bannerItems.clear();
        this.bannerItems.addAll(bannerItems);
        bannerView.setAdapter(pagerAdapter);
        // Auto-scroll starts on every call, so a later setAutoScroll(false) is needed to pause it.
        bannerView.startAutoScroll(true);
        bannerView.setPageTransformer(new CyclePageTransformer(bannerView));
        this.clickEvent = clickEvent;
    }

    public void setAutoScroll(boolean isAutoScroll) {
        // Without braces, the else belongs to the inner if: true starts scrolling, false stops it,
        // and a null pager does nothing.
        if (bannerView != null)
            if (isAutoScroll)
                bannerView.startAutoScroll(true);
            else
                bannerView.stopAutoScroll();
    }


    /**
     * 点击事件  点击广告栏的跳转
     */
    @Override
    public void OnBannerClick(int currentPosition) {
        // Without a network connection, the tap only shows a toast and nothing is logged.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            ToastUtils.show(getContext(), getContext().getString(R.string.network_err));
            return;
        }
        if (bannerItems == null || bannerItems.size() == 0)
            return;

        // currentPosition is used directly as an index, so it must fall within the current list.
        BmHomeAppInfoEntity localBanner = bannerItems.get(currentPosition);

        // The event is logged before the URL is checked, so it is recorded even when there is no
        // jump URL.
        TCAgent.onEvent(getContext(), clickEvent, localBanner.getName());
        if (!TextUtils.isEmpty(localBanner.getJumpUrl())) {
            if (!localBanner.getJumpUrl().contains("bbs.home")) {
                if (localBanner.getJumpUrl().contains("http")) {
                    DeepLinkRouter.openWebView(getContext(), localBanner.getJumpUrl(), localBanner.getJumpType(), localBanner.getName());
                } else {
                    DeepLinkRouter.navigateDeepLink(getContext(), localBanner.getJumpUrl(), localBanner.getName());
                }
            }
            // Reported only when the URL is non-empty, using the banner id and name.
            UserDataReporter.getInstance().reportAdClick(getContext(), String.valueOf(localBanner.getId()), localBanner.getName(), null, null);
        }

    }
}
