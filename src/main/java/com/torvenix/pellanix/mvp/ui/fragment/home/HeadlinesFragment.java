/*
 * Shows the headlines screen: an action bar with a search button, a scrollable tab strip and a
 * ViewPager with one child page per news tab. On view creation it builds the pager and the tab
 * strip, then asks a HeadlinePresenter for page 1 of home content, and the presenter answers
 * through showHomeContent. That callback finds the first template coded newsTab and rebuilds the
 * shared tabTitles and fragments lists in step. It then notifies both the navigator and the pager
 * adapter. With no usable data a default page is shown, and tapping it repeats the request; page-1
 * results are also cached. An EventBus event with flag 4 scrolls the visible child page back to
 * its top.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pellanix.basecommonlib.entity.HomeScollEvent;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.daasuu.ei.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.data.model.home.DataHomeContentBean;
import com.torvenix.pellanix.mvp.contract.HomeContentContract;
import com.torvenix.pellanix.mvp.presenter.HeadlinePresenter;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.torvenix.pellanix.mvp.ui.activity.search.BmSearchActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.torvenix.basecommonres.view.BamenActionBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeadlinesFragment extends BaseObserverFragment implements HomeContentContract.View2 {

    @BindView(R.id.action_bar)
    BamenActionBar actionBar;
    @BindView(com.xiaoheihe.gamebox.R.id.mi_headlines)
    MagicIndicator mi_headlines;
    @BindView(com.xiaoheihe.gamebox.R.id.vp_headlines)
    ViewPager vp_headlines;
    @BindView(com.xiaoheihe.gamebox.R.id.include_default_page)
    View include_default_page;

    private HomeContentContract.Presenter presenter;
    private CommonNavigator navigator;
    /**
     * This is the same list instance handed to the pager adapter in initPager, so populateTabs
     * must edit it in place and never replace it.
     */
    private List<Fragment> fragments;
    private SectionsPagerAdapter pagerAdapter;
    /**
     * Tab titles, index-aligned with fragments; populateTabs refills both on each successful load.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Holds the last non-empty response. populateTabs passes it to the first tab's fragment, so it
     * must be assigned before populateTabs runs.
     */
    private DataHomeContentBean homeContent;
    /**
     * Page number sent to the presenter. Nothing shown here changes it from 1, so every successful
     * load is also cached.
     */
    private int currentPage = 1;

    @Override
    public int getLayoutId() {
        return com.xiaoheihe.gamebox.R.layout.fragment_headlines;
    }

    @Override
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        // Full-width placeholder whose height equals the status bar height reported for the host
        // activity.
        return new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        initPager();
        initNavigator();
        bindDefaultPageClick();
        // The presenter is created only after the pager and navigator exist, because its reply
        // fills both.
        presenter = new HeadlinePresenter(this, getContext());
        presenter.requestHomeContent(currentPage);
        showLoadingDialog(getString(com.xiaoheihe.gamebox.R.string.loading));
    }

    private void bindDefaultPageClick() {
        // The default page doubles as a retry button: tapping it reloads the same page with the
        // loading dialog shown.
        include_default_page.setOnClickListener(this::reloadData);
    }

    private void reloadData(View view){
        showLoadingDialog(getString(com.xiaoheihe.gamebox.R.string.loading));
        presenter.requestHomeContent(currentPage);
    }

    private void initPager() {
        fragments = new ArrayList<>();
        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        vp_headlines.setAdapter(pagerAdapter);
    }

    /**
     * eventbus 监听首页滚动到顶部
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScoll(HomeScollEvent event){
        // Only flag 4 concerns this screen; events with other flags are ignored here.
        if(event.flag == 4){
           scrollToTop();
        }
    }

    /**
     * Forwards the request to whichever of the two child fragment types is on the current page.
     * Any other fragment type is left alone, and nothing happens before initPager has created the
     * adapter.
     */
    public void scrollToTop(){
        if(pagerAdapter!=null){
            Fragment item = pagerAdapter.getItem(vp_headlines.getCurrentItem());
            if(item instanceof HeadlinesAllItemFragment){
                ((HeadlinesAllItemFragment) item).scrollToTop();
            }else if(item instanceof HeadlinesItemFragment){
                ((HeadlinesItemFragment) item).scrollToTop();
            }
        }
    }

    private void initNavigator() {
        // Without a context nothing is built and navigator stays null.
        if (getContext() == null) {
            return;
        }
        navigator = new CommonNavigator(getContext());
        // Adjust mode off lets titles keep their own width and scroll, instead of being stretched
        // to fill the strip. The pivot of 0.25 keeps the selected title about a quarter of the way
        // across while scrolling.
        navigator.setAdjustMode(false);
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
                                 @Override
                                 public int getCount() {
                                     // Count follows tabTitles, so navigator.notifyDataSetChanged
                                     // in populateTabs is what makes new tabs appear.
                                     return tabTitles == null ? 0 : tabTitles.size();
                                 }

                                 @Override
                                 public IPagerTitleView getTitleView(Context context, final int index) {
                                     // Returns null while the fragment is detached, because the
                                     // colours below need the fragment's context.
                                     if (getContext() == null) {
                                         return null;
                                     }
                                     com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView simplePagerTitleView = new com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView(context);
                                     simplePagerTitleView.setText(tabTitles.get(index));
                                     simplePagerTitleView.setClipColor(ContextCompat.getColor(getContext(), com.torvenix.welfare.R.color.color_101A1E));
                                     simplePagerTitleView.setTextColor(ContextCompat.getColor(getContext(), com.torvenix.welfare.R.color.color_62696F));
                                     // Selecting the page with the same index relies on tabTitles
                                     // and fragments staying index-aligned.
                                     simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));
                                     return simplePagerTitleView;
                                 }

                                 private void onTabClick(int index, View v) {
                                     vp_headlines.setCurrentItem(index);
                                 }

                                 @Override
                                 public IPagerIndicator getIndicator(Context context) {
                                     if (getContext() == null) {
                                         return null;
                                     }
                                     LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                                     linePagerIndicator.setRoundRadius(10.0f);
                                     linePagerIndicator.setMode(2);
                                     linePagerIndicator.setLineWidth(AutoSizeUtils.dp2px(context, 20));
                                     linePagerIndicator.setLineHeight(AutoSizeUtils.dp2px(context, 2));
                                     linePagerIndicator.setColors(ContextCompat.getColor(getContext(), com.torvenix.welfare.R.color.color_62696F));
                                     return linePagerIndicator;
                                 }
                             }
        );
        mi_headlines.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        // Dividers go only between titles, padded by 15dp.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(AutoSizeUtils.dp2px(getContext(), 15));
        // Links the strip to the pager, so swiping pages moves the indicator and the selected
        // title.
        com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper.bind(mi_headlines, vp_headlines);
    }

    private void initActionBar() {
        actionBar.setLeftTitle("头条");
        actionBar.setRightBtnResource(com.xiaoheihe.gamebox.R.drawable.icon_search);
        actionBar.setSplitViewVisible(false);
        actionBar.getRightBtn().setOnClickListener(this::onSearchClick);
    }

    /**
     * Picks a random cached hot word as the search hint. The hint stays empty when the hot_words
     * cache is empty, the list is empty or null, or parsing throws.
     */
    private void onSearchClick(View view) {
        //随机获取search hint
        Random random = new Random();
        String hintString = "";
        String hotWordStr = CacheManager.get(getContext()).getAsString("hot_words");
        if (!TextUtils.isEmpty(hotWordStr)) {
            try {
                Gson gson = new Gson();
                List<HotWordsInfo> wordsInfoList = gson.fromJson(hotWordStr, new TypeToken<List<HotWordsInfo>>() {
                }.getType());
                if (wordsInfoList != null && wordsInfoList.size() > 0) {
                    // For example, with five cached words nextInt(5) returns 0 to 4, so each word
                    // is equally likely.
                    HotWordsInfo wordsInfo = wordsInfoList.get(random.nextInt(wordsInfoList.size()));
                    hintString = wordsInfo.getWord();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The search activity is opened in every case, with an empty hint if none was found.
        startActivity(new Intent(getContext(), BmSearchActivity.class).putExtra("hintString", hintString));
    }

    @Override
    public void showHomeContent(DataHomeContentBean homeContent) {
        dismissLoadingDialog();
        // On a null or empty response the placeholder is shown, and the old homeContent and any
        // existing tabs are left as they were.
        if(homeContent == null || homeContent.getTemplates() == null || homeContent.getTemplates().size()==0){
            include_default_page.setVisibility(View.VISIBLE);
            return;
        }
        this.homeContent = homeContent;
        boolean hasData = false;
        for (BmHomeNewTemplates entity : homeContent.getTemplates()) {
            // Only the first newsTab template with non-empty data is used; any later ones are
            // skipped by the break.
            if ("newsTab".equals(entity.getCode()) && entity.getData() != null && entity.getData().size() > 0) {
                populateTabs(entity.getData());
                hasData = true;
                break;
            }
        }
        if (hasData){
            include_default_page.setVisibility(View.GONE);
        } else {
            include_default_page.setVisibility(View.VISIBLE);
        }
        // The cache is written even when no newsTab data was found, as long as the templates were
        // non-empty.
        if (currentPage==1) cacheHomeContent(homeContent);
    }

    /**
     * Rebuilds titles and child fragments from the newsTab entries and refreshes both views. The
     * navigator must already exist here.
     */
    private void populateTabs(List<BmHomeAppInfoEntity> appInfoList) {
        if (appInfoList == null) {
            return;
        }
        fragments.clear();
        tabTitles.clear();
        for (int i = 0;i<appInfoList.size();i++){
            BmHomeAppInfoEntity appInfo = appInfoList.get(i);
            // A nameless entry is skipped for both lists, which keeps titles and fragments
            // aligned.
            if (TextUtils.isEmpty(appInfo.getName())){
                continue;
            }
            tabTitles.add(appInfo.getName());
            // i is the index in the raw list, not the tab index. Names ["All", "", "Games"] give
            // two tabs, the first with the all-items fragment. If the first name is empty, no
            // all-items tab appears at all.
            if (i==0){
                fragments.add(HeadlinesAllItemFragment.newInstance(homeContent));
            } else {
                fragments.add(HeadlinesItemFragment.newInstance(appInfo.getDataId()));
            }
        }
        navigator.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
    }

    private void cacheHomeContent(DataHomeContentBean homeContent) {
        // Nothing is cached when there is no activity or ObjectUtils treats the content as empty.
        if (getActivity() == null || ObjectUtils.isEmpty(homeContent)){
            return;
        }
        // The same content is stored under headlinescache in LoadingActivity's static dataCache
        // and in CacheManager, where 600 is passed as the third argument.
        LoadingActivity.dataCache.put("headlinescache",homeContent);
        CacheManager.get(getActivity().getApplication()).put("headlinescache",homeContent,600);
    }

}
