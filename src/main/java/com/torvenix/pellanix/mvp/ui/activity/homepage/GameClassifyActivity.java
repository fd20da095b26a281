/*
 * Shows a three-level game classification screen: each top tab holds sub-tabs, which fill the
 * left-hand type list, and each sub-tab holds sort entries, which fill the order popup. initViews
 * sets up the two recycler views, the action bar, the size popup and the LoadSir wrapper, then
 * asks IndicatorPresenter for the classify tabs. showIndicator stores the answer in topTabs and
 * fills the popups and lists. The three selected indices plus minApkSize and maxApkSize form the
 * shared filter state that requestData reads to ask PagedAppListPresenter for a page of apps. The
 * three popups share the filter bar, and opening one dismisses the others.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.homepage.HomeSearchLabel;
import com.torvenix.pellanix.data.model.home.BmIndicatorChildEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorTemplates;
import com.torvenix.pellanix.mvp.contract.HomeSearchContract;
import com.torvenix.pellanix.mvp.contract.IndicatorContract;
import com.torvenix.pellanix.mvp.presenter.IndicatorPresenter;
import com.torvenix.pellanix.mvp.presenter.PagedAppListPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.AppClassifyListAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.GameTypeListAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.ItemSelectPopup;
import com.torvenix.pellanix.mvp.ui.view.LoadMoreView;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 游戏分类
 */
