/*
 * Shows the user's games as a paged, expandable list in which each game row opens to reveal its
 * child users in pages of ten, and one child user per game can be bound. initData wires up the
 * presenter, the LoadSir wrapper, the list and the listeners, then requestGameList sends either a
 * sorted query or a keyword query. The presenter answers through showGames, showTrumpets, showData
 * and showLoading2. The fields pageNum, searchKeyword, sortField, lastExpandedPosition and
 * pendingBindPosition link each request to the callback that reads them, so they must be set
 * before the request goes out. A Handler drives an automatic second-page load and a delay before
 * cleared search text may reload the list.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.constant.AppConstants;
import com.melvoto.mvp.adapter.TrumpetExpandableItemAdapter;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.bean.TrumpetOneEntity;
import com.melvoto.mvp.bean.TrumpetTwoEntity;
import com.melvoto.mvp.contract.TrumpetContract;
import com.melvoto.mvp.presenter.AccountListPresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.PopupUtils;
import com.pellanix.basecommonlib.callback.Callback2;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @discribe 小号列表
 */
public class MyTrumpetActivity extends AtBaseActivity implements TrumpetContract.View2, OnRefreshLoadMoreListener {

    /**
     * Injected by ButterKnife; these views must be bound before initData runs, because initData
     * and the listeners use them directly.
     */
    @BindView(R.id.title_actionbar)
    BamenActionBar actionBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.et_add_game_search)
    EditText etAddGameSearch;
    @BindView(R.id.iv_delete_search)
    ImageView ivDeleteSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    //按时间排序
    @BindView(R.id.tv_time_sort)
    TextView tvTimeSort;
    /**
     * The container that LoadSir wraps, so loading, error, timeout and empty states replace this
     * area rather than the whole screen.
     */
    @BindView(R.id.linear_game_list)
    LinearLayout linearGameList;
    @BindView(R.id.linear_details_view)
    LinearLayout linearDetailsView;
    /**
     * Made visible by showGames whenever results arrive while a keyword is active.
     */
    @BindView(R.id.relative_search)
    LinearLayout relativeSearch;

    private TrumpetContract.Presenter presenter;
    private TrumpetExpandableItemAdapter adapter;
    private LoadService loadService;
    /**
     * One-based page of the game list. It is reset to 1 for every new query, raised by
     * loadNextPage, and lowered again by showGames when a later page comes back null.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Empty selects sorted-listing mode in requestGameList; non-empty selects keyword-search mode.
     * The sort picker and the clear button both reset it to empty.
     */
    private String searchKeyword = "";
    /**
     * Stays false until 1500 ms after the first showGames, so the early empty-text emission from
     * the search box cannot trigger an extra reload.
     */
    private boolean searchDelayPassed;
    //匹配表情符号
    private Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /**
     * Index into sortOptions that is currently shown; it is compared with the picked index to skip
     * reselecting the same option.
     */
    private int sortIndex;
    String[] sortOptions;
    /**
     * Sent as sortList[0].field only when searchKeyword is empty. The default matches sortIndex 0.
     */
    private String sortField = "tgu.last_login_time";
    //记录最后一次展开的位置
    private int lastExpandedPosition = -1;
    /**
     * Backing list handed to the adapter. It is flat, and expanding a game inserts its child rows
     * directly after the game row, so adapter positions shift on every expand or collapse.
     */
    ArrayList<MultiItemEntity> dataItems;
    // 记录正在绑定的小号下标
    private int pendingBindPosition;
    /**
     * Message 0 loads the next page and message 1 opens the empty-text reload gate; showGames
     * posts both with delays.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                loadNextPage();
            } else if (msg.what == 1) {
                searchDelayPassed = true;
            }
        }
    };

    @Override
    public int getLayoutId() {
        // The layout comes from the com.melvoto R class, while other imported resources use the
        // app's R.
        return com.melvoto.R.layout.mytrumpet_activity;
    }

    @Override
    public void initData() {
        // Loaded first because the sort popup and the label update index into it.
        sortOptions = resources.getStringArray(com.melvoto.R.array.add_game_choice);
        presenter = new AccountListPresenter(this);
        // LoadSir is registered before the first request so that showCallback below and the
        // callbacks in showGames have a service to use.
        initLoadSir();
        initActionBar();
        bindListeners();
        // 立即显示加载
        loadService.showCallback(LoadingCallback.class);
        // The first query is sorted, because searchKeyword starts empty.
        reloadFirstPage();

    }

    private void initLoadSir() {
        // Retry from the error or timeout view shows loading again and restarts from page one with
        // the current keyword and sort.
        loadService = LoadSir.getDefault().register(linearGameList, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                reloadFirstPage();
            }
        });
    }

    private void initActionBar() {
        actionBar.setMiddleTitleWithColorRes(getResources().getString(com.melvoto.R.string.my_trumpet), com.melvoto.R.color.black_000000);
        actionBar.setBackBtnResource(com.melvoto.R.drawable.icon_back);
        // Back only finishes the activity; no state is saved.
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        // 适配器 界面
        dataItems = new ArrayList<>();
        // The adapter and dataItems must be created before bindListeners, which registers the
        // adapter's child-click listener.
        adapter = new TrumpetExpandableItemAdapter(dataItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh and load-more both land in onRefresh and onLoadMore below.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    @SuppressLint("CheckResult")
    private void bindListeners() {
        // throttleFirst drops extra taps within 500 ms, so only one popup opens.
        RxView.clicks(tvTimeSort)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防2次点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PopupUtils.showChoicePopup(tvTimeSort, MyTrumpetActivity.this, sortOptions, sortIndex, new Callback2<Integer>() {
                            @Override
                            public void onResult(Integer result) {
                                // Re-picking the current option does nothing, which avoids a
                                // needless reload.
                                if (sortIndex == result) return;
                                sortIndex = result;
                                tvTimeSort.setText(sortOptions[result]);
                                // An index other than 0 or 1 changes the label but keeps the
                                // previous sortField.
                                if (result == 0) {
                                    TCAgent.onEvent(MyTrumpetActivity.this, "我的小号", "按最近登录时间");
                                    sortField = "tgu.last_login_time";
                                } else if (result == 1) {
                                    TCAgent.onEvent(MyTrumpetActivity.this, "我的小号", "按最近累计充值金额");
                                    sortField = "tgu.total_recharge";
                                }
                                //排序查询，清空searchKeyword
                                searchKeyword = "";
                                // Sorting always leaves search mode, so this reload sends the
                                // sortList parameters.
                                reloadFirstPage();
                            }
                        });
                    }
                });

        RxView.clicks(tvSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防2次点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        searchChildUsers();
                    }
                });

        //清空搜索关键字
        RxView.clicks(ivDeleteSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防2次点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // With no active keyword the box is only cleared. Otherwise the keyword is
                        // dropped and the sorted list is reloaded from page one.
                        if (TextUtils.isEmpty(searchKeyword)) {
                            etAddGameSearch.setText("");
                        } else {
                            searchKeyword = "";
                            etAddGameSearch.setText(searchKeyword);
                            reloadFirstPage();
                        }
                    }
                });
        // edittext  软键盘搜索 监听
        etAddGameSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is accepted too, so a plain Enter from keyboards without
                // a search action also searches.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // 搜索请求
                    searchChildUsers();
                    return true;
                }
                return false;
            }
        });
        //搜索关键字改变 监听
        RxTextView.textChanges(etAddGameSearch).debounce(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@NonNull CharSequence charSequence) throws Exception {
                handleSearchText(charSequence);

            }

            // Called on the main thread once the text has stayed unchanged for 500 ms. RxBinding's
            // textChanges also emits the current text on subscription, and that initial empty
            // value is ignored for reloading because searchDelayPassed is still false.
            public void handleSearchText(@NonNull CharSequence charSequence) throws Exception {
                //这里处理过滤的逻辑
                if (TextUtils.isEmpty(charSequence)) {
                    // Clearing the box reloads the sorted list only after the startup delay has
                    // passed; the delete icon is hidden either way.
                    if (searchDelayPassed) {
                        searchKeyword = "";
                        reloadFirstPage();
                    }
                    //隐藏删除按钮
                    ivDeleteSearch.setVisibility(View.GONE);
                } else {
                    //输入框改变就搜索
                    searchChildUsers();
                    ivDeleteSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        // Ignores taps while a refresh or load-more is in progress, because adapter positions may
        // be about to change.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {//item点击监听
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //刷新或加载中不响应点击
                if (refreshLayout == null || refreshLayout.getState().isOpening)
                    return;
                // Tapping a game row requests page 1 of its child users; loadChildUsers ignores
                // the tap if that same row is already loading.
                if (view.getId() == com.melvoto.R.id.parentClick) {
                    //展开二级菜单
                    TrumpetOneEntity trumpetOneEntity = (TrumpetOneEntity) MyTrumpetActivity.this.adapter.getData().get(position);
                    loadChildUsers(trumpetOneEntity.getGameId(), position, 1);
                } else if (view.getId() == com.melvoto.R.id.showMore) {
                    //查看更多
                    MultiItemEntity multiItemEntity = MyTrumpetActivity.this.adapter.getData().get(position);
                    if (multiItemEntity instanceof TrumpetTwoEntity) {
                        // The game's position and next page are recomputed from parentId, because
                        // the tapped position belongs to the show-more row, not the game.
                        loadChildUsers(((TrumpetTwoEntity) multiItemEntity).getParentId(), getGamePosition(((TrumpetTwoEntity) multiItemEntity).getParentId()), getGamePageCount(((TrumpetTwoEntity) multiItemEntity).getParentId()));
                    }
                } else if (view.getId() == com.melvoto.R.id.bind_number) {
                    //绑定小号
                    MultiItemEntity multiItemEntity = MyTrumpetActivity.this.adapter.getData().get(position);
                    if (multiItemEntity instanceof TrumpetTwoEntity) {
                        int childUserId = ((TrumpetTwoEntity) multiItemEntity).getChildUserId();
                        // Remembered for showData, which uses it to mark the bound row when the
                        // result arrives.
                        pendingBindPosition = position;
                        bindChildUser(String.valueOf(childUserId));
                    }
                }
            }
        });
    }

    //得到指定当前游戏小号列表当前页数
    private int getGamePageCount(int parentId) {
        // Derives the next page from the number of loaded rows. After one full page there are 10
        // children plus a show-more row, so 11 / 10 + 1 = 2; after two pages, 21 / 10 + 1 = 3.
        List<MultiItemEntity> data = adapter.getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof TrumpetOneEntity) {
                TrumpetOneEntity trumpetOneEntity = (TrumpetOneEntity) multiItemEntity;
                if (trumpetOneEntity.getGameId() == parentId) {
                    return trumpetOneEntity.getSubItems().size() / 10 + 1;
                }
            }
        }
        // Falls back to page 2 if the game is no longer in the list.
        return 2;
    }

    //得到指定小号列表的位置
    private int getGamePosition(int gameId) {
        // Linear scan for the game row whose gameId matches. It returns the first match, or 0 if
        // there is none.
        List<MultiItemEntity> data = adapter.getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof TrumpetOneEntity) {
                TrumpetOneEntity trumpetOneEntity = (TrumpetOneEntity) multiItemEntity;
                if (trumpetOneEntity.getGameId() == gameId) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 按输入的关键字搜索
     */
    public void searchChildUsers() {
        // Reads the box directly, so this works for the button, the keyboard action and debounced
        // typing alike.
        searchKeyword = etAddGameSearch.getText().toString();
        //去除空格
        searchKeyword = searchKeyword.replace(" ", "");
        if (!TextUtils.isEmpty(searchKeyword)) {
            Matcher emojiMatcher = emojiPattern.matcher(searchKeyword);
            // A keyword matching the emoji pattern shows a toast and sends no request, leaving
            // searchKeyword set to the rejected text.
            if (emojiMatcher.find()) {
                ToastUtils.showRes(MyTrumpetActivity.this, com.melvoto.R.string.emoji_is_search);
                return;
            }
            // A new search always starts from page one; the keyword branch of requestGameList
            // sends no sort parameters.
            pageNum = 1;
            requestGameList();
        } else {
            ToastUtils.show(MyTrumpetActivity.this, "请输入关键字");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more from the footer and the Handler's message 0 share this path.
        loadNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh keeps the current keyword and sort.
        reloadFirstPage();
    }

    private void loadNextPage() {
        // Optimistic increment; showGames rolls it back if the page returns null.
        pageNum = pageNum + 1;
        requestGameList();
    }

    private void reloadFirstPage() {
        pageNum = 1;
        // The adapter's own load-more is turned off; paging is handled by refreshLayout and the
        // Handler.
        adapter.setEnableLoadMore(false);
        requestGameList();
    }

    private void requestGameList() {
        Map<String, Object> param = new HashMap<>();
        // Fixed request identifiers that are sent with every game-list and child-user request.
        param.put("platformId", 7);
        param.put("productId", 25);
        String channelNo = AppInfoUtils.getChannelIdByConfig(this);
        param.put("statisticsNo", channelNo);
        param.put("terminal", "android");
        param.put("pageNum", pageNum);
        // 不隐藏应用
        param.put("showAll", true);
        param.put("pageSize", pageSize);
        // The boolean passed to loadGamePage matches the mode: true for sorted listing with a
        // descending sort on sortField, false for keyword search.
        if (TextUtils.isEmpty(searchKeyword)) {
            param.put("sortList[0].field", sortField);
            param.put("sortList[0].orderBy", "desc");
            presenter.loadGamePage(true, param);
        } else {
            param.put("searchKeyword", searchKeyword);
            presenter.loadGamePage(false, param);
        }
    }

    /**
     * 展开游戏的小号列表
     */
    private void loadChildUsers(int gameId, int gamePostion, int pageCount) {
        // Blocks a second request for the same row until showTrumpets resets lastExpandedPosition
        // to -1. A different row can still be requested meanwhile, which overwrites this marker.
        if (gamePostion == lastExpandedPosition) return;
        lastExpandedPosition = gamePostion;
        Map<String, Object> param = new HashMap<>();
        param.put("platformId", 7);
        param.put("productId", 25);
        String channelNo = AppInfoUtils.getChannelIdByConfig(this);
        param.put("statisticsNo", channelNo);
        param.put("terminal", "android");
        param.put("gameId", gameId);
        param.put("pageNum", pageCount);
        param.put("pageSize", 10);
        String token;
        // Uses the in-memory token if present, otherwise the cached user's token, and sends an
        // empty string when both are missing.
        if (TextUtils.isEmpty(AppConstants.token)) {
            SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
            token = (systemUserCache.token == null ? "" : systemUserCache.token);
        } else {
            token = AppConstants.token;
        }
        param.put("token", token);
        //显示loading界面
        showDialog("正在获取小号");
        // The game's position travels with the request, so showTrumpets knows which row to fill.
        presenter.loadTrumpetPage(param, gamePostion);
    }

    /**
     * 绑定帐号
     */
    private void bindChildUser(String childUserId) {
        //显示loading界面
        showDialog("正则绑定中");
        // The result comes back through showData, which reads pendingBindPosition set by the click
        // handler.
        presenter.submitData(childUserId, AppInfoUtils.getChannelIdByConfig(this));
    }

    /**
     * 绑定帐号回调
     */
    @Override
    public void showData(AtDataObject result) {
        // Null means the request failed; the toast tells an offline device apart from other
        // failures.
        if (result == null) {
            if (BmNetWorkUtils.isNetworkAvailable()) {
                ToastUtils.show(context, "绑定失败");
            } else {
                ToastUtils.show(context, "请检查网络设置");
            }
        } else {
            if (result.getStatus() == 1) {
                //刷新绑定状态
                if (adapter.getData().size() > pendingBindPosition) {
                    MultiItemEntity multiItemEntity = adapter.getData().get(pendingBindPosition);
                    if (multiItemEntity instanceof TrumpetTwoEntity) {
                        TrumpetTwoEntity bindTrumpetTwoEntity = (TrumpetTwoEntity) multiItemEntity;
                        //-----先将原来的的小号标志位置为false
                        int bindGamePosition = getGamePosition(bindTrumpetTwoEntity.getParentId());
                        MultiItemEntity bindGameEntity = adapter.getData().get(bindGamePosition);
                        if (bindGameEntity instanceof TrumpetOneEntity) {
                            TrumpetOneEntity bindTrumpetOneEntity = (TrumpetOneEntity) bindGameEntity;
                            for (int i = 0, size = bindTrumpetOneEntity.getSubItems().size(); i < size; i++) {
                                bindTrumpetOneEntity.getSubItem(i).setFlag(false);
                            }
                        }
                        //----在刷新选中小号的标志位
                        bindTrumpetTwoEntity.setFlag(true);
                        // Refreshes the whole list, since both the old and new flagged rows may be
                        // on screen.
                        adapter.notifyDataSetChanged();
                    }

                }
            } else {
                ToastUtils.show(context, result.getMsg());
            }
        }
    }

    @Override
    public void showLoading2() {
        // Closes the progress dialog opened by loadChildUsers or bindChildUser.
        dismissDialog();
    }

    /**
     * 游戏列表添加
     */
    private void appendGameList(List<GameEntity> games) {
        // Builds game rows for a later page and appends them after the existing rows.
        List<MultiItemEntity> dataList = new ArrayList<>();
        int size = games.size();
        for (int i = 0; i < size; i++) {
            TrumpetOneEntity oneEntity = new TrumpetOneEntity();
            GameEntity game = games.get(i);
            oneEntity.setGameId(game.getGameId());
            oneEntity.setGameName(game.getGameName());
            oneEntity.setSysFlag(game.getShowHide());
            oneEntity.setNumberOfChildUser(game.getNumberOfChildUser());
            oneEntity.setStatus(game.getState());
            //只保留 bindGameId 为 1 的游戏
            if (game.getBindGameId() == 1) {
                dataList.add(oneEntity);
            }
        }
        // Appends without touching expanded children already in the list.
        adapter.addData(dataList);
    }

    /**
     * 游戏列表刷新
     */
    private void replaceGameList(List<GameEntity> games) {
        // Same mapping as appendGameList, but the result replaces the whole list for page one.
        List<MultiItemEntity> dataList = new ArrayList<>();
        int size = games.size();
        for (int i = 0; i < size; i++) {
            TrumpetOneEntity oneEntity = new TrumpetOneEntity();
            GameEntity game = games.get(i);
            oneEntity.setGameId(game.getGameId());
            oneEntity.setGameName(game.getGameName());
            oneEntity.setNumberOfChildUser(game.getNumberOfChildUser());
            oneEntity.setSysFlag(game.getShowHide());
            oneEntity.setStatus(game.getState());
            //只保留 bindGameId 为 1 的游戏
            if (game.getBindGameId() == 1) {
                dataList.add(oneEntity);
            }
        }
        // Replacing the data drops any expanded children, so positions start fresh.
        adapter.setNewData(dataList);
    }

    @Override
    public void showGames(List<GameEntity> games) {
        // Both indicators are stopped whichever action started this load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        recyclerView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(searchKeyword))
            relativeSearch.setVisibility(View.VISIBLE);
        if (games == null) {
            // A failed first page swaps in a full-screen state: timeout when offline, error
            // otherwise.
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                // A failed later page keeps the shown rows and steps pageNum back, so the next
                // load-more asks for the same page.
                pageNum = pageNum - 1;
            }
        } else {
            if (pageNum == 1) {
                if (games.size() == 0) {
                    // An empty sorted list shows the LoadSir empty view; an empty search result
                    // only hides the list.
                    if (TextUtils.isEmpty(searchKeyword)) {
                        //展示loadSir数据为空代码
                        EmptyStateHelper.showEmptyCallback(loadService, 6);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Old expansion positions are meaningless once the list is replaced.
                    lastExpandedPosition = -1;
                    loadService.showSuccess();
                    replaceGameList(games);
                }
            } else if (games.size() != 0) {
                appendGameList(games);
            }
        }
        if (games != null) {
            // 不足一页, 禁用上拉加载
            if (games.size() < pageSize) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                // 第一页数据已满, 500ms后自动加载下一页
                if (pageNum == 1) {
                    // A full first page turns footer load-more off and schedules page two after
                    // 500 ms; later full pages turn load-more on.
                    refreshLayout.setEnableLoadMore(false);
                    handler.sendEmptyMessageDelayed(0, 500);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        }
        // Posted after every response, including failures, so the empty-text gate opens 1500 ms
        // after the first one.
        handler.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    public void showTrumpets(List<TrumpetEntity> trumpets, int gamePosition) {
        //清空展开
        lastExpandedPosition = -1;
        // Offline with no rows only shows a toast. Online with no rows means there is no further
        // page, so the trailing show-more row is removed.
        if (trumpets == null || trumpets.size() == 0) {
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                ToastUtils.show(context, "请检查网络设置");
                return;
            } else {
                // Example: game at position 3 with 10 children plus show-more has 11 sub-items, so
                // adapter index 3 + 11 = 14 is the show-more row. Collapsing and expanding again
                // redraws the shortened group.
                MultiItemEntity multiItemEntity = adapter.getData().get(gamePosition);
                if (!(multiItemEntity instanceof TrumpetOneEntity)) return;
                TrumpetOneEntity trumpetOneEntity = (TrumpetOneEntity) multiItemEntity;
                if (trumpetOneEntity.getSubItems() == null) return;
                if (trumpetOneEntity.getSubItems().size() > 0) {
                    int lastIndex = trumpetOneEntity.getSubItems().size() - 1;
                    adapter.remove(trumpetOneEntity.getSubItems().size() + gamePosition);
                    trumpetOneEntity.removeSubItem(lastIndex);
                    adapter.collapse(gamePosition, false, true);
                    adapter.expand(gamePosition, false, true);
                }

            }
        } else {
            //展开已加载的页面
            appendChildUsers(trumpets, gamePosition);
        }
    }

    /**
     * Adds child rows under the game at gamePosition and re-expands it. A later page first strips
     * the existing show-more row before adding new rows.
     */
    private void appendChildUsers(List<TrumpetEntity> trumpets, int gamePosition) {
        MultiItemEntity multiItemEntity = adapter.getData().get(gamePosition);
        if (!(multiItemEntity instanceof TrumpetOneEntity)) return;
        TrumpetOneEntity trumpetOneEntity = (TrumpetOneEntity) multiItemEntity;
        int childUserSize = trumpets.size();
        int begin = 0;
        if (trumpetOneEntity.getSubItems() != null && trumpetOneEntity.getSubItems().size() != 0) {
            //先移除末尾的一项（查看更多）
            int lastIndex = trumpetOneEntity.getSubItems().size() - 1;
            // Adapter index of the last sub-item is the game position plus the sub-item count,
            // which assumes the group is currently expanded.
            adapter.remove(trumpetOneEntity.getSubItems().size() + gamePosition);
            trumpetOneEntity.removeSubItem(lastIndex);
            // Collapsing before adding sub-items keeps the adapter's flat list in step when expand
            // reinserts the whole group.
            adapter.collapse(gamePosition, false, true);
            // begin only offsets the index test and the lookup into trumpets; every received entry
            // is still added exactly once.
            begin = trumpetOneEntity.getSubItems().size() - 1;
        }
        for (int i = begin, count = begin + childUserSize; i < count; i++) {
            TrumpetTwoEntity trumpetTwoEntity = new TrumpetTwoEntity();
            TrumpetEntity trumpetEntity = trumpets.get(i - begin);
            // The child at index 0 is always flagged; other children take their flag from the
            // server.
            if (i == 0)
                trumpetTwoEntity.setFlag(true);
            else
                trumpetTwoEntity.setFlag(trumpetEntity.isFlag());
            trumpetTwoEntity.setBuyDate(trumpetEntity.getBuyDate());
            trumpetTwoEntity.setChildUserId(trumpetEntity.getChildUserId());
            trumpetTwoEntity.setCreateDate(trumpetEntity.getCreateDate());
            trumpetTwoEntity.setCurrentTotalRecharge(trumpetEntity.getCurrentTotalRecharge());
            trumpetTwoEntity.setRoleName(trumpetEntity.getRoleName());
            trumpetTwoEntity.setSourceType(trumpetEntity.getSourceType());
            trumpetTwoEntity.setTips(trumpetEntity.getTips());
            trumpetTwoEntity.setActivationStatus(trumpetEntity.getActivationStatus());
            trumpetTwoEntity.setAvailableness(trumpetEntity.getAvailableness());
            trumpetTwoEntity.setParentId(trumpetOneEntity.getGameId());
            //sysFlag 与 status 均为 1 时可绑定
            if (trumpetOneEntity.getSysFlag() == 1 && trumpetOneEntity.getStatus() == 1) {
                trumpetTwoEntity.setNoBind(false);
            } else {
                trumpetTwoEntity.setNoBind(true);
            }
            trumpetTwoEntity.setName(trumpetEntity.getName());
            trumpetTwoEntity.setTotalRecharge(trumpetEntity.getTotalRecharge());
            trumpetOneEntity.addSubItem(trumpetTwoEntity);
        }
        //添加 显示更多
        if (trumpets.size() == 10) {
            TrumpetTwoEntity trumpetTwoEntity = new TrumpetTwoEntity(true);
            trumpetTwoEntity.setParentId(trumpetOneEntity.getGameId());
            trumpetOneEntity.addSubItem(trumpetTwoEntity);
        }
        // Expanding inserts all sub-items, including any show-more row, directly after the game
        // row.
        adapter.expand(gamePosition, false, true);
    }
}
