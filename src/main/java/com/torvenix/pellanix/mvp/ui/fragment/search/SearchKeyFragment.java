/*
 * Shows the search page body in one of two modes chosen by the creation arguments: a history mode
 * that lists locally stored search keys as tappable tags beside a grid of popular words, and a
 * fuzzy mode that sends the typed keyword to the presenter and lists the matches. onViewCreated
 * builds the presenter, the DAO and the lists, reads the arguments, asks for hot words only when
 * no keyword is set, then calls updateView to set up the mode. The presenter answers through
 * onHotWordsLoaded and onFuzzySearchLoaded. Taps on a history tag, a fuzzy match or a popular word
 * post a ReplaceFragment event carrying the chosen text on EventBus.
 */
package com.torvenix.pellanix.mvp.ui.fragment.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.widget.FlowLineNewLinLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.eventbus.ReplaceFragment;
import com.torvenix.pellanix.data.model.SearchEntity;
import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.BmHomeTabListData;
import com.torvenix.pellanix.db.SearchEntityDao;
import com.torvenix.pellanix.db.UserDatabaseManager;
import com.torvenix.pellanix.mvp.contract.SearchContract;
import com.torvenix.pellanix.mvp.presenter.HomeSearchPresenter;
import com.torvenix.pellanix.mvp.ui.callback.ItemClickListener;
import com.torvenix.pellanix.mvp.ui.activity.search.BmSearchActivity;
import com.torvenix.pellanix.mvp.ui.adapter.searchpage.FuzzySearchAdapter;
import com.torvenix.pellanix.mvp.ui.adapter.searchpage.PopularSearchAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshListener;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshRecyclerView;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 搜索页的关键词搜索
 */

public class SearchKeyFragment extends BamenFragment implements BaseQuickAdapter.OnItemClickListener, SearchContract.SearchCallback, PullToRefreshListener {

    /**
     * Values of the show-type argument; updateView sets up mode-specific views only for these two,
     * though the show-all click hook is wired for any value.
     */
    public static int TYPE_HISTORY = 1;//历史
    public static int TYPE_FUZZY = 2;//模糊匹配

    private static String ARG_SHOW_TYPE = "show_type";
    private static String ARG_SEARCH_KEY = "search_key";

    @BindView(R.id.id_fragment_searchKey_recycle)
    PullToRefreshRecyclerView searchKeyContainer;
    @BindView(R.id.flow_history)
    FlowLineNewLinLayout flow_history;
    @BindView(R.id.id_ll_fragment_searchKey_clearLocalHistoryContainer)
    LinearLayout clearLocalHistoryContainer;
    @BindView(R.id.linear_popular_search)
    LinearLayout linearPopularSearch;
    @BindView(R.id.grid_view)
    RecyclerView gridView;
    @BindView(R.id.tv_show_all)
    TextView tvShowAll;

    private SearchContract.SearchView presenter;
    private SearchEntityDao historyDao;
    private int showType;
    private String keyword;
    /**
     * Sent as the page number with each fuzzy request; at 1, loaded results replace the list and
     * the container ends a refresh rather than a load-more.
     */
    private int pageNum = 1;
    private List<String> historyList;
    private List<FuzzySearchInfo> fuzzyList;
    private PopularSearchAdapter popularAdapter;
    private FuzzySearchAdapter fuzzyAdapter;
    /**
     * Keeps the full hot-word list even when only its first four are shown, so hideShowAll can
     * restore every word.
     */
    private List<HotWordsInfo> hotWords;

    // 防止fuzzyList 一直刷新
    private boolean needLoad = true;

    /**
     * The arguments packed here are read back in onViewCreated; the search key is read only when
     * showType is TYPE_FUZZY.
     */
    public static SearchKeyFragment newInstance(int showType, String searchKey) {
        Bundle args = new Bundle();
        args.putInt(ARG_SHOW_TYPE, showType);
        args.putString(ARG_SEARCH_KEY, searchKey);
        SearchKeyFragment fragment = new SearchKeyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_key;
    }

