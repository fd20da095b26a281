/*
 * Shows a welfare list with a daily sign-in banner above it, backed by WelfareListPresenter.
 * initView finds the views and binds the sign-in click, then sets up the RecyclerView, which also
 * starts the first load and wires pull-to-refresh and LoadSir state views around refreshLayout.
 * The presenter answers through showWelfareList, showError and showSignTaskInfo, which switch the
 * LoadSir state and end any refresh in progress. EventBus events reload everything after login, or
 * only the sign-in banner on a type 11 CommontEvent; the fragment registers in initView and
 * unregisters in onDestroy.
 */
package com.torvenix.welfare.mvp.view.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.WelfareListBean;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.welfare.R;
import com.torvenix.welfare.adapter.WelfareAdapter;
import com.torvenix.welfare.bean.SignTaskInfoBean;
import com.torvenix.welfare.mvp.contract.WelfareListContract;
import com.torvenix.welfare.mvp.presenter.WelfareListPresenter;
import com.torvenix.welfare.mvp.view.activity.SignTaskActivity;
import com.torvenix.welfare.navigation.UrlRouter;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WelfareFragment extends BaseLazyFragment implements WelfareListContract.WelfareListView {
	private LinearLayout signContainer;
	private TextView signTip, signButton;
	private RecyclerView recyclerView;
	private View statusBarFix2;
	private WelfareAdapter adapter;
	private LoadService loadService;
	private RefreshLayout refreshLayout;
	private WelfareListContract.WelfareListPresenter presenter;
	/**
	 * Last non-empty list shown, kept so that item clicks can map a position to its URL.
	 */
	private List<WelfareListBean> welfareList;

	@Override
	protected void initView(View view) {
		EventBus.getDefault().register(this);
		initViews(view);
		refresh();
		initRecyclerView();
	}

	private void refresh() {
		// Only binds the sign-in banner click; the loading itself happens in loadData.
		signContainer.setOnClickListener(this::onSignClick);
	}


	private void onSignClick(View v) {
		// A logged-out tap posts a type 1 CommontEvent instead of opening the sign page.
		if (!SystemUserCache.isLoginStatus()) {
			EventBus.getDefault().post(new CommontEvent(1, ""));
			return;
		}
		Intent intent = new Intent(getContext(), SignTaskActivity.class);
		intent.putExtra("autoSign", true);
		activity.startActivity(intent);
	}

	private void initViews(View view) {
		signContainer = view.findViewById(R.id.ll_welfare_sign_container);
		signTip = view.findViewById(R.id.tv_welfare_sign_tip);
		signButton = view.findViewById(R.id.tv_welfare_sign_bt);
		recyclerView = view.findViewById(R.id.recyclerView_welfare);
		statusBarFix2 = view.findViewById(R.id.status_bar_fix);
		refreshLayout = view.findViewById(R.id.refresh_layout);
		// Sizes the spacer view to the status bar height.
		statusBarFix2.setLayoutParams(getStatusBarLayoutParams());
	}

	@Override
	protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
		return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getActivity()));
	}

	private void onRefresh(RefreshLayout refreshlayout) {
		loadData();
	}

	private void loadMore() {
		// Pull-to-refresh reruns loadData, reloading both the list and the sign-in banner.
		refreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> onRefresh(refreshlayout));
		if (refreshLayout == null) return;
		// LoadSir wraps refreshLayout; tapping its error or timeout view calls onReload.
		loadService = LoadSir.getDefault().register(refreshLayout, v -> onReload(v));
	}

	private void onReload(View v) {
		// Retry shows the loading state and reloads only the list, not the sign-in info.
		loadService.showCallback(LoadingCallback.class);
		presenter.loadWelfareList();
	}

	private void loadData() {
		// The presenter is created on the first load and reused afterwards; onCommentEvent and
		// onReload call it directly.
		if (presenter == null) {
			presenter = new WelfareListPresenter(getContext(), this);
		}
		presenter.loadWelfareList();
		presenter.loadSignTaskInfo();
	}

	private void initRecyclerView() {
		// Starts with no data; showWelfareList fills it later.
		adapter = new WelfareAdapter(null);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
		// Starts the first list and sign-in load, then loadMore attaches refresh and LoadSir
		// handling.
		loadData();
		loadMore();
	}


	private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Position -1 is RecyclerView.NO_POSITION; with the size check this keeps get() within the
		// stored list.
		if (welfareList != null && position != -1 && welfareList.size() > position) {
			UrlRouter.openLink(getContext(), false, welfareList.get(position).getUrl(), null, new String[0]);
		}
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_welfare;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void showWelfareList(List<WelfareListBean> list) {
		// A non-empty list replaces the adapter data and ends the refresh as successful; an empty
		// one shows the empty state and ends the refresh as failed.
		if (list.size() > 0) {
			welfareList = list;
			adapter.setNewData(list);
			loadService.showSuccess();
			if (refreshLayout != null) {
				refreshLayout.finishRefresh(true);
			}
		} else {
			EmptyStateHelper.showEmpty(loadService, "抱歉,暂无数据", 0);
			if (refreshLayout != null) {
				refreshLayout.finishRefresh(false);
			}
		}
	}

	@Override
	public void showError(int code, String msg) {
		// Code 40100 shows the login-required view; otherwise a missing network shows the timeout
		// view and anything else the generic error view. In every case a running refresh is ended
		// as failed.
		if (code == 40100) {
			EmptyStateHelper.showLoginRequired(loadService);
		} else if (!BmNetWorkUtils.isNetworkAvailable()) {
			loadService.showCallback(TimeoutCallback.class);
		} else {
			loadService.showCallback(ErrorCallback.class);
		}
		if (refreshLayout != null) {
			refreshLayout.finishRefresh(false);
		}
	}

	@Override
	public void showSignTaskInfo(SignTaskInfoBean bean) {
		signContainer.setVisibility(View.VISIBLE);
		// Needs at least three entries; the list ends with today then tomorrow, as on the sign-in
		// page.
		if (bean != null && bean.getSignInfo() != null && bean.getSignInfo().size() > 2) {
			// With 7 entries, today is index 5 and tomorrow index 6; signStatus 0 shows today's
			// points, and 1 shows tomorrow's from today + 1.
			int today = bean.getSignInfo().size() - 2;
			if (bean.getSignInfo().get(today).getSignStatus() == 0) {
				String signTipStr = "";
				// A doubling state of 2 only adds the doubled wording; either way the points come
				// from today's entry.
				if (bean.getIntegralDoublingState() == 2) {
					signTipStr = "今日<font color=\"#FF5343\">签到翻倍</font>可领取<font color=\"#FF5343\">" + bean.getSignInfo().get(today).getPoint() + "</font>积分";
				} else {
					signTipStr = "今日签到可领取<font color=\"#FF5343\">" + bean.getSignInfo().get(today).getPoint() + "</font>积分";
				}
				signButton.setText("签到");
				// Full alpha of 255 marks the button as active; after signing it drops to 80.
				signButton.getBackground().setAlpha(255);
				// Html.fromHtml renders the font tags so the highlighted parts appear in the given
				// colour.
				signTip.setText(Html.fromHtml(signTipStr));
			} else if (bean.getSignInfo().get(today).getSignStatus() == 1) {
				signButton.setText("已签到");
				String signTipStr = "";
				signTipStr = "明日签到可领取<font color=\"#FF5343\">" + bean.getSignInfo().get(today + 1).getPoint() + "</font>积分";
				signTip.setText(Html.fromHtml(signTipStr));
				signButton.getBackground().setAlpha(80);
			}
		}
	}

	/**
	 * 收到类型为 11 的事件时刷新签到信息
	 */
	@Subscribe
	public void onCommentEvent(CommontEvent commontEvent) {
		if (commontEvent.getType() == 11) {
			presenter.loadSignTaskInfo();
		}
	}

	@Subscribe
	public void onEvent(LoginComplete loginComplete) {
		// Only a completed login reloads both the list and the sign-in banner.
		if (loginComplete.complete) {
			loadData();
		}
	}
}
