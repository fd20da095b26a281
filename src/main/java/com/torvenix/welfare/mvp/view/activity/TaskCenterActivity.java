/*
 * Shows a task center screen with the user's avatar and point total, four task rows (sign-in,
 * daily, newcomer, achievement) and a link to the points shop. initViews sets things up in a fixed
 * order: it finds the task rows before listeners are bound to them, and it styles the action bar
 * and creates the presenter last. On each resume the presenter is asked for task or point data,
 * which comes back through showTaskCenter and showUserPoint. A UserPointSuccessBus event also
 * refreshes the point label from the cached user, while the activity is registered with EventBus
 * between initViews and onDestroy.
 */
package com.torvenix.welfare.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.welfare.R;
import com.torvenix.welfare.bean.TaskCenterBean;
import com.torvenix.welfare.bean.UserPointBean;
import com.torvenix.welfare.bean.UserPointSuccessBus;
import com.torvenix.welfare.mvp.contract.TaskCenterContract;
import com.torvenix.welfare.mvp.presenter.TaskCenterPresenter;
import com.torvenix.welfare.navigation.UrlRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/welfare/TaskCenterActivity")
public class TaskCenterActivity extends BmBaseActivity implements TaskCenterContract.TaskCenterView {
	/**
	 * Sent as the "tasktype" extra to DailyTaskActivity; the daily, newcomer and achievement rows
	 * open the same activity and differ only in this value.
	 */
	public static int TYPE_DAILY = 1;
	public static int TYPE_NEWER = 2;
	public static int TYPE_ACHIEVEMENT = 3;

	private ImageView headImage;  //头像
	private TextView integralText;  //积分
	private BamenActionBar actionBar;

	private View signView;  //签到
	private View dailyTaskView;   //每日任务
	private View newerTaskView;   //新手任务
	private View achievementTaskView;   //成就任务

	private TextView signExplain;  //签到说明
	private TextView dailyExplain;   //每日任务说明
	private TextView newerExplain;   //新手任务说明
	private TextView achievementExplain;   //成就任务说明

	private LinearLayout integralShopLayout;   //积分商城 LinearLayout

	private TaskCenterContract.TaskCenterPresenter presenter;

	@Override
	public void initViews() {
		StatusBarUtils.setImmersiveStatusBar(this);
		headImage = findViewById(R.id.iv_head);
		integralText = findViewById(R.id.tv_intergral);
		integralShopLayout = findViewById(R.id.ll_integral_shop);
		actionBar = findViewById(R.id.title_actionbar);

		// Registered here and unregistered in onDestroy; onEvent below only receives point updates
		// while registered.
		EventBus.getDefault().register(this);

		// Must run before bindListeners, which sets click listeners on the row views assigned
		// here; those fields are still null until this runs.
		initTaskItems();

		bindListeners();
		// Styles the action bar, loads the avatar and creates the presenter that onResume calls
		// into.
		onPayFinish();

	}

	private void onPayFinish() {

		actionBar.setMiddleTitleAndColor("任务中心", "#FFFFFF");
		actionBar.setActionBarBackground(0);
		actionBar.setBackBtnResource(R.drawable.icon_back_white);
		actionBar.setSplitViewVisible(false);
		// Title taps feed the hidden-page gesture in onMiddleTitleClick.
		actionBar.getMiddleTitle().setOnClickListener(this::onMiddleTitleClick);

		SystemUserCache userCache = SystemUserCache.loadUserCache();
		// The avatar is only loaded for a logged-in user; otherwise headImage is left untouched.
		if (userCache.loginStatus) {
			ImageLoaderFacade.loadUrlCircleWithPlaceholder(this, userCache.headUrl, headImage, R.drawable.weidenglu_touxiang);
		}

		presenter = new TaskCenterPresenter(this, this);

	}

	/**
	 * Tap counter and time of the first tap in the current run, shared by successive
	 * onMiddleTitleClick calls.
	 */
	private int tapCount = 0;
	private long firstTapTime = 0;

	/**
	 * 三秒内连续点击标题五次，打开隐藏页面
	 */
	private void onMiddleTitleClick(View view) {
		if (tapCount == 0) {
			firstTapTime = System.currentTimeMillis();
		}

		tapCount++;
		if (tapCount == 5) {
			// Example: first tap at 0 ms and fifth at 2400 ms gives 2400 < 3000, so the count
			// resets to zero; the counter is reset only on this path.
			long l = System.currentTimeMillis() - firstTapTime;
			if (l < 3000) {
				tapCount = 0;
				// A null or empty hiddenPageUrl means a fast fifth tap still resets the counter
				// but opens nothing.
				if (!TextUtils.isEmpty(BaseAppConfig.hiddenPageUrl)) {
					UrlRouter.openWebPage(this, BaseAppConfig.hiddenPageUrl, 1, "");
				}
			}
		}
	}


	private void bindListeners() {
		signView.setOnClickListener(this::onSignClick);
		dailyTaskView.setOnClickListener(this::onDailyClick);
		newerTaskView.setOnClickListener(this::onNewerClick);
		achievementTaskView.setOnClickListener(this::onAchievementClick);
		// These two handlers use no instance state, so static method references are enough.
		integralShopLayout.setOnClickListener(TaskCenterActivity::onIntegralShopClick);
		integralText.setOnClickListener(TaskCenterActivity::onIntegralClick);
		actionBar.getBackBtn().setOnClickListener(this::onBackClick);
	}

