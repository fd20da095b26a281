/*
 * Lets the user pick one game from a paged, server-filtered list, posts the choice over EventBus
 * and closes. initData reads the mode flag, wires the views and requests page 1. requestGames asks
 * the presenter for a page, either sorted when there is no keyword or searched by keyword, and the
 * presenter replies through showGames, which fills or appends to the adapter and switches the
 * load-state pages. pageNum and searchKeyword are shared by every request path, and a Handler
 * fetches page 2 shortly after a full first page and sets searchReady 1.5 s after each response.
 */
package com.melvoto.mvp.view.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.mvp.adapter.AddGameAdapter;
import com.melvoto.mvp.bean.AddGameBus;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.GameEntity;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.contract.TrumpetContract;
import com.melvoto.mvp.presenter.AccountListPresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.utils.PopupUtils;
import com.pellanix.basecommonlib.callback.Callback2;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.PurchasedDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;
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

import org.greenrobot.eventbus.EventBus;

public class AddGameActivity extends AtBaseActivity
    implements TrumpetContract.View2, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
  @BindView(R.id.linear_details_view)
  LinearLayout linearDetailsView;
  @BindView(R.id.et_add_game_search)
  EditText etAddGameSearch;
  @BindView(R.id.iv_delete_search)
  ImageView ivDeleteSearch;
  @BindView(R.id.relative_search)
  RelativeLayout relativeSearch;
  @BindView(R.id.title_actionbar)
  BamenActionBar actionBar;
  @BindView(R.id.linear_game_list)
  LinearLayout linearGameList;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.tv_time_sort)
  TextView tvTimeSort;

  /**
   * Labels for the sort popup, loaded in initData; the chosen index is stored in sortIndex and
   * decides sortField.
   */
  String[] sortOptions;

  private AddGameAdapter adapter;
  private List<GameEntity> gameList;
  private AccountListPresenter presenter;
  /**
   * Index of the sort option now shown; choosing the same index again in the popup is ignored.
   */
  private int sortIndex = 0;
  /**
   * 1-based page of the latest request; reloadGames and searchGames reset it to 1.
   */
  private int pageNum = 1;
  private int pageSize = 10;
  /**
   * Search box text with all spaces removed; when empty, requestGames asks for the sorted list
   * instead of a search.
   */
  private String searchKeyword = "";
  /**
   * emoji表情输入EditText控件检验过滤
   */
  private Pattern emojiPattern = Pattern.compile(
      "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
      Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
  /**
   * Sent as sortList[0].field, always with orderBy desc; sort index 0 or 1 sets it.
   */
  private String sortField = "tgu.total_recharge";
  /**
   * Read from the "addGame" intent extra; it picks the hint text, dialog text, empty-state code,
   * row filter and analytics event name.
   */
  private boolean isSellMode = false;
  /**
   * Sent with every request; always the opposite of isSellMode.
   */
  private boolean showAll;
  /**
   * False until 1.5 s after the first response, so the empty text the watcher reports at start
   * does not fire a second request; once set it is never cleared.
   */
  private boolean searchReady = false;
  @BindView(R.id.tv_addgme_hint)
  TextView tvAddgmeHint;

  @BindView(R.id.tv_search)
  TextView tvSearch;
  /**
   * Wraps linearGameList so loading, timeout, error and empty pages can take its place; retry
   * shows loading again and restarts from page 1.
   */
  private LoadService loadService;

  private void initLoadSir() {
    loadService =
        LoadSir.getDefault().register(linearGameList, new com.kingja.loadsir.callback.Callback.OnReloadListener() {
          @Override
          public void onReload(View v) {
            loadService.showCallback(com.torvenix.basecommonres.view.LoadingCallback.class);
            reloadGames();
          }
        });
  }

  @Override
  public void initData() {
    StatusBarUtils.setStatusBar(this, 0, 0);
    actionBar.setBackBtnResource(com.melvoto.R.drawable.icon_back);
    actionBar.setMiddleTitleWithColorRes(getString(com.melvoto.R.string.add_game),
        com.melvoto.R.color.black_000000);
    actionBar.getBackBtn().setOnClickListener(this::onBackClicked);

    sortOptions = resources.getStringArray(com.melvoto.R.array.add_game_choice);
    gameList = new ArrayList<>();
    presenter = new AccountListPresenter(this);
    initLoadSir();
    // The loading page stays until showGames swaps it for the list, an error or an empty state.
    loadService.showCallback(LoadingCallback.class);
    isSellMode = getIntent().getBooleanExtra("addGame", false);
    if (isSellMode) {
      showAll = false;
    } else {
      showAll = true;
    }
    // setupViews must run before reloadGames, because reloadGames calls into the adapter that
    // setupViews creates.
    setupViews();
    reloadGames();
  }

  private void onBackClicked(View v) {
    finish();
  }

  @Override
  public int getLayoutId() {
    return com.melvoto.R.layout.add_game_activity;
  }

  private void setupViews() {
    tvAddgmeHint.setText(isSellMode ? "部分游戏暂无法提角色出售服务，详情查看"
        : "部分游戏暂无法提供小号回收服务，详情查看");
    adapter = new AddGameAdapter(gameList);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(false);
    recyclerView.setNestedScrollingEnabled(false);
    //设置 Footer （底部）为 自定义Footer和样式
    refreshLayout.setRefreshFooter((RefreshFooter) new BallPulseFooter(this).setSpinnerStyle(
        SpinnerStyle.Scale));
    refreshLayout.setEnableLoadMore(true);
    refreshLayout.setOnRefreshLoadMoreListener(this);
    adapter.setOnItemClickListener(this);
    //防抖控制
    RxTextView.textChanges(etAddGameSearch).debounce(500, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CharSequence>() {
          @Override
          public void accept(@NonNull CharSequence charSequence)
              throws Exception {
            onSearchChanged(charSequence);
          }

          public void onSearchChanged(@NonNull CharSequence s)
              throws Exception {
            // Cleared text hides the delete icon and reloads the sorted list only once searchReady
            // is true; any other text runs a search.
            if (TextUtils.isEmpty(s)) {
              ivDeleteSearch.setVisibility(View.GONE);
              if (searchReady){
                searchGames();
              }
            } else {
              ivDeleteSearch.setVisibility(View.VISIBLE);
              searchGames();
            }
          }
        });
    // Taps on the details row are throttled to one per 2 s, so fast repeat taps open the notice
    // dialog only once.
    RxView.clicks(linearDetailsView)
        .throttleFirst(2, TimeUnit.SECONDS)
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) throws Exception {
            PurchasedDialog.create(AddGameActivity.this)
                .setSuccessVisible(false)
                .setTitleText("温馨提示")
                .setContentText(isSellMode ? getString(com.melvoto.R.string.at_reminder)
                    : getString(com.melvoto.R.string.at_trumap_reminder))
                .setBottomRightText("我知道了")
                .show();
          }
        });
    etAddGameSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers an Enter key press; returning true consumes the action so the keyboard
        // does not handle it again.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH
            || actionId == EditorInfo.IME_NULL)) {
          searchGames();
          return true;
        }
        return false;
      }
    });
  }

  @Override
  public void showData(AtDataObject atDataObject) {
  }

  @Override
  public void showLoading2() {
  }

  @Override
  public void showGames(List<GameEntity> games) {
    // Both spinners are stopped on every response, whichever action started the request.
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadMore();
    recyclerView.setVisibility(View.VISIBLE);
    relativeSearch.setVisibility(View.VISIBLE);
    // A null list means the request failed. Only page 1 shows a timeout or error page, depending
    // on network state. Later pages keep the rows already shown and step pageNum back.
    if (games == null) {
      if (pageNum == 1) {
        if (!BmNetWorkUtils.isNetworkAvailable()) {
          loadService.showCallback(
              com.torvenix.basecommonres.view.TimeoutCallback.class);
        } else {
          loadService.showCallback(
              com.torvenix.basecommonres.view.ErrorCallback.class);
        }
      } else {
        pageNum--;
      }
    } else {

      if (pageNum == 1) {
        // An empty first page with no keyword shows the empty state, code 10 in sell mode and 7
        // otherwise; with a keyword only the list is hidden, so the search bar stays usable.
        if (games.size() == 0) {
          if (TextUtils.isEmpty(searchKeyword)) {
            if (isSellMode) {
              EmptyStateHelper.showEmptyState(loadService, 10);
            } else {
              EmptyStateHelper.showEmptyState(loadService, 7);
            }
          } else {
            recyclerView.setVisibility(View.GONE);
          }
        } else {
          loadService.showSuccess();
          // Rows are filtered on the device after download, so a page can show fewer rows than it
          // received.
          adapter.setNewData(filterGames(games));
          adapter.setKeyword(searchKeyword);
        }
      } else {
        if (games.size() == 0) {

        } else {
          adapter.addData(filterGames(games));
          adapter.setKeyword(searchKeyword);
        }
      }
    }
    // Load-more is decided from the unfiltered size against 10, the page size. Example: page 1
    // returns 10 games, so load-more is turned off and 500 ms later message 0 loads page 2; if
    // page 2 returns 10 it is turned on, if it returns 4 it stays off.
    if (games != null) {
      if (games.size() < 10) {
        refreshLayout.setEnableLoadMore(false);
      } else {
        if (pageNum == 1) {
          refreshLayout.setEnableLoadMore(false);
          handler.sendEmptyMessageDelayed(0, 500);
        } else {
          refreshLayout.setEnableLoadMore(true);
        }
      }
    }
    // Posted after every response, failures included; message 1 sets searchReady.
    handler.sendEmptyMessageDelayed(1, 1500);
  }

  /**
   * Sell mode keeps games with state 2 and showHide 1; the other mode keeps games whose bindGameId
   * is non-zero. Returns a new list and leaves the input unchanged.
   */
  private List<GameEntity> filterGames(List<GameEntity> games) {
    List<GameEntity> result = new ArrayList<>();
    int size = games.size();
    for (int i = 0; i < size; i++) {
      if (isSellMode) {
        if (games.get(i).getState() == 2
            && games.get(i).getShowHide() == 1) {
          result.add(games.get(i));
        }
      } else {
        if (games.get(i).getBindGameId() != 0) {
          result.add(games.get(i));
        }
      }
    }
    return result;
  }

  /**
   * Created on the activity's thread, so messages run on the main thread: what 0 loads the next
   * page, what 1 sets searchReady.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        loadNextPage();
      } else if (msg.what == 1) {
        searchReady = true;
      }
    }
  };

  @Override
  public void showTrumpets(List<TrumpetEntity> trumpetList, int max) {
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    loadNextPage();
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    reloadGames();
  }

  private void loadNextPage() {
    // pageNum is incremented before the request and stepped back in showGames if it fails.
    pageNum++;
    requestGames();
  }

  /**
   * Starts over at page 1 with whatever is now in the search box; spaces are stripped, so "a b"
   * becomes "ab".
   */
  private void reloadGames() {
    pageNum = 1;
    searchKeyword = etAddGameSearch.getText().toString();
    searchKeyword = searchKeyword.replace(" ", "");
    // Only the adapter's own load-more is turned off; paging runs through the refreshLayout
    // footer.
    adapter.setEnableLoadMore(false);
    requestGames();
  }

  /**
   * Every request sends platform, product, channel, terminal, pageNum, pageSize and showAll. With
   * a keyword it adds searchKeyword and no sort entry and passes false to the presenter; without
   * one it sorts by sortField descending and passes true.
   */
  private void requestGames() {
    Map<String, Object> parameters = new HashMap<>();
    if (!TextUtils.isEmpty(searchKeyword)) {
      parameters.put("platformId", 7);
      parameters.put("productId", 25);
      parameters.put("statisticsNo",
          AppInfoUtils.getChannelIdByConfig(this));
      parameters.put("terminal", "android");
      parameters.put("pageNum", pageNum);
      parameters.put("pageSize", pageSize);
      parameters.put("showAll", showAll);
      parameters.put("searchKeyword", searchKeyword);
      presenter.loadGamePage(false, parameters);
    } else {
      parameters.put("sortList[0].field", sortField);
      parameters.put("sortList[0].orderBy", "desc");
      parameters.put("platformId", 7);
      parameters.put("productId", 25);
      parameters.put("statisticsNo",
          AppInfoUtils.getChannelIdByConfig(this));
      parameters.put("terminal", "android");
      parameters.put("pageNum", pageNum);
      parameters.put("pageSize", pageSize);
      parameters.put("showAll", showAll);
      presenter.loadGamePage(true, parameters);
    }
  }

  @OnClick({2131493060, 2131493360, 2131493364})
  public void onViewClicked(View view) {
    if (view.getId() == com.melvoto.R.id.iv_delete_search) {
      // Clearing the text also fires the debounced watcher, which reloads the sorted list once
      // searchReady is true.
      etAddGameSearch.setText("");
      searchKeyword = "";
    } else if (view.getId() == com.melvoto.R.id.tv_search) {
      searchKeyword = etAddGameSearch.getText().toString();
      searchKeyword = searchKeyword.replace(" ", "");
      // The search button demands a keyword and shows a toast for an empty box; searchGames itself
      // accepts empty text.
      if (TextUtils.isEmpty(searchKeyword)) {
        ToastUtils.showToast(this, "请输入关键字");
        return;
      }
      searchGames();
    } else if (view.getId() == com.melvoto.R.id.tv_time_sort) {
      PopupUtils.showChoicePopup(tvTimeSort, this, sortOptions, sortIndex,
          new Callback2<Integer>() {
            @Override
            public void onResult(Integer index) {
              // Re-choosing the current option does nothing; otherwise the label and sortField
              // change and reloadGames restarts at page 1, reading the keyword again from the
              // search box.
              if (sortIndex == index) {
                return;
              }
              sortIndex = index;
              tvTimeSort.setText(sortOptions[index]);
              searchKeyword = "";
              if (index == 0) {
                sortField = "tgu.total_recharge";
              } else if (index == 1) {
                sortField = "tgu.last_login_time";
              }
              searchKeyword = "";
              reloadGames();
            }
          });
    }
  }

  /**
   * position indexes this.adapter's data, which holds only the filtered rows on screen.
   */
  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view,
      int position) {
    if (isSellMode) {
      TCAgent.onEvent(AddGameActivity.this, "我要卖号-添加游戏",
          this.adapter.getData().get(position).getGameName());
    } else {
      TCAgent.onEvent(AddGameActivity.this, "小号回收-添加游戏",
          this.adapter.getData().get(position).getGameName());
    }
    // Subscribers on the default EventBus get the chosen game's id and name, and the activity
    // closes right after.
    EventBus.getDefault()
        .post(new AddGameBus(
            this.adapter.getData().get(position).getGameId(),
            this.adapter.getData().get(position).getGameName()));
    finish();
  }

  /**
   * Empty text is allowed here and requests the first sorted page; a keyword with a match for
   * emojiPattern shows a toast and sends no request.
   */
  public void searchGames() {
    searchKeyword = etAddGameSearch.getText().toString();
    searchKeyword = searchKeyword.replace(" ", "");
    if (TextUtils.isEmpty(searchKeyword)) {
    } else {
      Matcher emojiMatcher = emojiPattern.matcher(searchKeyword);
      if (emojiMatcher.find()) {
        ToastUtils.showToast(AddGameActivity.this,
            com.melvoto.R.string.emoji_is_search);
        return;
      }
    }
    pageNum = 1;
    requestGames();
  }
}
