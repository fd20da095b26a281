/*
 * A points-detail screen registered as an ARouter route. It shows the user's point total at the
 * top above three tabs, each an IntegralDetailFragment told its tab index through the "style"
 * argument. A MagicIndicator navigator built from titles is bound to the ViewPager, so tab clicks
 * and swipes stay in sync. After the pages are set up, UserPointPresenter loads the point total
 * and answers through showUserPoint.
 */
package com.torvenix.membercenter.mvp.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.example.membercenter.R;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.membercenter.adapter.SectionsPagerAdapter;
import com.torvenix.membercenter.bean.UserPointBean;
import com.torvenix.membercenter.mvp.contract.UserPointContract;
import com.torvenix.membercenter.mvp.presenter.UserPointPresenter;
import com.torvenix.membercenter.mvp.view.fragment.IntegralDetailFragment;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Route(path = "/membercenter/IntegralDetailedActivity")
public class IntegralDetailedActivity extends BmBaseActivity implements UserPointContract.UserPointView {
    private TextView myIntegralText;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;
    private CommonNavigatorAdapter navigatorAdapter;
    private BamenActionBar actionBar;
    private UserPointContract.UserPointLoader presenter;

    @Override
    public void initViews() {
        findViews();
        setListeners();
        initData();
    }

    private void initData() {
        actionBar.setMiddleTitleAndColor("积分明细", "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.icon_back);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        //标题;
        titles.add("全部");
        titles.add("收入");
        titles.add("支出");
        //fragment部分
        for (int i = 0; i < titles.size(); i++) {
            IntegralDetailFragment integralDetailFragment = new IntegralDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("style", i);
            integralDetailFragment.setArguments(bundle);
            fragments.add(integralDetailFragment);
        }
        // The navigator adapter reads titles for its count and labels, so titles must be filled
        // before this call.
        initMagicIndicator();
        adapter.setFragments(fragments);
        // A limit of 4 is above the three pages, so every fragment stays alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);

        presenter = new UserPointPresenter(this,this);
        presenter.loadUserPoint();
    }

    private void initMagicIndicator() {
        //自定义导航栏
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 before titles is created, so the navigator can be built before the
                // data exists.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //设置圆角
                indicator.setRoundRadius(10);
                indicator.setMode(2);
                // The line width is 40dp, converted to pixels for the current screen with
                // AutoSizeUtils.
                indicator.setLineWidth(AutoSizeUtils.dp2px(context,40));
                indicator.setColors(0xFFFF7F2C);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The plain title view is wrapped in a badge view, which the navigator displays.
                BadgePagerTitleView badge = new BadgePagerTitleView(context);
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(0xFF909090);
                titleView.setSelectedColor(Color.BLACK);
                TextPaint paint = titleView.getPaint();
                paint.setFakeBoldText(true);
                // index is captured per tab, so each click selects its own page.
                titleView.setOnClickListener(view -> onTitleClick(index,view));
                //将标题放入角标视图
                badge.setInnerPagerTitleView(titleView);
                return badge;
            }
            private void onTitleClick(final int index, View view) {
                viewPager.setCurrentItem(index);
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(this);
        //设置导航栏的适配器
        commonNavigator.setAdapter(navigatorAdapter);
        //等分UI
        commonNavigator.setAdjustMode(true);
        //将设置好的commonNavigator设置给MagicIndicator
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are shown between the tab titles, with 15dp of divider padding converted to
        // pixels.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(AutoSizeUtils.dp2px(this,15));
        //ViewPager和滑动指示器关联起来
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setListeners() {
        actionBar.getBackBtn().setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void findViews() {
        myIntegralText = findViewById(R.id.tv_my_integral);
        magicIndicator = findViewById(R.id.mi_detail);
        viewPager = findViewById(R.id.vp_integral);
        actionBar = findViewById(R.id.title_actionbar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_detailed;
    }

    @Override
    public void showUserPoint(UserPointBean bean) {
        if (bean != null){
            // A null bean leaves the text as it was. Otherwise the fixed prefix is followed by the
            // amount.
            myIntegralText.setText("我的积分："+bean.getAmount());
        }
    }
}