    public void initData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new HomeSearchPresenter(this);

        historyDao = UserDatabaseManager.getInstance().getDaoSession().getSearchEntityDao();
        hotWords = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setHasFixedSize(false);
        gridView.setNestedScrollingEnabled(false);

        popularAdapter = new PopularSearchAdapter(hotWords);
        gridView.setAdapter(popularAdapter);
        popularAdapter.setOnItemClickListener(this);
        // Must run before updateView, because showHistoryTags iterates historyList without a null
        // check.
        historyList = loadHistory();

        fuzzyList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        searchKeyContainer.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are both disabled, so fuzzy results come from the request
        // made in updateView.
        searchKeyContainer.setPullRefreshEnabled(false);
        searchKeyContainer.setPullToRefreshListener(this);
        searchKeyContainer.setLoadingMoreEnabled(false);

        if (getArguments() != null) {
            showType = getArguments().getInt(ARG_SHOW_TYPE);
            if (showType == TYPE_FUZZY) {
                keyword = getArguments().getString(ARG_SEARCH_KEY);
            }
        }

        // In history mode keyword is never read, so it stays null and hot words are always
        // requested there.
        if (TextUtils.isEmpty(keyword)) {
            Map<String, Object> hotWordsParam = RequestParamsUtils.getRequestParams(getContext());
            presenter.showHotWords(hotWordsParam);
        }