	private void onSignClick(View v) {
		// A logged-out user gets a waiting dialog instead of the sign page; onPause dismisses it.
		if (!SystemUserCache.checkLoginStatus()) {
			showProgressDialog("请稍等");
			return;
		}
		startActivity(new Intent(this, SignTaskActivity.class));
	}

	private void onDailyClick(View v) {
		Intent intent = new Intent(this, DailyTaskActivity.class);
		intent.putExtra("tasktype", TYPE_DAILY);
		startActivity(intent);
	}

	private void onNewerClick(View v) {
		Intent intent = new Intent(this, DailyTaskActivity.class);
		intent.putExtra("tasktype", TYPE_NEWER);
		startActivity(intent);
	}

	private void onAchievementClick(View v) {
		Intent intent = new Intent(this, DailyTaskActivity.class);
		intent.putExtra("tasktype", TYPE_ACHIEVEMENT);
		startActivity(intent);
	}

	/**
	 * Opens the shop URL from BaseAppConfig in the web view route via ARouter, with no login
	 * check, unlike the points label.
	 */
	private static void onIntegralShopClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("url", BaseAppConfig.shopUrl);
		ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation();
	}

	private static void onIntegralClick(View view) {
		// Returns without navigating when checkLoginStatus reports no login.
		if (!SystemUserCache.checkLoginStatus()) return;
		ARouter.getInstance().build("/membercenter/IntegralDetailedActivity").navigation();
	}

	private void onBackClick(View v) {
		finish();
	}

	/**
	 * 初始化任务列表子项
	 */
	private void initTaskItems() {
		//每日签到
		signView = findViewById(R.id.item_sign);
		// Each of the four rows uses the same item ids, so they are looked up inside the row view
		// rather than the activity.
		ImageView signPic = signView.findViewById(R.id.iv_task_item_pic);
		TextView signTitle = signView.findViewById(R.id.tv_task_item_title);
		signExplain = signView.findViewById(R.id.tv_explain);
		signPic.setImageResource(R.mipmap.sign_icon);
		signTitle.setText("每日签到");

		//每日任务
		dailyTaskView = findViewById(R.id.item_daily_task);
		ImageView dailyPic = dailyTaskView.findViewById(R.id.iv_task_item_pic);
		TextView dailyTitle = dailyTaskView.findViewById(R.id.tv_task_item_title);
		dailyExplain = dailyTaskView.findViewById(R.id.tv_explain);
		dailyPic.setImageResource(R.mipmap.dailymember_icon);
		dailyTitle.setText("每日任务");

		//新手任务
		newerTaskView = findViewById(R.id.item_newer_task);
		ImageView newerPic = newerTaskView.findViewById(R.id.iv_task_item_pic);
		TextView newerTitle = newerTaskView.findViewById(R.id.tv_task_item_title);
		newerExplain = newerTaskView.findViewById(R.id.tv_explain);
		TextView newerDoubleSign = newerTaskView.findViewById(R.id.tv_double_sign);
		newerPic.setImageResource(R.mipmap.newer_member);
		newerTitle.setText("新手任务");
		// Newcomer and achievement rows hide their double-sign label; INVISIBLE keeps the space it
		// takes in the layout.
		newerDoubleSign.setVisibility(View.INVISIBLE);

		//成就任务
		achievementTaskView = findViewById(R.id.item_achievement_task);
		ImageView achievementPic = achievementTaskView.findViewById(R.id.iv_task_item_pic);
		TextView achievementTitle = achievementTaskView.findViewById(R.id.tv_task_item_title);
		achievementExplain = achievementTaskView.findViewById(R.id.tv_explain);
		TextView achievementDoubleSign = achievementTaskView.findViewById(R.id.tv_double_sign);
		achievementPic.setImageResource(R.mipmap.achievement_icon);
		achievementTitle.setText("成就任务");
		achievementDoubleSign.setVisibility(View.INVISIBLE);

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_task_center;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// For a logged-in user the presenter is asked to refresh and then load the task center;
		// otherwise only the point total is requested.
		if (SystemUserCache.isLoginStatus()) {
			presenter.refreshTaskCenter();
		}
		if (SystemUserCache.isLoginStatus()) {
			presenter.loadTaskCenter();
		} else {
			presenter.loadUserPoints();
		}
	}

	@Override
	public void showTaskCenter(TaskCenterBean taskCenterBean) {
		// Matches each task by its type string to that row's explanation text; null tasks and
		// unknown types are skipped, and a later task of the same type overwrites an earlier one.
		if (taskCenterBean != null && taskCenterBean.getTask() != null && taskCenterBean.getTask().size() > 0) {
			for (TaskCenterBean.TaskBean task : taskCenterBean.getTask()) {
				if (task != null) {
					String type = task.getType();
					if ("sign".equals(type)) {
						signExplain.setText(task.getDescription());
					} else if ("daily".equals(type)) {
						dailyExplain.setText(task.getDescription());
					} else if ("new_user".equals(type)) {
						newerExplain.setText(task.getDescription());
					} else if ("achievement".equals(type)) {
						achievementExplain.setText(task.getDescription());
					}
				}
			}
		}
	}

	@Override
	public void showUserPoint(UserPointBean bean) {
		if (bean != null) {
			// Concatenating with an empty string converts the amount to text; a null bean leaves
			// the label as it was.
			integralText.setText(bean.getAmount() + "");
		}
	}


	@Subscribe
	public void onEvent(UserPointSuccessBus bus) {
		// Nothing is read from the event; the label is refreshed from the cached user's points.
		integralText.setText(String.valueOf(SystemUserCache.loadUserCache().points));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any waiting dialog, such as the one onSignClick shows to a logged-out user.
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
