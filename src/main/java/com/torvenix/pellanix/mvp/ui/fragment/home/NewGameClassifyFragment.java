/*
 * Shows a filterable game list driven by a three-level category tree fetched by key: top-level
 * types feed a type popup, each type's entries feed the left list, and each entry's children feed
 * an order popup, while a size popup narrows results by APK byte range. onViewCreated builds the
 * adapters, the size popup and the load-state wrapper before creating the two presenters. When
 * showIndicator arrives it resets the three indices, copies the first branch via setTabData and
 * wires the other popups in bindFirstTabs. Each filter change ends in requestAppList, which reads
 * the current indices and size bounds. EventBus subscribers keep the download badge and message
 * count current and close popups.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.torvenix.pellanix.data.homepage.HomeSearchLabel;
import com.torvenix.pellanix.data.model.course.RedPointEvent;
import com.torvenix.pellanix.data.model.home.BmIndicatorChildEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.data.model.home.BmIndicatorTemplates;
import com.torvenix.pellanix.mvp.contract.HomeSearchContract;
import com.torvenix.pellanix.mvp.contract.IndicatorContract;
import com.torvenix.pellanix.mvp.presenter.IndicatorPresenter;
import com.torvenix.pellanix.mvp.presenter.PagedAppListPresenter;
import com.torvenix.pellanix.mvp.ui.adapter.AppClassifyListAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.GameTypeListAdapter;
import com.torvenix.pellanix.mvp.ui.dialog.ItemSelectPopup;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.pellanix.mvp.ui.view.BmHomepageSearchView;
import com.torvenix.pellanix.mvp.ui.view.LoadMoreView;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.android.model.ObjectWrapper;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;

public class NewGameClassifyFragment extends BaseObserverFragment implements HomeSearchContract.HomeSearchCallback, IndicatorContract.View2 {

    @BindView(R.id.rl_game_classify)
    RelativeLayout rl_game_classify;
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
    @BindView(R.id.classify_search)
    BmHomepageSearchView homePageSearch;

    private ItemSelectPopup apkSizePopup;
    private ItemSelectPopup gameTypePopup;
    private ItemSelectPopup gameOrderPopup;
    /**
     * Category tree from the server: each entry's getSubTab() lists left-list entries, and each of
     * those lists order tabs whose getDataId() is sent with list requests. It is null until
     * showIndicator receives data, and requestAppList and the click handlers index into it without
     * checks.
     */
    private List<BmIndicatorChildEntity> topTabs;

    private GameTypeListAdapter typeAdapter;
    private AppClassifyListAdapter appAdapter;
    private HomeSearchContract.HomeSearchView listPresenter;
    private LoadService loadService;
    /**
     * Byte bounds sent with every list request; Long.MAX_VALUE as maxSize means no upper limit,
     * and the size popup is the only place that changes them.
     */
    private long minSize = 0, maxSize = Long.MAX_VALUE;//分类列表过滤

    private List<BmIndicatorChildEntity> typeItems = new ArrayList<>();//一级分类tab
    /**
     * Starts as its own list but is reassigned to the selected entry's order-tab list when the
     * left list or the type popup changes, so the order popup labels always come from the current
     * entry.
     */
    private List<BmIndicatorChildEntity> orderItems = new ArrayList<>();//二级分类tab
    private int typeIndex = 0;//一级分类tab索引
    private int orderIndex = 0;//二级分类tab索引
    private int subTabIndex = 0;//游戏类型的左边列表

    private String classifyTabKey;
    private IndicatorContract.Presenter classifyPresenter;
    /**
     * Set in onReload and cleared in showIndicator, so repeated retry taps while a category
     * request is pending do not send another one.
     */
    private boolean loading = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_game_classify;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Key passed to the indicator presenter to choose which category tree is fetched; reloads
        // reuse it.
        classifyTabKey = "xx-multi-tab-classify";
        setupRecyclerViews();
        homePageSearch.getIdIvSearchDownload().setImageResource(R.drawable.xiazai_b);
        homePageSearch.getIconHomeNews().setImageResource(R.drawable.icon_home_news_b);
        homePageSearch.getSearchLL().setBackgroundResource(R.drawable.bm_bg_shape_homepage_search2);

        refreshDownloadBadge();//刷新下载状态
        initSizePopup();//游戏大小弹窗,只需要初始化一次
        // loadService must exist before the list presenter below is built, because that presenter
        // receives it.
        registerLoadSir();//注册页面状态view

        classifyPresenter = new IndicatorPresenter(this);
        listPresenter = new PagedAppListPresenter(appAdapter, getActivity(), loadService, this);
        requestClassify();//请求分类接口
        homePageSearch.queryRedPointCount();//查询红点数量
    }

    private void setupRecyclerViews() {
        // Both adapters start empty; typeAdapter is filled by bindFirstTabs or the type popup,
        // appAdapter through the list presenter.
        typeAdapter = new GameTypeListAdapter(null);
        appAdapter = new AppClassifyListAdapter(null);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_type_list.setLayoutManager(llm);
        rv_type_list.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            subTabIndex = position;
            typeAdapter.setSelectedPosition(position);
            // Choosing a left-list entry resets orderIndex and rebuilds the order popup from the new
            // entry's order tabs.
            orderIndex = 0;
            // Assumes topTabs is loaded; the left list only has rows after showIndicator bound
            // data, so clicks cannot come earlier.
            orderItems = topTabs.get(typeIndex).getSubTab().get(subTabIndex).getSubTab();
            initOrderPopup();
            // If the new entry has no order tabs the label keeps its previous text.
            if (orderItems != null && orderItems.size() > 0) {
                tv_game_order.setText(orderItems.get(0).getName());
            }
            requestAppList(true);
        });
        LinearLayoutManager llm2 = new LinearLayoutManager(getContext());
        llm2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(llm2);
        rv_list.setAdapter(appAdapter);
        appAdapter.setLoadMoreView(new LoadMoreView());
        // Reaching the end of rv_list requests the next page with isRefresh false, which skips the
        // full loading screen.
        appAdapter.setOnLoadMoreListener(() -> requestAppList(false), rv_list);
    }

    /**
     * 请求分类接口
     */
    private void requestClassify() {
        classifyPresenter.requestIndicator(classifyTabKey);
    }

    /**
     * 注册 页面状态view（缺省页）
     */
    private void registerLoadSir() {
        // LoadSir wraps rv_list so loading, error, timeout and empty states replace it; onReload
        // is the retry handler for those states.
        loadService = LoadSir.getDefault().register(rv_list, (Callback.OnReloadListener) this::onReload);
    }

    //reload
    private void onReload(View v) {
        loadService.showCallback(LoadingCallback.class);
        // The loading state is shown on every tap, but only the first tap of a pending cycle
        // actually requests the category tree.
        if(!loading) {
            loading = true;
            requestClassify();
        }
    }

    /**
     * 分页请求分类游戏列表
     */
    private void requestAppList(boolean isRefresh) {
        if (isRefresh) {
            // Only a refresh swaps in the loading screen; load-more pages keep the current rows
            // visible.
            loadService.showCallback(LoadingCallback.class);
        }
        BmIndicatorChildEntity bigCategory = topTabs.get(typeIndex);
        BmIndicatorChildEntity smallCategory = bigCategory.getSubTab().get(subTabIndex);
        // Sends the left-list entry's filter and the chosen order tab's dataId as text; for
        // example typeIndex 0, subTabIndex 2, orderIndex 1 sends topTabs[0].subTab[2].filter and
        // topTabs[0].subTab[2].subTab[1].dataId, with the current size range.
        listPresenter.showHomeSearchPage(smallCategory.getFilter(), String.valueOf(smallCategory.getSubTab().get(orderIndex).getDataId()),
                isRefresh, minSize, maxSize);
    }

    /**
     * 刷新下载状态
     */
    private void refreshDownloadBadge() {
        // Scans the download list and stops at the first matching entry; a null list leaves the
        // badge off.
        List<AppInfo> data = BMDownloadService.getInstance(activity.getApplicationContext()).getDownloadList();
        boolean hasDownload = false;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                int status = data.get(i).getState();
                // State values 0 through 4 light the badge, and so does appstatus 3 whatever the
                // state; for example state 5 with appstatus 1 does not.
                if ((status < 5 && status >= 0
                        || (data.get(i).getAppstatus() == 3))) {
                    hasDownload = true;
                    break;
                }
            }
        }
        if (hasDownload) {
            homePageSearch.setHasDownload(true);
        } else {
            homePageSearch.setHasDownload(false);
        }
    }

    /**
     * 初始化大小弹窗
     */
    private void initSizePopup() {
        List<String> items = new ArrayList<>();
        items.add("全部大小");
        items.add("20M以下");
        items.add("20-50M");
        items.add("50-100M");
        items.add("100-500M");
        items.add("500M以上");
        // The listener's index follows the label order above. Products are computed in int and
        // stay below Integer.MAX_VALUE, e.g. index 2 gives 20971520 to 52428800 bytes, index 4
        // gives 104857600 to 524288000.
        apkSizePopup = new ItemSelectPopup(getContext(), (index, name) -> {
            tv_apk_size.setText(name);
            switch (index) {
                case 0://全部大小
                    minSize = 0;
                    maxSize = Long.MAX_VALUE;
                    break;
                case 1://20M以下
                    minSize = 0;
                    maxSize = 20 * 1024 * 1024;
                    break;
                case 2://20-50M
                    minSize = 20 * 1024 * 1024;
                    maxSize = 50 * 1024 * 1024;
                    break;
                case 3://50-100M
                    minSize = 50 * 1024 * 1024;
                    maxSize = 100 * 1024 * 1024;
                    break;
                case 4://100-500M
                    minSize = 100 * 1024 * 1024;
                    maxSize = 500 * 1024 * 1024;
                    break;
                case 5://500M以上
                    minSize = 500 * 1024 * 1024;
                    maxSize = Long.MAX_VALUE;
                    break;
                default:
                    break;
            }
            requestAppList(true);
        }, items);
        // ARGB colour with partial alpha used as a dimmed backdrop behind the popup.
        ColorDrawable dw = new ColorDrawable(0x97000000);
        apkSizePopup.setBackgroundDrawable(dw);
        apkSizePopup.setAnimationStyle(R.style.pop_animation);
        // Dismissal, whether by a tap outside, a toggle or dismissPopups, turns the arrow back
        // down; the toggles turn it up on open.
        apkSizePopup.setOnDismissListener(() -> setArrowDrawable(tv_apk_size, false));
    }

    @Subscribe
    public void onEvent(ObjectWrapper obj) {
        refreshDownloadBadge();
    }

    @Subscribe
    public void onEvent(CommontEvent event) {
        switch (event.getType()) {
            // Type 14 also reaches onCommentEvent, so the count is re-queried and the popups are
            // closed.
            case 14://更新红点
                homePageSearch.queryRedPointCount();//查询红点数量
                break;
            default:
                break;
        }
    }

    /**
     * 下载完成后刷新下载状态
     */
    @Override
    public void onCompleteEvent(Object downTask) {
        // Casts without checking, so a task of another type throws ClassCastException here.
        AppInfo app = (AppInfo) downTask;
        BmLogUtils.log("classify_download",app.getAppname()+app.getState());

        refreshDownloadBadge();
    }

    /**
     * 消息未读数量
     */
    private void showMsgCount(int msgNum) {
        TextView textView = homePageSearch.getMsgCountVeiw();
        // For example 150 shows "99+", 5 shows "5", and 0 or a negative number hides the view.
        if (msgNum > 0) {
            if (msgNum > 99) {
                textView.setText(String.valueOf("99+"));
            } else {
                textView.setText(String.valueOf(msgNum));
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(RedPointEvent obj) {
        // A count of -1 is ignored and the current display is left unchanged.
        if (obj.msgNum != -1) {
            showMsgCount(obj.msgNum);
        }
    }

    /**
     * 初始化游戏分类弹窗
     */
    private void initTypePopup() {
        List<String> items = new ArrayList<>();
        // Labels follow typeItems, which setTabData filled from topTabs in the same order, so the
        // chosen index is also a topTabs index.
        if (typeItems != null && typeItems.size() > 0) {
            for (BmIndicatorChildEntity element : typeItems) {
                items.add(element.getName());
            }
        }
        gameTypePopup = new ItemSelectPopup(getContext(), (index, name) -> {
            typeIndex = index;
            tv_game_type.setText(topTabs.get(index).getName());
            // Picking a type resets the left-list and order selections to their first entries,
            // rebuilds the order popup, swaps the left list data and reloads the list.
            subTabIndex = 0;
            orderIndex = 0;
            tv_game_order.setText(orderItems.get(0).getName());
            orderItems = topTabs.get(typeIndex).getSubTab().get(subTabIndex).getSubTab();
            initOrderPopup();
            typeAdapter.setNewData(topTabs.get(typeIndex).getSubTab());
            requestAppList(true);
        }, items);
        ColorDrawable dw = new ColorDrawable(0x97000000);
        gameTypePopup.setBackgroundDrawable(dw);
        gameTypePopup.setAnimationStyle(R.style.pop_animation);
        gameTypePopup.setOnDismissListener(() -> setArrowDrawable(tv_game_type, false));
    }

    /**
     * 初始化排序弹窗
     */
    private void initOrderPopup() {
        List<String> items = new ArrayList<>();
        if (orderItems != null && orderItems.size() > 0) {
            for (BmIndicatorChildEntity element : orderItems) {
                items.add(element.getName());
            }
        }
        gameOrderPopup = new ItemSelectPopup(getContext(), (index, name) -> {
            // Labels were built from orderItems in order, so the index maps directly to an order
            // tab.
            orderIndex = index;
            tv_game_order.setText(name);
            requestAppList(true);
        }, items);
        ColorDrawable dw = new ColorDrawable(0x97000000);
        gameOrderPopup.setBackgroundDrawable(dw);
        gameOrderPopup.setAnimationStyle(R.style.pop_animation);
        gameOrderPopup.setOnDismissListener(() -> setArrowDrawable(tv_game_order, false));
    }

    @Override
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        // Placeholder sized to the status bar height at full width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(getActivity()));
        return layoutParams;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing popups on pause keeps them from staying on screen over another page.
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

    @Subscribe
    public void onCommentEvent(CommontEvent commentEvent) {
        // These event types only close any open popup; other types are ignored here.
        switch (commentEvent.getType()) {
            case 9:
            case 10:
            case 14:
            case 15: {
                dismissPopups();
                break;
            }
        }
    }

    //分类接口回调
    @Override
    public void showIndicator(BmIndicatorEntity data) {
        // Clears the loading flag first so a later retry can request again, whatever the outcome
        // below.
        try {
            loading = false;
            if(loadService == null) return;
            // Only the first template's data is used; a null response or empty template list falls
            // through to the error branch.
            if (data != null && !ObjectUtils.isEmpty(data.getTemplates())) {
                loadService.showSuccess();
                if (ObjectUtils.isNotEmpty(data.getTemplates().get(0).getData())) {
                    topTabs = data.getTemplates().get(0).getData();
                    // An empty tree returns after showSuccess with nothing bound and no list
                    // request.
                    if(topTabs.size() <= 0) return;//size==0,说明是没数据
                    // Indices go back to the first type, entry and order tab so they match the
                    // tabs bound next.
                    typeIndex = 0;
                    subTabIndex = 0;
                    orderIndex = 0;
                    typeAdapter.setSelectedPosition(0);
                    setTabData(topTabs);
                    bindFirstTabs();
                    requestAppList(true);
                } else {
                    EmptyStateHelper.showEmptyView(loadService, "暂无分类", com.torvenix.welfare.R.drawable.default_page_app_list_empty);
                }
            } else {
                // The callback depends on connectivity: ErrorCallback when the network is up,
                // TimeoutCallback otherwise.
                if (BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(ErrorCallback.class);
                } else {
                    loadService.showCallback(TimeoutCallback.class);
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 显示一级，二级分类+初始化弹窗
     */
    private void bindFirstTabs() {
        // Skips binding when the activity is already destroyed.
        if (GlideImageLoader.isContextDestroyed(getActivity())) return;
        // The order popup and its click handler are only set when the first branch has order tabs;
        // otherwise gameOrderPopup keeps its previous value and toggleOrderPopup returns early
        // while it is null.
        if (orderItems.size() > 0) {
            initOrderPopup();
            tv_game_order.setText(orderItems.get(0).getName());
            tv_game_order.setOnClickListener(this::toggleOrderPopup);
        }
        if (typeItems.size() > 0) {
            initTypePopup();
            tv_game_type.setText(typeItems.get(0).getName());
            tv_game_type.setOnClickListener(this::toggleTypePopup);
        }
        tv_apk_size.setOnClickListener(this::toggleSizePopup);

        // The left list shows the first type's entries to match typeIndex 0.
        typeAdapter.setNewData(topTabs.get(0).getSubTab());
    }

    private void toggleOrderPopup(View view) {
        // Does nothing before bindFirstTabs has created the popup.
        if(gameOrderPopup == null) return;
        if (!gameOrderPopup.isShowing()) {
            apkSizePopup.dismiss();
            gameTypePopup.dismiss();
            // Closes the other two popups first so only one is open, then sizes this one to the
            // left list's height.
            gameOrderPopup.showWithHeight(rl_screen_tools, rv_type_list.getHeight());//确保和左侧recycleView的高度一致
            setArrowDrawable(tv_game_order, true);
        } else {
            gameOrderPopup.dismiss();
        }
    }

    private void toggleTypePopup(View view) {
        if(gameTypePopup == null) return;
        if (!gameTypePopup.isShowing()) {
            apkSizePopup.dismiss();
            gameOrderPopup.dismiss();
            gameTypePopup.showWithHeight(rl_screen_tools, rv_type_list.getHeight());
            setArrowDrawable(tv_game_type, true);
        } else {
            gameTypePopup.dismiss();
        }
    }

    private void toggleSizePopup(View view) {
        // There is no null check: apkSizePopup is always created in onViewCreated. The type
        // popup is assumed created when this one opens; the order popup may not exist.
        if (!apkSizePopup.isShowing()) {
            apkSizePopup.showWithHeight(rl_screen_tools, rv_type_list.getHeight());
            gameTypePopup.dismiss();
            if (gameOrderPopup != null) {
                gameOrderPopup.dismiss();
            }
            setArrowDrawable(tv_apk_size, true);
        } else {
            apkSizePopup.dismiss();
        }
    }

    //右侧箭头icon
    private void setArrowDrawable(TextView textView, boolean orientation) {//orientation : true =up, false = down
        // setCompoundDrawables does not set bounds itself, so the arrow is sized here to 12 by 6
        // dp before it is attached on the right.
        if (GlideImageLoader.isContextDestroyed(getActivity())) return;
        Drawable drawable = null;
        if (orientation) {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.task_date_top_arrow);
        } else {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.task_date_bottom_arrow);
        }
        drawable.setBounds(0, 0, AutoSizeUtils.dp2px(getActivity(), 12),
                AutoSizeUtils.dp2px(getActivity(), 6));
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Empty implementations required by the implemented contracts; this page does not use search
     * labels.
     */
    @Override
    public void scope() {

    }

    @Override
    public void onHomeSearchLabelsLoaded(List<HomeSearchLabel> data) {

    }

    //把接口返回的数据，赋给一级和二级分类
    private void setTabData(List<BmIndicatorChildEntity> data) {
        // Copies the whole top level into typeItems, then fills orderItems only when the first
        // type has a first entry with order tabs; otherwise orderItems stays empty and
        // bindFirstTabs skips the order popup.
        typeItems.clear();
        typeItems.addAll(data);
        orderItems.clear();
        if(data.get(0).getSubTab() == null || data.get(0).getSubTab().size() <= 0) return;
        if(data.get(0).getSubTab().get(0).getSubTab() == null || data.get(0).getSubTab().get(0).getSubTab().size() <= 0)return;
        orderItems.addAll(data.get(0).getSubTab().get(0).getSubTab());
    }
}
