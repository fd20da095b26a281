/*
 * Shows a tabbed screen whose tabs and pages come from one of three sources: a parcelable tab tree
 * passed in the intent when there is no pageCode extra, a tag list loaded by the presenter when
 * pageCode is "tagname", or an indicator template loaded by the presenter for any other pageCode.
 * Each source fills the shared fragments list, gives it to the pager adapter, gives a tab list of
 * the same length and order to TabTitleAdapter, and then selects selectedIndex. LoadSir covers the
 * pager with loading, empty, error or timeout states, and EventBus download events keep the title
 * bar's download badge current.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.torvenix.pellanix.data.appdetails.TagListEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorChildEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorTemplates;
import com.torvenix.pellanix.mvp.contract.IndicatorTagContract;
import com.torvenix.pellanix.mvp.presenter.IndicatorTagPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.AppCommonInsicatorTwoFragment;
import com.torvenix.pellanix.mvp.ui.fragment.base.AppCommonListFragment;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageDetailTitleView;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectWrapper;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app的更多界面
 */
public class AppCommonIndicatorActivity extends BamenActivity  implements IndicatorTagContract.View2 {

    /**
     * Page fragments in tab order; each builder only appends, so index i here must match index i
     * of the tab list given to TabTitleAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Replaced by the intent extra in initViews; after that it picks both the data source and the
     * argument layout that addTabFragments uses for list pages.
     */
    private String pageCode = "pageCode";
    private String title;
    private String defaultLabel = "分享";
    @BindView(R.id.id_mi_activity_commonIndicator_magicIndicator)
    MagicIndicator indicatorMagic;
    @BindView(R.id.id_vp_activity_commonIndicator_fragmentContainer)
    ViewPager fragmentContainerVp;
    @BindView(R.id.home_detail_title)
    BmHomepageDetailTitleView downloadBac;
    @BindView(R.id.line_bottom)
    View lineButtom;

    private CommonNavigator navigator;
    private SectionsPagerAdapter pagerAdapter;
    private TabTitleAdapter tabAdapter;
    /**
     * Page opened once tabs are set, taken from the "code" extra or from the last tab whose name
     * equals selectedTabName, and 0 otherwise.
     */
    private int selectedIndex = 0;
    /**
     * Optional tab name from the "selectSelling" extra; when set it picks the starting tab, and
     * the template path also uses it as the cue to retitle the screen.
     */
    private String selectedTabName;

