/*
 * Shows a paged, pull-to-refresh list of items on sale and lets the user cancel an item with a
 * chosen reason or set a new price, each through a bottom popup. List loading runs from
 * refreshData or loadMore, which set pageNum, through requestData to the presenter, and the result
 * comes back in showInAuditList, which fills the adapter and switches load-more on or off. A row's
 * child click stores position and goodsId; the popups send goodsId in their requests, and
 * showMessage later uses position to update that row. The cancel reasons arrive in showReportShare
 * and are reused by every cancel popup, and an EventBus event reloads the list from page 1.
 */
package com.melvoto.mvp.view.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvoto.R;
import com.melvoto.mvp.adapter.InSaleAdapter;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.bean.ReportShareBean;
import com.melvoto.mvp.contract.ReportShareListContract;
import com.melvoto.mvp.presenter.OrderAuditPresenter;
import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.melvoto.mvp.view.fragment.base.AtBaseFragment;
import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.pellanix.basecommonlib.adapter.commadapter.CommonAdapter;
import com.pellanix.basecommonlib.adapter.commadapter.MultiItemTypeAdapter;
import com.pellanix.basecommonlib.adapter.commadapter.ViewHolder;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.BallPulseFooter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 售卖中的订单
 */
public class InSaleFragment extends AtBaseFragment implements ReportShareListContract.View2, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
	/**
	 * Set by InSaleFragment_ViewBinding from the inflated layout and set back to null by its
	 * unbind.
	 */
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;

	private LoadService loadService;
	/**
	 * Starting list handed to the adapter; later pages are read and changed through
	 * adapter.getData().
	 */
	private List<InAuditBean> items;
	/**
	 * pageNum counts from 1; pageSize is sent with each request and also decides whether another
	 * page may exist.
	 */
	private int pageNum = 1, pageSize = 10;
	private OrderAuditPresenter presenter;
	/**
	 * Row index of the last child click; showMessage removes or updates this row when the
	 * presenter reports success.
	 */
	private int position;
	private InSaleAdapter adapter;

	private PopupWindow popupWindow;
	public TextView completeText;
	public RecyclerView popupRecyclerView;
	/**
	 * Stays null until showReportShare receives a non-empty list.
	 */
	private CommonAdapter<ReportShareBean> reasonAdapter;
	private String selectedReason;
	/**
	 * Goods id of the last clicked row, sent as "id" by both the cancel and the price popup.
	 */
	private int goodsId;

	public TextView editView;
	public EditText priceInput;
	public TextView priceView;
	public TextView serviceChargeView;
	/**
	 * Set by updateServiceCharge each time the price popup opens; 0 makes the price listener
	 * subtract only the minimum fee.
	 */
	private double serviceChargeRatio;
	private Button editInputButton;
	private Button submitButton;
	/**
	 * priceText holds the last non-empty input and is written into the row on success;
	 * priceInCents is that input times 100, e.g. "25" gives 2500, and is what the request sends.
	 */
	private String priceText;
	private long priceInCents;

	@Override
	public int getLayoutId() {
		return R.layout.in_sale_fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the first load as pending; setUserVisibleHint clears it when it loads.
		needsInitialLoad = true;
	}

	// 初始化加载
	private void initLoadSir() {
		// Registering on refreshLayout lets loading, error, timeout and empty states take its
		// place; a reload shows loading, then fetches page 1 again.
		loadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
			@Override
			public void onReload(View v) {
				loadService.showCallback(LoadingCallback.class);
				refreshData();
			}
		});
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// viewCreated must be set before a visibility hint can trigger the first load, because
		// that load needs the adapter and loadService created below.
		viewCreated = true;
		EventBus.getDefault().register(this);
		items = new ArrayList<>();
		presenter = new OrderAuditPresenter(getContext(), this);
		presenter.start();
		initLoadSir();
		loadService.showCallback(LoadingCallback.class);
		// Creates the adapter that refreshData and showInAuditList rely on.
		initRecyclerView();
	}

	private boolean needsInitialLoad;
	private boolean viewCreated;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only once, on the first visible hint after the view exists; later hints do not
		// reload.
		if (isVisibleToUser && needsInitialLoad && viewCreated) {
			needsInitialLoad = false;
			refreshData();
		}
	}

	// 初始化RecyclerView
	private void initRecyclerView() {
		adapter = new InSaleAdapter(items);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(false);
		recyclerView.setNestedScrollingEnabled(false);
		refreshLayout.setRefreshFooter((RefreshFooter) new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
		refreshLayout.setEnableLoadMore(true);   //是否启用上拉加载功能
		refreshLayout.setOnRefreshLoadMoreListener(this);   //刷新和加载监听
		adapter.setOnItemClickListener(this);
		adapter.setOnItemChildClickListener(this);
	}

	private void showCancelPopup(View v) {
		// Measured first so the PopupWindow can be built with a size; showPopupAtBottom then
		// replaces it with full width and wrap height.
		View parent = LayoutInflater.from(v.getContext()).inflate(R.layout.cancel_transaction_pop, null);
		parent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupWindow = new PopupWindow(parent, parent.getMeasuredWidth(), parent.getMeasuredHeight(), false);
		completeText = parent.findViewById(R.id.tv_complete);
		popupRecyclerView = parent.findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		popupRecyclerView.setLayoutManager(layoutManager);
		// Preselects the first reason each time the popup opens, so confirming works without a
		// tap; if no reasons were loaded, selectedReason keeps the value it held before.
		if (reasonAdapter != null && reasonAdapter.getDatas().size() > 0) {
			for (ReportShareBean reportShareBean : reasonAdapter.getDatas()) {
				reportShareBean.setFlag(false);
			}
			reasonAdapter.getDatas().get(0).setFlag(true);
			selectedReason = reasonAdapter.getDatas().get(0).getReport();
		}
		popupRecyclerView.setAdapter(reasonAdapter);
		completeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(selectedReason)) {
					ToastUtils.show(getActivity(), "请选择取消原因");
				} else {
					// The presenter's answer arrives in showMessage, which drops the row at
					// position.
					popupWindow.dismiss();
					Map<String, Object> paramsMap = new HashMap<>();
					paramsMap.put("platformId", 7);
					paramsMap.put("productId", 25);
					paramsMap.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(getContext()));
					paramsMap.put("terminal", "android");
					paramsMap.put("id", goodsId);
					paramsMap.put("reason", selectedReason);
					presenter.loadMoreReportShare(paramsMap);
				}
			}
		});
		showPopupAtBottom(completeText);
	}

	private void showEditPricePopup(View v, String serviceCharge) {
		View parent = LayoutInflater.from(v.getContext()).inflate(R.layout.editing_price_pop, null);
		parent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popupWindow = new PopupWindow(parent, parent.getMeasuredWidth(), parent.getMeasuredHeight(), false);
		editView = parent.findViewById(R.id.tv_edit);
		priceInput = parent.findViewById(R.id.et_price);
		priceView = parent.findViewById(R.id.tv_price);
		serviceChargeView = parent.findViewById(R.id.tv_service_charge);
		editInputButton = parent.findViewById(R.id.btn_edit_input);
		submitButton = parent.findViewById(R.id.btn_submit);
		// Sets serviceChargeRatio before any text change is handled, so the net price uses this
		// row's percentage.
		updateServiceCharge(serviceCharge, serviceChargeView);
		showPopupAtBottom(editView);
		// Each edit recomputes the amount shown in priceView as price minus fee and keeps the raw
		// input for submit; a non-empty input always stores priceText and priceInCents, whatever
		// fee branch applies.
		RxTextView.textChanges(priceInput).debounce(0, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
			@Override
			public void accept(@NonNull CharSequence charSequence) throws Exception {
				// 到手价 = 售价 - 手续费，手续费不足最低值时按最低值扣除
				if (!TextUtils.isEmpty(charSequence.toString())) {
					// Text that cannot be parsed gives 0 here.
					int price = ConvertUtils.parseInt(charSequence.toString(), 0);
					// With no percentage, only the minimum fee applies: input 50 with minimumSum 5
					// shows 45, and with minimumSum 0 shows 50.
					if (serviceChargeRatio == 0) {
						if (SystemUserCache.loadUserCache().minimumSum > 0) {
							priceView.setText(String.valueOf(price - SystemUserCache.loadUserCache().minimumSum));
							priceText = charSequence.toString();
							priceInCents = Long.parseLong(charSequence.toString()) * 100;
						} else {
							priceView.setText(String.valueOf(price));
							priceText = charSequence.toString();
							priceInCents = Long.parseLong(charSequence.toString()) * 100;
						}
					} else {
						// The fee is truncated to an int and raised to the minimum: 99 at 0.05
						// gives 4, and with minimumSum 5 that shows 94; 400 at 0.05 gives 20,
						// which shows 380.
						int commission = (int) (price * serviceChargeRatio);
						if (commission < SystemUserCache.loadUserCache().minimumSum) {
							priceView.setText(String.valueOf(price - SystemUserCache.loadUserCache().minimumSum));
							priceText = charSequence.toString();
							priceInCents = Long.parseLong(charSequence.toString()) * 100;
						} else {
							priceView.setText(String.valueOf(price - commission));
							priceText = charSequence.toString();
							priceInCents = Long.parseLong(charSequence.toString()) * 100;
						}
					}
				} else {
					// Cleared input clears priceText and priceInCents.
					priceView.setText("");
					priceText = null;
					priceInCents = 0;
				}
			}
		});
		// Closes the popup without sending anything.
		RxView.clicks(editInputButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				popupWindow.dismiss();
			}
		});
		RxView.clicks(submitButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				// priceText is null after the input is cleared, so an emptied field is refused
				// here.
				if (TextUtils.isEmpty(priceText)) {
					ToastUtils.show(getActivity(), "请输入价格");
					return;
				}
				popupWindow.dismiss();
				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("platformId", 7);
				paramsMap.put("productId", 25);
				paramsMap.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(getContext()));
				paramsMap.put("terminal", "android");
				paramsMap.put("id", goodsId);
				paramsMap.put("price", priceInCents);
				presenter.refreshReportShare(paramsMap);
			}
		});
	}

	public void showPopupAtBottom(View v) {
		// Full width at the bottom; the background, focus and outside touch let a tap outside
		// dismiss the popup.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Opens the detail screen with status "2" and both ids passed as strings.
		startActivity(new Intent(getActivity(), TransactionDetailsActivity.class)
				.putExtra("status", "2")
				.putExtra("id", String.valueOf(this.adapter.getData().get(position).getId()))
				.putExtra("goodsId", String.valueOf(this.adapter.getData().get(position).getGoodsId())));
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// Stored before any popup opens, because the popups' requests and the later showMessage
		// read goodsId and position.
		this.position = position;
		goodsId = this.adapter.getData().get(position).getGoodsId();
		int viewId = view.getId();
		if (viewId == R.id.tv_cancel_transaction) {
			showCancelPopup(refreshLayout);
		} else if (viewId == R.id.tv_re_edit) {
			showEditPricePopup(refreshLayout, this.adapter.getData().get(position).getServiceChargeProportion());
		}
	}

	@Override
	public void showInAuditList(List<InAuditBean> inAuditList) {
		// Both are finished on every outcome so neither spinner keeps running.
		refreshLayout.finishRefresh();//传入false表示刷新失败
		refreshLayout.finishLoadMore();//传入false表示加载失败
		// A null list means the request failed: on page 1 the whole list shows a timeout or error
		// state depending on the network; on a later page pageNum is stepped back, so after a
		// failed page 3 the next pull asks for page 3 again.
		if (inAuditList == null) {
			if (pageNum == 1) {
				if (!BmNetWorkUtils.isNetworkAvailable()) {
					loadService.showCallback(TimeoutCallback.class);
				} else {
					loadService.showCallback(ErrorCallback.class);
				}
			} else {
				pageNum--;
			}
		} else {
			if (pageNum == 1) {
				if (inAuditList.size() == 0) {
					// An empty first page shows the empty state; an empty later page adds nothing.
					EmptyStateHelper.showEmpty(loadService, 11);
				} else {
					loadService.showSuccess();
					adapter.setNewData(inAuditList);
				}
			} else {
				if (inAuditList.size() != 0) {
					adapter.addData(inAuditList);
				}
			}
		}
		if (inAuditList != null) {
			// A short page ends paging: with pageSize 10, 7 items turn load-more off and 10 keep
			// it on; a null result leaves the setting as it was.
			if (inAuditList.size() < pageSize) {
				refreshLayout.setEnableLoadMore(false);
			} else {
				refreshLayout.setEnableLoadMore(true);
			}
		}
	}

	@Override
	public void showReportShare(List<ReportShareBean> reportShareBeans) {
		// Ignored when the list is empty or the activity is gone; each call builds a new adapter,
		// so earlier selection flags are dropped.
		if (reportShareBeans != null && reportShareBeans.size() > 0 && !GlideImageLoader.isContextDestroyed(getActivity())) {
			reasonAdapter = new CommonAdapter<ReportShareBean>(getActivity(), R.layout.cancel_transaction_item, reportShareBeans) {
				@Override
				protected void convert(ViewHolder holder, ReportShareBean reportShareBean, int position) {
					holder.setText(R.id.tv_reason, reportShareBean.getReport());
					((CheckBox) holder.getView(R.id.cb_report)).setChecked(reportShareBean.isFlag());
				}
			};
			reasonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
					// Single choice: every flag is cleared, then only the tapped reason is checked
					// and remembered.
					for (ReportShareBean reportShareBean : reasonAdapter.getDatas()) {
						reportShareBean.setFlag(false);
					}
					reasonAdapter.getDatas().get(position).setFlag(true);
					selectedReason = reasonAdapter.getDatas().get(position).getReport();
					reasonAdapter.notifyDataSetChanged();
				}

				@Override
				public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
					return false;
				}
			});
		}
	}

	@Override
	public void showMessage(String message) {
		// On "cancel" the row is removed locally while others remain; removing the last row
		// instead reloads page 1 so the empty state can show. The toast appears for every message.
		if (TextUtils.equals("cancel", message)) {
			if (adapter.getData().size() > 1) {
				adapter.getData().remove(position);
				adapter.notifyDataSetChanged();
			} else {
				refreshData();
			}
		} else if (TextUtils.equals("editPrice", message)) {
			// On "editPrice" the row shows the typed text as its new price.
			adapter.getData().get(position).setNewPrice(priceText);
			adapter.notifyItemChanged(position);
		}
		ToastUtils.show(getActivity(), "修改成功");
	}

	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
		loadMore();
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshlayout) {
		refreshData();
	}

	private void loadMore() {
		// Advanced before the request; showInAuditList steps it back if that page fails.
		pageNum++;
		requestData();
	}

	private void refreshData() {
		pageNum = 1;
		// Turns off the adapter's own load-more, which is separate from refreshLayout's, before
		// page 1 is fetched.
		adapter.setEnableLoadMore(false);
		requestData();
	}

	private void requestData() {
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("platformId", 7);
		paramsMap.put("productId", 25);
		paramsMap.put("pageNum", pageNum);
		paramsMap.put("pageSize", pageSize);
		presenter.loadReportShare(paramsMap);
	}

	@Subscribe
	public void updateData(EditPriceBus editPriceBus) {
		// Reloads from page 1, so the list is replaced rather than appended.
		refreshData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onViewCreated.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A percent that is zero or not a number sets serviceChargeRatio to 0. For example, "10" gives
	 * a ratio of 0.1.
	 */
	private void updateServiceCharge(String percent, TextView serviceChargeTextView) {
		// Only a non-zero whole number gives a percentage: "5" sets 0.05 and shows the text as
		// given, while "abc" or "0" falls to the no-fee branch.
		if (ConvertUtils.parseInt(percent, 0) != 0) {
			int commission = ConvertUtils.parseInt(percent, 0);
			serviceChargeRatio = commission * 1.0 / 100;
			if (commission == 0) {
				serviceChargeTextView.setText("(无手续费)");
			} else {
				serviceChargeTextView.setText("(" + "手续费" + percent + "%" + ")");
			}
		} else {
			serviceChargeRatio = 0;
			serviceChargeTextView.setText("(" + "无手续费" + ")");
		}
	}
}
