/*
 * Lets the user pick one of their secondary accounts for a game, either for trading or for
 * recycling, chosen by the "selectTrumpet" extra. The list comes straight from the "gameArry"
 * extra when present. Otherwise loadTrumpets asks AccountPresenterImpl for it, and the result
 * arrives in showTrumpetList. In both paths, an entry whose id matches the "childId" extra is
 * flagged before the adapter shows it. Tapping an available entry posts a SelectTrumpetBus with
 * its id and name on EventBus and closes the screen.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.constant.AppConstants;
import com.melvoto.mvp.adapter.SelectTrumpetAdapter;
import com.melvoto.mvp.bean.AccountValueBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.SelectTrumpetBus;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.contract.AccountValueContract;
import com.melvoto.mvp.presenter.AccountPresenterImpl;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.PurchasedDialog;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 选取小号
 */
public class SelectTrumpetActivity extends AtBaseActivity implements AccountValueContract.View2, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.linear_details_view)
    LinearLayout linearDetailsView;

    @BindView(R.id.linear_select_game)
    LinearLayout linearSelectGame;

    @BindView(R.id.tv_trumpet_count)
    TextView tvTrumpetCount;
    @BindView(R.id.trumpet_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_addgme_hint)
    TextView tvAddgmeHint;

    private AccountPresenterImpl presenter;
    private SelectTrumpetAdapter adapter;
    private List<TrumpetEntity> trumpetList;
    /**
     * Read once in initData; it picks the hint text, the verb in the count text from the intent
     * path, and the reminder string in the details dialog.
     */
    private boolean selectMode = false;     // 交易选取

    /**
     * Wraps linearSelectGame so that loading, error, timeout and empty layouts cover only the list
     * area.
     */
    public LoadService loadService;//注册加载布局

    @Override
    public void initData() {

        // Must be read before setupView, which uses it to choose texts.
        selectMode = getIntent().getBooleanExtra("selectTrumpet", false);
        initActionBar();
        setupView();
    }

    @Override
    public int getLayoutId() {
        return com.melvoto.R.layout.select_trumpet_activity;
    }

    private void initActionBar() {
        actionBar.setMiddleTitleWithColorRes(getResources().getString(com.melvoto.R.string.select_trumpet),
                com.melvoto.R.color.black_000000);
        actionBar.setBackBtnResource(com.melvoto.R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @SuppressLint("CheckResult")
    public void setupView() {

        tvAddgmeHint.setText(selectMode?"部分游戏暂无法提角色出售服务，详情查看":"部分游戏暂无法提供小号回收服务，详情查看");
        // Reload from an error or timeout layout fetches the list again from the network.
        loadService = LoadSir.getDefault().register(linearSelectGame, (v) -> {
            onReload(v);
        });
        loadService.showCallback(LoadingCallback.class);
        presenter = new AccountPresenterImpl(this);

        trumpetList = new ArrayList<>();

        // When the previous screen supplied the list, no request is made and content is shown at
        // once.
        ArrayList<TrumpetEntity> gameArry = (ArrayList<TrumpetEntity>) getIntent().getSerializableExtra("gameArry");
        if (gameArry!=null){
            loadService.showSuccess();
            trumpetList.addAll(gameArry);
            tvTrumpetCount.setText(Html.fromHtml("当前游戏存在<font color=#F67B29>"+trumpetList.size()+"</font>个小号，请选择要" + (selectMode ? "交易" : "回收") + "的小号"));

            // Runs before the adapter is built, so the flag is already set when the rows are first
            // drawn.
            selectChildFromIntent();// 从上一个页面取出用户选中的小号id
        }else {
            // Asynchronous; the loading layout stays until showTrumpetList replaces it.
            loadTrumpets(); // 获取用户所有小号
        }


        // The adapter shares the trumpetList object, so it already holds the entries from the
        // intent path.
        adapter = new SelectTrumpetAdapter(trumpetList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        // throttleFirst passes the first tap and drops any others within the next 2 seconds, so
        // repeated taps open one dialog.
        RxView.clicks(linearDetailsView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(click -> {
                    PurchasedDialog.create(this).setSuccessVisible(false)
                            .setTitleText("温馨提示")
                            .setContentText(getString(selectMode?com.melvoto.R.string.at_reminder:com.melvoto.R.string.at_trumap_reminder))
                            .setBottomRightText("我知道了")
                            .show();
                });
    }

    //需要重新加载数据的时候的回调
    private void onReload(View v) {
        loadTrumpets();
    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void showAccountValue(AtDataObject<AccountValueBean> valueBeanAtDataObject) {

    }

    @Override
    public void showTrumpetList(List<TrumpetEntity> list) {
        // Null marks a failed request: TimeoutCallback when there is no network, ErrorCallback
        // otherwise.
        if (list == null) {
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                loadService.showCallback(TimeoutCallback.class);
            } else {
                loadService.showCallback(ErrorCallback.class);
            }

        } else {
            if (list.size() == 0) {
                loadService.showCallback(EmptyCallback.class);
            } else {
                loadService.showSuccess();
                // The field is replaced with the same list handed to the adapter below, so
                // onItemClick reads the entry at the position the user tapped.
                trumpetList = list;

                tvTrumpetCount.setText(Html.fromHtml("当前游戏存在<font color=#F67B29>" + list.size() + "</font>个小号，请选择要回收的小号"));

                // Flags the preselected entry before setNewData, so the adapter draws it already
                // marked.
                selectChildFromIntent();// 从上一个页面取出用户选中的小号id

                adapter.setNewData(list);
            }


        }
    }

    /**
     * 从上一个页面取出用户选中的小号id
     */
    private void selectChildFromIntent() {
        // Only the first entry whose child user id equals the parsed id is flagged; flags on other
        // entries are left as they are, and no match changes nothing.
        if ( !TextUtils.isEmpty(getIntent().getStringExtra("childId")) ) {
            int size1 = trumpetList.size();
            int id = ConvertUtils.parseInt(getIntent().getStringExtra("childId"),0);
            for (int i = 0; i < size1; i++) {
                if (trumpetList.get(i).getChildUserId() == id){
                    trumpetList.get(i).setFlag(true);
                    break;
                }
            }

        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An availableness of 0 blocks the selection with a toast and keeps the screen open.
        if (trumpetList.get(position).getAvailableness() == 0) {
            ToastUtils.showToast(this, "小号已冻结不可回收和交易，或因小号在交易审核中，如需要可先取消交易");
            return;
        }

        // The chosen account reaches its listener through EventBus rather than an activity result;
        // the screen closes right after posting.
        EventBus.getDefault().post(new SelectTrumpetBus(trumpetList.get(position).getChildUserId(), trumpetList.get(position).getName()));
        finish();

    }

    /**
     * 获取小号列表
     */
    public void loadTrumpets() {
        // Falls back to the cached user token when the in-memory one is empty, and to an empty
        // string when the cache has none.
        String accessToken = AppConstants.accessToken;
        if (TextUtils.isEmpty(AppConstants.accessToken)) {
            SystemUserCache cache = SystemUserCache.loadUserCache();
            accessToken = cache.token == null ? "" : cache.token;
        }

        // Without a "gameId" extra, no request is sent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("gameId"))) {
            Map<String, Object> param = new HashMap<>();
            param.put("platformId", 7);
            param.put("productId", 25);
            param.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(this));
            param.put("token", accessToken);
            param.put("terminal", "android");
            // Integer.parseInt throws NumberFormatException when the extra is not a plain integer.
            param.put("gameId", Integer.parseInt(getIntent().getStringExtra("gameId")));

            presenter.loadTrumpetList(param);
        }

    }
}