    private IndicatorTagContract.Presenter presenter;
    private LoadService loadService;
    /**
     * Prefix for the analytics names put into every page bundle; it is copied from title before
     * addTabFragments runs, because the bundles read it.
     */
    private String pageTitle;


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_indicator;
    }


    /**
     * The order matters: the navigator and pager are wired and LoadSir is registered before any
     * branch calls showSuccess or showCallback on loadService.
     */
    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        pageCode = getIntent().getStringExtra("pageCode");
        title = getIntent().getStringExtra("title");
        selectedTabName = getIntent().getStringExtra("selectSelling");
        navigator = new CommonNavigator(this);
        tabAdapter = new TabTitleAdapter();
        navigator.setAdapter(tabAdapter);
        indicatorMagic.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(AutoSizeUtils.dp2px(this, 15));
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        fragmentContainerVp.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild their fragments.
        fragmentContainerVp.setOffscreenPageLimit(3);
        // Keeps the indicator and the pager in step, so swiping pages moves the tab and a tab tap
        // can just change the pager item.
        ViewPagerHelper.bind(indicatorMagic, fragmentContainerVp);
        hideLoading2();
        // With no pageCode the tabs come from the intent and no presenter is created; otherwise
        // the presenter loads them and answers through showTagList or showIndicator.
        if (TextUtils.isEmpty(pageCode)) {
            BmIndicatorChildEntity indictorEntities = getIntent().getParcelableExtra("listarry");
            if (ObjectUtils.isNotEmpty(indictorEntities)) {
                // Set so that the switch in addTabFragments gets a non-null key and falls to its
                // default argument layout.
                pageCode = "pageCode";
                indicatorMagic.setVisibility(View.VISIBLE);
                selectedIndex = getIntent().getIntExtra("code", 0);
                pageTitle = title;
                addTabFragments(indictorEntities.getSubTab(), null);
                loadService.showSuccess();
                pagerAdapter.setFragments(fragments);
                tabAdapter.setTabs(indictorEntities.getSubTab());
                fragmentContainerVp.setCurrentItem(selectedIndex);
            } else {
                BmLogUtils.log("AppCommonIndicatorActivity",new Object[]{"pageCode == null && BmIndicatorChildEntity == null"});
                loadService.showCallback(ErrorCallback.class);
            }
        } else {
            presenter = new IndicatorTagPresenter(this);
            // Tag pages are loaded by tag id, defaulting to 0 when the extra is absent; every
            // other code loads an indicator template.
            if ("tagname".equals(pageCode)) {
                int id = getIntent().getIntExtra("jump_common_list_detaid", 0);
                presenter.openTagList(this, id);
            } else {
                presenter.requestIndicator(pageCode);
            }
        }
        downloadBac.setBackBtnResource(R.drawable.icon_back);
        downloadBac.getBackBtn().setOnClickListener(v -> onBackClick(v));
        downloadBac.setMiddleTitle(title, R.color.bm_color_black_000000);
        // Any title containing "MOD", such as "MOD games", turns on the title bar's mod search.
        if(!TextUtils.isEmpty(title) && title.contains("MOD")){
        	downloadBac.setModSearch(true);
        }
        refreshDownloadStatus();
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Wraps the pager in a LoadSir service whose retry action is reloadData; it must run before
     * anything touches loadService.
     */
    private void hideLoading2() {
        loadService = LoadSir.getDefault().register(fragmentContainerVp, view -> reloadData(view));
    }

    /**
     * Shows the loading state and repeats the same request choice as initViews; with an empty
     * pageCode it starts no request and the loading state stays.
     */
    private void reloadData(View view) {
        loadService.showCallback(LoadingCallback.class);
        if (!TextUtils.isEmpty(pageCode)) {
            if ("tagname".equals(pageCode)) {
                int id = getIntent().getIntExtra("jump_common_list_detaid", 0);
                presenter.openTagList(this, id);
            } else {
                presenter.requestIndicator(pageCode);
            }
        }

    }


    /**
     * Turns the badge on when any entry has a state from 0 to 4 or an appstatus of 3; for example,
     * states 5 and 7 with appstatus 0 leave it off, while a single entry in state 4 turns it on.
     */
    private void refreshDownloadStatus() {
        List<AppInfo> appInfos = BMDownloadService.getInstance(getApplicationContext()).getDownloadList();
        boolean downIng = false;
        if (appInfos != null) {
            for (int i = 0; i < appInfos.size(); i++) {
                int state = appInfos.get(i).getState();
                if((state < 5 && state >= 0) || appInfos.get(i).getAppstatus() == 3){
                    downIng = true;//下载中
                }
            }
        }
        if(downIng){
            downloadBac.setHasDownload(true);
        }else {
            downloadBac.setHasDownload(false);
        }
    }


    /**
     * Only the first template is read. If its data holds exactly one entry, that entry's subTab
     * list becomes the tabs, so one entry with three subtabs gives three tabs; with two or more
     * entries the entries themselves are the tabs.
     */
    @Override
    public void showIndicator(BmIndicatorEntity indicatorEntity) {
        // Returns early when there is no LoadSir service to update.
        if (loadService == null) {
            return;
        }
        boolean haveCacheIndicator = indicatorEntity != null && !ObjectUtils.isEmpty(indicatorEntity.getTemplates());
        if (haveCacheIndicator) {
            loadService.showSuccess();
            pageTitle = title;
            indicatorMagic.setVisibility(View.VISIBLE);
            // With a preselected tab name, the title becomes the name of the first data entry.
            if (!TextUtils.isEmpty(selectedTabName)) {
                if (indicatorEntity.getTemplates().get(0).getData() != null && indicatorEntity.getTemplates().get(0).getData().size() != 0) {
                    downloadBac.setMiddleTitle(indicatorEntity.getTemplates().get(0).getData().get(0).getName(), R.color.bm_color_black_000000);
                }
            }
            if (indicatorEntity.getTemplates().get(0).getData() != null && indicatorEntity.getTemplates().get(0).getData().size() == 1) {
                addTabFragments(indicatorEntity.getTemplates().get(0).getData().get(0).getSubTab(), indicatorEntity);
                pagerAdapter.setFragments(fragments);
                tabAdapter.setTabs(indicatorEntity.getTemplates().get(0).getData().get(0).getSubTab());
                // Jumps to the chosen tab without the page scroll animation.
                fragmentContainerVp.setCurrentItem(selectedIndex,false);
            } else if (ObjectUtils.isNotEmpty(indicatorEntity.getTemplates().get(0).getData())) {
                addTabFragments(indicatorEntity.getTemplates().get(0).getData(), indicatorEntity);
                pagerAdapter.setFragments(fragments);
                tabAdapter.setTabs(indicatorEntity.getTemplates().get(0).getData());
                fragmentContainerVp.setCurrentItem(selectedIndex);
            }
        } else {
            // Failure handling: offline gives the timeout state; online, a template list that is
            // present but empty gives the empty state, and a null entity or null templates gives
            // the error state.
            if (BmNetWorkUtils.isNetworkConnected()) {
                if (indicatorEntity != null && indicatorEntity.getTemplates() != null && indicatorEntity.getTemplates().size() == 0) {
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                loadService.showCallback(TimeoutCallback.class);
            }
        }
    }

    /**
     * Only tags whose rule is "new" or "hot" make a tab, and each tab gets a list page keyed by
     * the tag id; tags with any other rule are skipped in both lists, so the two stay aligned.
     */
    @Override
    public void showTagList(List<TagListEntity> tagLists) {
        if (tagLists != null && tagLists.size() != 0) {
            loadService.showSuccess();
            indicatorMagic.setVisibility(View.VISIBLE);
            lineButtom.setVisibility(View.VISIBLE);
            List<BmIndicatorChildEntity> lists = new ArrayList<>();
            for (int i = 0; i < tagLists.size(); i++) {
                TagListEntity tagerList = tagLists.get(i);
                if ("new".equals(tagerList.getRule())) {
                    BmIndicatorChildEntity child = new BmIndicatorChildEntity();
                    child.setName("最新");
                    child.setDataId(tagerList.getId());
                    lists.add(child);
                    Bundle children = new Bundle();
                    BmLogUtils.log("Tab栏目点击", new Object[]{"标签列表-" + title + "-最新"});
                    children.putString("tdCodeName", "列表标签-" + title + "-最新");
                    children.putInt("jump_common_list_detaid", tagerList.getId());
                    fragments.add(AppCommonListFragment.newInstance(children));
                } else if ("hot".equals(tagerList.getRule())) {
                    BmIndicatorChildEntity child = new BmIndicatorChildEntity();
                    child.setName("最热");
                    child.setDataId(tagerList.getId());
                    lists.add(child);
                    Bundle children = new Bundle();
                    children.putString("tdCodeName", "列表标签-" + title + "-最热");
                    children.putInt("jump_common_list_detaid", tagerList.getId());
                    fragments.add(AppCommonListFragment.newInstance(children));
                }
            }
            pagerAdapter.setFragments(fragments);
            tabAdapter.setTabs(lists);
            fragmentContainerVp.setCurrentItem(selectedIndex);
        } else {
            // Online, an empty list shows the empty state and a null list shows the error state;
            // offline shows the timeout state.
            if (BmNetWorkUtils.isNetworkConnected()) {
                if (tagLists != null && tagLists.size() == 0) {
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                loadService.showCallback(TimeoutCallback.class);
            }
        }
    }

    /**
     * An entry with its own subtabs gets a nested indicator page that is handed those subtabs; any
     * other entry gets a list page whose arguments depend on pageCode. The code argument of a
     * nested page comes from the entry itself, while a list page takes it from the first template
     * and gets none when indicatorEntity is null, as on the intent path.
     */
    private void addTabFragments(List<BmIndicatorChildEntity> linkList, BmIndicatorEntity indicatorEntity) {
        for (int i = 0; i < linkList.size(); i++) {
            Bundle bundle = new Bundle();
            if (ObjectUtils.isNotEmpty(linkList.get(i).getSubTab())) {
                BmLogUtils.log("Tab栏目点击2", new Object[]{pageTitle + linkList.get(i).getName()});
                bundle.putString("tdCodeName", pageTitle);
                bundle.putString("tab_name", pageTitle + "-" + linkList.get(i).getName());
                bundle.putString("code", linkList.get(i).getCode());
                // Casts the subtab list to ArrayList, so getSubTab must return an ArrayList here
                // or the cast fails.
                bundle.putParcelableArrayList("jump_tab_commoninsicator", (ArrayList<? extends Parcelable>) linkList.get(i).getSubTab());
                fragments.add(AppCommonInsicatorTwoFragment.newInstance(bundle));
                if (!TextUtils.isEmpty(selectedTabName) && selectedTabName.equals(linkList.get(i).getName())) {
                    // A later tab with the same name overwrites this, so the last match wins.
                    selectedIndex = i;
                }
            } else {
                lineButtom.setVisibility(View.VISIBLE);
                // "share" and "kaifu" each add their own request-type key; "kaifu" passes the
                // entry's targetId as a keyword in place of the data id and filter used by the
                // other cases.
                switch (pageCode) {
                    case "share":
                        bundle.putInt("jump_common_list_detaid", linkList.get(i).getDataId());
                        bundle.putString("jump_common_list_filter", linkList.get(i).getFilter());
                        bundle.putString("jump_common_ohter_list_http", "shareapp");
                        break;
                    case "kaifu":
                        bundle.putString("jump_common_list_keyword", linkList.get(i).getTargetId());
                        bundle.putString("jump_common_ohter_list_http", "kaifu");
                        break;
                    default:
                        bundle.putInt("jump_common_list_detaid", linkList.get(i).getDataId());
                        bundle.putString("jump_common_list_filter", linkList.get(i).getFilter());
                        break;
                }
                BmLogUtils.log("Tab栏目点击1", new Object[]{pageTitle + linkList.get(i).getName()});
                bundle.putString("tdCodeName", pageTitle);
                bundle.putString("tab_name", pageTitle + "-" + linkList.get(i).getName());
                if (indicatorEntity != null) {
                    bundle.putString("code", indicatorEntity.getTemplates().get(0).getCode());
                }
                if (!TextUtils.isEmpty(selectedTabName) && selectedTabName.equals(linkList.get(i).getName())) {
                    selectedIndex = i;
                }
                fragments.add(AppCommonListFragment.newInstance(bundle));
            }
        }
    }



    /**
     * 下载页面相关的广播接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectWrapper wrapper) {

        refreshDownloadStatus();

    }

    /**
     * Without a thread mode this handler runs on the posting thread, unlike the handler above,
     * which EventBus moves to the main thread.
     */
    @Subscribe
    public void onEvent(ObjectBox box) {

        refreshDownloadStatus();
    }

    /**
     * Feeds tab titles and the underline indicator to the navigator from the tab list given by the
     * last setTabs call.
     */
    private class TabTitleAdapter extends CommonNavigatorAdapter {
        List<BmIndicatorChildEntity> tabs;

        public void setTabs(List<BmIndicatorChildEntity> tabList) {
            tabs = tabList;
            // For example, five tabs switch adjust mode off and four or fewer switch it on.
            if (getCount() > 4) {
                navigator.setAdjustMode(false);
            } else {
                navigator.setAdjustMode(true);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
            // With no tabs set it returns a blank title view with no click action.
            if (tabs != null) {
                titleView.setText(tabs.get(index).getName());
                titleView.setTextSize(14);
                titleView.setNormalColor(ContextCompat.getColor(AppCommonIndicatorActivity.this, com.torvenix.welfare.R.color.color_8A9197));
                titleView.setSelectedColor(ContextCompat.getColor(AppCommonIndicatorActivity.this, com.torvenix.welfare.R.color.black));
                titleView.setOnClickListener(view -> onTabClick(index, view));
            }
            return titleView;
        }

        /**
         * Changes the page; ViewPagerHelper then moves the indicator, and the tap is logged and
         * sent as a TCAgent event named after the screen title and tab name.
         */
        private void onTabClick(int index, View view) {
            fragmentContainerVp.setCurrentItem(index);
            BmLogUtils.log("Tab栏目点击", new Object[]{title + "-" + tabs.get(index).getName()});
            TCAgent.onEvent(AppCommonIndicatorActivity.this, "Tab栏目点击", title + "-" + tabs.get(index).getName());
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // The line is 20dp wide with a corner radius of 10, drawn in one fixed color.
            indicator.setRoundRadius(10);
            indicator.setMode(2);
            indicator.setLineWidth(AutoSizeUtils.dp2px(context, 20));
            indicator.setColors(ContextCompat.getColor(AppCommonIndicatorActivity.this, com.torvenix.welfare.R.color.color_101A1E));
            return indicator;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
