/*
 * Builds the trade-record screen: a ViewPager of five list fragments fed by SectionsPagerAdapter,
 * with a MagicIndicator tab strip whose titles come from the transaction_record_tabs array.
 * initData must set tabTitles and viewPager before calling initIndicator, because the navigator
 * adapter reads both. ViewPagerHelper.bind makes the indicator follow swipes, while each title's
 * click listener moves the pager, so tabs and pages stay in step in both directions.
 */
package com.melvoto.mvp.view.activity;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.melvoto.R;
import com.melvoto.mvp.adapter.SectionsPagerAdapter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.mvp.view.fragment.AlreadyPurchasedFragment;
import com.melvoto.mvp.view.fragment.AlreadySoldFragment;
import com.melvoto.mvp.view.fragment.ClosedFragment;
import com.melvoto.mvp.view.fragment.InAuditFragment;
import com.melvoto.mvp.view.fragment.InSaleFragment;
import com.melvoto.mvp.view.fragment.base.AtBaseFragment;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.torvenix.basecommonres.view.BamenActionBar;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 交易记录：审核中、出售中、已出售、已购买、已关闭五个列表，一页一个。
 */
public class TransactionRecordActivity extends AtBaseActivity {

    /**
     * The tab count comes from this array and the page count from the fragment list, so the array
     * needs one title per fragment, in the same order.
     */
    private String[] tabTitles;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.transaction_record_activity;
    }

    @Override
    public void initData() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitleWithColorRes(getString(R.string.transaction_record), R.color.black_000000);
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(v -> finish());

        // Titles match pages by index: entry 0 labels InAuditFragment, entry 4 labels
        // ClosedFragment.
        tabTitles = resources.getStringArray(R.array.transaction_record_tabs);
        List<AtBaseFragment> fragments = new ArrayList<>();
        // The order of these adds fixes page indexes 0 to 4, which are the indexes that title
        // clicks pass to setCurrentItem.
        fragments.add(new InAuditFragment());
        fragments.add(new InSaleFragment());
        fragments.add(new AlreadySoldFragment());
        fragments.add(new AlreadyPurchasedFragment());
        fragments.add(new ClosedFragment());
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager = findViewById(R.id.record_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Called last, after viewPager is assigned, because the title click listeners and
        // ViewPagerHelper.bind both use it.
        initIndicator();
    }

    private void initIndicator() {
        MagicIndicator indicator = findViewById(R.id.record_indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the string array, not the fragment list.
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // A new title view is made for each index; it is held as SimplePagerTitleView only
                // to set its text and colors.
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(tabTitles[index]);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_8A9197));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_101A1E));
                // index is effectively final, so each tab's listener jumps to its own page; for
                // example, tapping the third title selects AlreadySoldFragment.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(2);
                // The line size is given in dp and converted to pixels with AutoSizeUtils.dp2px:
                // 20 dp wide and 3 dp high.
                lineIndicator.setLineWidth(AutoSizeUtils.dp2px(context, 20));
                lineIndicator.setLineHeight(AutoSizeUtils.dp2px(context, 3));
                lineIndicator.setColors(ContextCompat.getColor(context, R.color.color_101A1E));
                return lineIndicator;
            }
        });
        indicator.setNavigator(navigator);
        // Bound after setNavigator, so swiping moves the indicator line and selects the matching
        // title.
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