public class GameClassifyActivity extends BamenActivity implements HomeSearchContract.HomeSearchCallback, IndicatorContract.View2 {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar id_bab_activity_actionBar;
    @BindView(R.id.tv_game_type)
    TextView tv_game_type;
    @BindView(R.id.tv_game_order)
    TextView tv_game_order;
    @BindView(R.id.tv_apk_size)
    TextView tv_apk_size;
    @BindView(R.id.rl_screen_tools)
    RelativeLayout rl_screen_tools;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.rv_type_list)
    RecyclerView rv_type_list;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    private AppClassifyListAdapter appListAdapter;
    private GameTypeListAdapter typeAdapter;
    private LoadService loadService;

    private HomeSearchContract.HomeSearchView appPresenter;
    private ItemSelectPopup apkSizePopup, gameTypePopup, gameOrderPopup;
    /**
     * Lower byte bound of the size filter, sent with every list request; 0 together with a
     * maxApkSize of Long.MAX_VALUE means no size limit.
     */
    private long minApkSize = 0;
    private long maxApkSize = Long.MAX_VALUE;
    /**
     * Copy of the top tabs made by parseTabData, in the same order, so a position in the type
     * popup also indexes topTabs.
     */
    private List<BmIndicatorChildEntity> gameTypeList = new ArrayList<>();
    /**
     * Sort entries of the current sub-tab, indexed by selectedOrderIndex; a type or sub-tab change
     * reassigns it to that sub-tab's own list.
     */
    private List<BmIndicatorChildEntity> gameOrderList = new ArrayList<>();

    private IndicatorContract.Presenter multiTabPresenter;
    /**
     * Full tab tree from the first template of the indicator response; it stays null until
     * showIndicator succeeds, and requestData and the selection handlers index into it.
     */
    private List<BmIndicatorChildEntity> topTabs;
    /**
     * Key sent to the indicator presenter to choose which tab tree is loaded.
     */
    private String classifyTag;
    private int selectedTypeIndex = 0;
    private int selectedOrderIndex = 0;
    private int selectedSubTabIndex = 0;
    /**
     * Set by onReload before it issues a request and cleared in showIndicator, so repeated reload
     * taps start at most one indicator request while one is pending.
     */
    private boolean isRequesting = false;//防止多次请求

    /**
     * Requests the tab tree for classifyTag; the answer arrives through showIndicator.
     */
    private void hideLoading2() {
        multiTabPresenter.requestIndicator(classifyTag);
    }

    /**
     * Wraps rv_list so that loading, error, timeout and empty states replace the app list; tapping
     * one of these states calls onReload.
     */
    private void registerLoadSir() {
        loadService = LoadSir.getDefault().register(rv_list, this::onReload);
    }

    /**
     * Shows the loading state at once, but starts a new indicator request only when none is
     * pending.
     */
    private void onReload(View v) {
        loadService.showCallback(LoadingCallback.class);
        if (!isRequesting) {//防止多次请求
            isRequesting = true;
            hideLoading2();
        }
    }

    /**
     * Order matters: the adapters and loadService must exist before PagedAppListPresenter is built
     * with them, and the indicator request goes last so showIndicator finds the views and
     * presenters ready.
     */
    @Override
    public void initViews() {
        classifyTag = "xx-multi-tab-classify";
        initRecyclerViews();
        initActionBar();
        initApkSizePopup();
        registerLoadSir();
        multiTabPresenter = new IndicatorPresenter(this);
        appPresenter = new PagedAppListPresenter(appListAdapter, this, loadService, this);
        //首先获取所有的tab标签对应的游戏类型
        hideLoading2();
    }

    private void initActionBar() {
        id_bab_activity_actionBar.setMiddleTitleWithColorRes("游戏分类", com.torvenix.welfare.R.color.color_101A1E);
        id_bab_activity_actionBar.setBackBtnResource(R.drawable.back_black);
        id_bab_activity_actionBar.getBackBtn().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Both lists start without data; typeAdapter is filled in bindTabViews, and appListAdapter is
     * handed to appPresenter.
     */
    private void initRecyclerViews() {
        typeAdapter = new GameTypeListAdapter(null);
        appListAdapter = new AppClassifyListAdapter(null);
        //1.初始化游戏分类列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_type_list.setLayoutManager(linearLayoutManager);
        rv_type_list.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(this::onTypeItemClick);

        //初始化应用列表
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager1);
        rv_list.setAdapter(appListAdapter);
        appListAdapter.setLoadMoreView(new LoadMoreView());
        // Reaching the end of rv_list calls onLoadMore, which requests the next page with the
        // current filters.
        appListAdapter.setOnLoadMoreListener(this::onLoadMore, rv_list);
    }

    /**
     * A sub-tab click keeps the current type, resets the order to the sub-tab's first sort entry,
     * rebuilds the order popup from it and reloads from the first page.
     */
    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedSubTabIndex = position;
        typeAdapter.setSelectedPosition(position);
        selectedOrderIndex = 0;
        gameOrderList = topTabs.get(selectedTypeIndex).getSubTab().get(selectedSubTabIndex).getSubTab();
        // A new popup is built because ItemSelectPopup receives its item list in the constructor.
        initGameOrderPopup();
        if (gameOrderList != null && gameOrderList.size() > 0) tv_game_order.setText(gameOrderList.get(0).getName());
        requestData(true);
    }

    private void onLoadMore() {
        requestData(false);
    }

    /**
     * With loadBaseData true, the loading state is shown first; false is the load-more path. Both
     * read the filter of the selected sub-tab and the dataId of its selected sort entry. For
     * example, type 1, sub-tab 2 and order 0 read topTabs[1].subTab[2].filter and
     * topTabs[1].subTab[2].subTab[0].dataId, then add the current size range.
     */
    private void requestData(boolean loadBaseData) {
        if (loadBaseData){
            loadService.showCallback(LoadingCallback.class);
        }
        BmIndicatorChildEntity tab = topTabs.get(selectedTypeIndex).getSubTab().get(selectedSubTabIndex);
        appPresenter.showHomeSearchPage(tab.getFilter(), String.valueOf(tab.getSubTab().get(selectedOrderIndex).getDataId()), loadBaseData, minApkSize, maxApkSize);
    }

    /**
     * A label's position here is its case number in onApkSizeSelected, so labels and byte ranges
     * must stay in the same order.
     */
    private void initApkSizePopup() {
        List<String> list = new ArrayList<>();
        list.add("全部大小");
        list.add("20M以下");
        list.add("20-50M");
        list.add("50-100M");
        list.add("100-500M");
        list.add("500M以上");
        apkSizePopup = new ItemSelectPopup(this, this::onApkSizeSelected, list);
        ColorDrawable colorDrawable = new ColorDrawable(0x97000000);
        apkSizePopup.setBackgroundDrawable(colorDrawable);
        apkSizePopup.setAnimationStyle(R.style.pop_animation);
        apkSizePopup.setOnDismissListener(this::onApkSizeDismiss);
    }

    /**
     * Maps the position to a byte range with 1M = 1024*1024. For example, position 2 gives
     * 20*1048576 = 20971520 up to 50*1048576 = 52428800. The largest product, 500*1048576 =
     * 524288000, still fits in an int before it widens to long.
     */
    private void onApkSizeSelected(int position, String item) {
        tv_apk_size.setText(item);

        switch (position) {
            case 0:
                minApkSize = 0;
                maxApkSize = Long.MAX_VALUE;
                break;
            case 1:
                minApkSize = 0;
                maxApkSize = 20 * 1024 * 1024;
                break;
            case 2:
                minApkSize = 20 * 1024 * 1024;
                maxApkSize = 50 * 1024 * 1024;
                break;
            case 3:
                minApkSize = 50 * 1024 * 1024;
                maxApkSize = 100 * 1024 * 1024;
                break;
            case 4:
                minApkSize = 100 * 1024 * 1024;
                maxApkSize = 500 * 1024 * 1024;
                break;
            case 5:
                minApkSize = 500 * 1024 * 1024;
                maxApkSize = Long.MAX_VALUE;
                break;

        }

        requestData(true);
    }

    /**
     * Turns the arrow back down whenever the popup closes, whether by selection, outside tap or
     * dismissPopups.
     */
    private void onApkSizeDismiss() {
        updateArrowIcon(tv_apk_size, false);
    }

    /**
     * Items follow gameTypeList order, which matches topTabs, so onGameTypeSelected can index
     * topTabs with the popup position.
     */
    private void initGameTypePopup() {
        List<String> list = new ArrayList<>();
        if (gameTypeList != null && gameTypeList.size() > 0) {
            for (BmIndicatorChildEntity child : gameTypeList) {
                list.add(child.getName());
            }
        }
        gameTypePopup = new ItemSelectPopup(this, this::onGameTypeSelected, list);
        ColorDrawable colorDrawable = new ColorDrawable(0x97000000);
        gameTypePopup.setBackgroundDrawable(colorDrawable);
        gameTypePopup.setAnimationStyle(R.style.pop_animation);
        gameTypePopup.setOnDismissListener(this::onGameTypeDismiss);
    }

    /**
     * Changing the top type resets the sub-tab and order to 0, takes the first sub-tab's sort
     * entries, rebuilds the order popup and refills the left list before reloading. The get(0)
     * call requires that first sub-tab to have at least one sort entry.
     */
    private void onGameTypeSelected(int position, String item) {
        selectedTypeIndex = position;
        tv_game_type.setText(topTabs.get(position).getName());
        selectedSubTabIndex = 0;
        selectedOrderIndex = 0;
        gameOrderList = topTabs.get(selectedTypeIndex).getSubTab().get(selectedSubTabIndex).getSubTab();
        tv_game_order.setText(gameOrderList.get(0).getName());
        initGameOrderPopup();
        typeAdapter.setNewData(topTabs.get(selectedTypeIndex).getSubTab());
        requestData(true);
    }

    private void onGameTypeDismiss() {
        updateArrowIcon(tv_game_type, false);
    }

    private void initGameOrderPopup() {
        List<String> list = new ArrayList<>();
        if (gameOrderList != null && gameOrderList.size() > 0) {
            for (BmIndicatorChildEntity child : gameOrderList) {
                list.add(child.getName());
            }
        }
        gameOrderPopup = new ItemSelectPopup(this, this::onGameOrderSelected, list);
        ColorDrawable colorDrawable = new ColorDrawable(0x97000000);
        gameOrderPopup.setBackgroundDrawable(colorDrawable);
        gameOrderPopup.setAnimationStyle(R.style.pop_animation);
        gameOrderPopup.setOnDismissListener(this::onGameOrderDismiss);
    }

    /**
     * Only the sort index changes; type, sub-tab and size range stay as they are, and the list
     * reloads with the loading state shown.
     */
    private void onGameOrderSelected(int position, String item) {
        selectedOrderIndex = position;
        tv_game_order.setText(item);
        requestData(true);
    }

    private void onGameOrderDismiss() {
        updateArrowIcon(tv_game_order, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_classify;
    }

    /**
     * Any popup still open is dismissed when the activity pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissPopups();
    }

    private void dismissPopups() {
        if (apkSizePopup != null && apkSizePopup.isShowing()) {
            apkSizePopup.dismiss();
        }
        if (gameTypePopup != null && gameTypePopup.isShowing()) {
            gameTypePopup.dismiss();
        }
        if (gameOrderPopup != null && gameOrderPopup.isShowing()) {
            gameOrderPopup.dismiss();
        }
    }

    /**
     * Event types 9, 10, 14 and 15 close every open popup; other types are ignored.
     */
    @Subscribe
    public void onCommentEvent(CommontEvent event) {
        switch (event.getType()) {
            case 9:
            case 10:
            case 14:
            case 15:
                dismissPopups();
                break;
        }
    }

    /**
     * Search labels are not used on this screen, so the callback does nothing.
     */
    @Override
    public void onHomeSearchLabelsLoaded(List<HomeSearchLabel> list) {
    }

    @Override
    public void scope() {

    }

    /**
     * Clears the pending flag first. A response with templates shows success, takes the first
     * template's data as topTabs, resets all three indices and the sub-tab highlight, fills the
     * popups and lists, then loads the first page. Empty data shows the empty view. A null or
     * template-less response shows the error state when the network is up, otherwise the timeout
     * state. Exceptions are printed and the current screen state is kept.
     */
    @Override
    public void showIndicator(BmIndicatorEntity bmIndicatorEntity) {
        try {
            isRequesting = false;
            if (loadService == null){
                return;
            }
            if (bmIndicatorEntity != null && !ObjectUtils.isEmpty(bmIndicatorEntity.getTemplates())) {
                loadService.showSuccess();
                if (ObjectUtils.isNotEmpty(bmIndicatorEntity.getTemplates().get(0).getData())) {
                    topTabs = bmIndicatorEntity.getTemplates().get(0).getData();
                    if (topTabs.size() <= 0) return;
                    selectedTypeIndex = 0;
                    selectedSubTabIndex = 0;
                    selectedOrderIndex = 0;
                    typeAdapter.setSelectedPosition(0);
                    parseTabData(topTabs);
                    bindTabViews();
                    // With no sub-tab or no sort entry for the first type there is no list to request.
                    if (gameOrderList.isEmpty()) {
                        EmptyStateHelper.showEmptyView(loadService,"暂无分类", com.torvenix.welfare.R.drawable.default_page_app_list_empty);
                    } else {
                        requestData(true);
                    }
                } else {
                    EmptyStateHelper.showEmptyView(loadService,"暂无分类", com.torvenix.welfare.R.drawable.default_page_app_list_empty);
                }
            } else if (BmNetWorkUtils.isNetworkAvailable()) {
                loadService.showCallback(ErrorCallback.class);
            } else {
                loadService.showCallback(TimeoutCallback.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the activity is destroyed. The order and type popups and their click
     * listeners are set only when their lists are non-empty, so those popup fields can stay null.
     * The size listener is always installed, and the left list shows the first type's sub-tabs.
     */
    private void bindTabViews() {
        if (GlideImageLoader.isContextDestroyed(GameClassifyActivity.this)) return;
        if (gameOrderList.size() > 0) {
            initGameOrderPopup();
            tv_game_order.setText(gameOrderList.get(0).getName());
            tv_game_order.setOnClickListener(this::onOrderClick);
        }
        if (gameTypeList.size() > 0) {
            initGameTypePopup();
            tv_game_type.setText(gameTypeList.get(0).getName());
            tv_game_type.setOnClickListener(this::onGameTypeClick);
        }
        tv_apk_size.setOnClickListener(this::onApkSizeClick);
        typeAdapter.setNewData(topTabs.get(0).getSubTab());
    }

    /**
     * Toggles the order popup and sizes it to rv_type_list's current height below the filter bar.
     * apkSizePopup comes from initViews, and gameTypePopup exists because bindTabViews only
     * reaches here with a non-empty type list.
     */
    private void onOrderClick(View v) {
        if (gameOrderPopup == null) return;
        if (gameOrderPopup.isShowing()) {
            gameOrderPopup.dismiss();
        } else {
            apkSizePopup.dismiss();
            gameTypePopup.dismiss();
            gameOrderPopup.showWithHeight(rl_screen_tools, rv_type_list.getHeight());
            updateArrowIcon(tv_game_order, true);
        }
    }

    private void onGameTypeClick(View v) {
        if (gameTypePopup == null) return;
        if (gameTypePopup.isShowing()) {
            gameTypePopup.dismiss();
        } else {
            apkSizePopup.dismiss();
            if (gameOrderPopup != null) gameOrderPopup.dismiss();
            gameTypePopup.showWithHeight(rl_screen_tools, rv_type_list.getHeight());
            updateArrowIcon(tv_game_type, true);
        }
    }

    /**
     * apkSizePopup and gameTypePopup exist once bindTabViews installs this listener;
     * gameOrderPopup may be null when the first sub-tab had no sort entries, hence the check.
     */
    private void onApkSizeClick(View v) {
        if (apkSizePopup.isShowing()) {
            apkSizePopup.dismiss();
        } else {
            apkSizePopup.showWithHeight(rl_screen_tools, rv_type_list.getHeight());
            gameTypePopup.dismiss();
            if (gameOrderPopup != null) gameOrderPopup.dismiss();
            updateArrowIcon(tv_apk_size, true);
        }
    }

    /**
     * Shows an up arrow while the popup is open and a down arrow once it closes.
     * setCompoundDrawables uses the drawable's own bounds, so they are set explicitly to 12 x 6
     * dp, converted by AutoSizeUtils.
     */
    private void updateArrowIcon(TextView textView, boolean isShow) {
        if (GlideImageLoader.isContextDestroyed(GameClassifyActivity.this)) return;
        Drawable drawable;
        if (isShow) {
            drawable = ContextCompat.getDrawable(this, R.drawable.task_date_top_arrow);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.task_date_bottom_arrow);
        }
        drawable.setBounds(0, 0,
                AutoSizeUtils.dp2px(this, 12),
                AutoSizeUtils.dp2px(this, 6));
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 解析筛选标签列表
     */
    private void parseTabData(List<BmIndicatorChildEntity> list) {
        // The type list mirrors all top tabs. The order list is filled only when the first type
        // has a first sub-tab with at least one sort entry; otherwise it stays empty, and
        // showIndicator then shows the empty view.
        gameTypeList.clear();
        gameTypeList.addAll(list);
        gameOrderList.clear();
        if (list.get(0).getSubTab() != null
                && list.get(0).getSubTab().size() > 0
                && list.get(0).getSubTab().get(0).getSubTab() != null
                && list.get(0).getSubTab().get(0).getSubTab().size() > 0)
            gameOrderList.addAll(list.get(0).getSubTab().get(0).getSubTab());
    }
}