        updateView();
    }

    /**
     * 切换历史和模糊搜索方法
     */
    @SuppressLint("CheckResult")
    private void updateView() {
        // The clear-history row is shown only when at least one stored key was loaded.
        if (showType == TYPE_HISTORY) {
            if (historyList == null || historyList.size() == 0) {
                clearLocalHistoryContainer.setVisibility(View.GONE);
            } else {
                clearLocalHistoryContainer.setVisibility(View.VISIBLE);
            }
            showHistoryTags();
        } else if (showType == TYPE_FUZZY) {
            clearLocalHistoryContainer.setVisibility(View.GONE);
            linearPopularSearch.setVisibility(View.GONE);
            flow_history.setVisibility(View.GONE);
            // needLoad is cleared when a match is tapped, so if the view is rebuilt on this same
            // instance the request is skipped.
            if (needLoad) {
                requestFuzzySearch();
            }
            fuzzyAdapter = new FuzzySearchAdapter(activity);
            fuzzyAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    hideKeyboard(getActivity());
                    // The event is posted only when the host is BmSearchActivity.
                    if (fuzzyList != null && activity instanceof BmSearchActivity
                            && fuzzyList.get(position) != null) {
                        needLoad = false;
                        EventBus.getDefault().post(new ReplaceFragment(true, fuzzyList.get(position).getName()));
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }

            });
            searchKeyContainer.setAdapter(fuzzyAdapter);
        }
        // Only the first click in any one-second window reaches hideShowAll; a new subscription is
        // made each time updateView runs.
        RxView.clicks(tvShowAll).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> hideShowAll(aVoid));

    }

    //展示历史搜索关键词
    private void showHistoryTags() {

        // One LayoutParams object is shared by every tag; setMargins and setPadding take pixels,
        // while setTextSize(12) is in sp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(10, 0, 10, 10);

        if (flow_history != null) {
            flow_history.removeAllViews();
        }

        // Tags appear in historyList order, which loadHistory reverses from the DAO's load order.
        for (int i = 0; i < historyList.size(); i++) {
            TextView view = new TextView(getContext());

            int paddingLeft = 8;
            int paddingTop = 4;
            int paddingRight = 8;
            int paddingBottom = 4;
            view.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.black));
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            view.setText(historyList.get(i));
            view.setMaxEms(10);
            view.setTextSize(12);
            view.setSingleLine();
            view.setBackgroundResource(R.drawable.shape_f5f6fa_r2);
            view.setLayoutParams(layoutParams);
            // The lambda needs an effectively final copy of the loop index.
            final int j = i;
            view.setOnClickListener(v -> onHistoryClick(j, v));
            flow_history.addView(view, layoutParams);

        }
    }

    @OnClick(R.id.id_tv_fragment_searchKey_clearHistory)
    public void onClick(View v) {
        if (v.getId() == R.id.id_tv_fragment_searchKey_clearHistory) {
            // Only the database rows and the views are cleared; historyList keeps its entries
            // until loadHistory runs again.
            UserDatabaseManager.getInstance().getDaoSession().getSearchEntityDao().deleteAll();
            flow_history.removeAllViews();
            flow_history.setVisibility(View.GONE);
            clearLocalHistoryContainer.setVisibility(View.GONE);
        }
    }

    private void hideShowAll(Object o) throws Exception {
        tvShowAll.setVisibility(View.GONE);
        // Replaces the four-item sublist with the full hot-word list.
        popularAdapter.setNewData(hotWords);
    }

    private void onHistoryClick(int j, View v) {

        hideKeyboard(getActivity());
        // j is the index fixed when the tag was built in showHistoryTags.
        if (historyList != null && historyList.get(j) != null && activity instanceof BmSearchActivity) {
            EventBus.getDefault().post(new ReplaceFragment(true, historyList.get(j)));
        }
    }

    // 隐藏键盘
    private void hideKeyboard(Activity activity) {
        // With no focused view there is no window token, so the keyboard is left alone.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 读取历史纪录
     */
    private List<String> loadHistory() {
        // Keeps the first occurrence of each key and then reverses; loaded keys a, b, a, c give
        // [a, b, c], then [c, b, a].
        List<SearchEntity> entities = historyDao.loadAll();
        List<String> keys = new ArrayList<>();
        if (entities != null && entities.size() > 0) {
            for (SearchEntity en : entities) {
                if (!keys.contains(en.getKey())) {
                    keys.add(en.getKey());
                }
            }
        }
        Collections.reverse(keys);
        return keys;
    }

    //请求搜索接口
    private void requestFuzzySearch() {
        if (getActivity() != null) {
            Map<String, Object> searchParams = RequestParamsUtils.getRequestParams(getActivity());
            // The keyword and page number are added to the shared request parameters.
            searchParams.put("keyword", keyword);
            searchParams.put("pageNum", pageNum);
            presenter.showFuzzySearch(searchParams);
        }

    }

    @Override
    public void onFuzzySearchLoaded(List<FuzzySearchInfo> data) {
        // A null result returns before the refresh or load-more indicator is completed.
        if (data == null) {
            return;
        }
        linearPopularSearch.setVisibility(View.GONE);
        if (searchKeyContainer != null) {
            if (pageNum == 1) {
                searchKeyContainer.refreshComplete();
            } else {
                searchKeyContainer.loadMoreComplete();
            }
        }
        // An empty page leaves the current results and adapter untouched.
        if (fuzzyList != null && !data.isEmpty()) {
            if (pageNum == 1) {
                fuzzyList.clear();
            }
            fuzzyList.addAll(data);
            fuzzyAdapter.setData(fuzzyList, keyword);
        }

    }

    @Override
    public void onHotWordsLoaded(List<HotWordsInfo> hotWord) {
        // With 6 words the first 4 show and "show all" appears; with 3, all show and the button
        // hides; exactly 4 still shows the button.
        if (hotWord != null && hotWord.size() > 0) {
            hotWords = hotWord;
            if (hotWord.size() >= 4) {
                popularAdapter.setNewData(hotWord.subList(0, 4));
                tvShowAll.setVisibility(View.VISIBLE);

            } else {
                popularAdapter.setNewData(hotWord);
                tvShowAll.setVisibility(View.GONE);
            }
            linearPopularSearch.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onSearchTabsLoaded(BmHomeTabListData data) {

    }

    @Override
    public void onRefreshStarted() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which is either the four-word sublist or
        // the full list after "show all".
        EventBus.getDefault().post(new ReplaceFragment(true, popularAdapter.getData().get(position).getWord()));
        if (getActivity() != null) {
            ViewUtils.hideKeyboard(activity);
        }

    }

}
