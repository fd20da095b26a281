/*
 * Shows one of three task lists (daily, novice or achievement), chosen by the "tasktype" intent
 * extra, together with the user's cached points and avatar. The presenter fetches the chosen list
 * and calls back into the matching show method, which copies the result into the list behind the
 * adapter or switches the LoadSir page to an empty, timeout or error state. A tap on a task
 * reaches onEvent2 through the adapter's click listener. A task with status 2 triggers a reward
 * claim, and one with status 1 opens its jump link. A successful claim reloads the list and the
 * points, and EventBus brings in point changes made elsewhere.
 */
package com.torvenix.welfare.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.welfare.R;
import com.torvenix.welfare.adapter.AchievementTaskAdapter;
import com.torvenix.welfare.adapter.DailyTaskAdapter;
import com.torvenix.welfare.adapter.NoviceTaskAdapter;
import com.torvenix.welfare.bean.AchievementTaskBean;
import com.torvenix.welfare.bean.LoadUserPointBus;
import com.torvenix.welfare.bean.NewTaskBean;
import com.torvenix.welfare.bean.UserPointBean;
import com.torvenix.welfare.bean.UserPointSuccessBus;
import com.torvenix.welfare.callback.EventCallback;
import com.torvenix.welfare.mvp.contract.TaskContract;
import com.torvenix.welfare.mvp.presenter.TaskPresenterImpl;
import com.torvenix.welfare.navigation.UrlRouter;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for TaskContract. It is also the item click callback for whichever of the three
 * adapters setupViews builds.
 */
public class DailyTaskActivity extends BmBaseActivity implements EventCallback, TaskContract.TaskView {

    private BamenActionBar actionBar;
    private TextView pointsText;
    private ImageView headPortrait;
    private RecyclerView recyclerView;
    private View remakeLayout;
    private View pointsMall;

    /**
     * Stays -1 only when there is no launch intent. In that case no adapter is built and no load
     * request is sent.
     */
    private int taskType = -1;
    private int clickedPosition = -1;
    /**
     * Created lazily, because the show callbacks register it again if it is still null when a
     * result arrives.
     */
    private LoadService loadService;

    /**
     * The three lists are given to the adapters at construction and are only cleared and refilled
     * in place, never reassigned. Assigning a new list here would leave the adapter showing the
     * old object.
     */
    private List<DailyTaskBean.TaskBean> dailyTasks = new ArrayList<>();
    private List<AchievementTaskBean.TaskBean> achievementTasks = new ArrayList<>();
    private List<NewTaskBean.TaskBean> noviceTasks = new ArrayList<>();

    /**
     * Declared with the base type so a single field can hold any of the three adapters. It is cast
     * back to the concrete type only to attach the click listener.
     */
    private BaseQuickAdapter adapter;
    private TaskContract.TaskPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_task;
    }

    @Override
    public void initViews() {
        // Matched by the unregister in onDestroy. Without that unregister, the bus would keep
        // calling onEvent on a destroyed activity.
        EventBus.getDefault().register(this);
        // The order matters here: bindClicks needs the views found first, and loadTasks needs the
        // presenter that setupViews creates.
        findViews();//绑定控件
        bindClicks();//绑定点击事件
        setupViews();//设置控件
        loadTasks();//加载数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the activity returns to the foreground, so a task finished after
        // following its jump link shows its new status here.
        loadTasks();
    }

    private void findViews() {
        actionBar = findViewById(R.id.ab_daily_task);//标题栏
        headPortrait = findViewById(R.id.head_portrait);//用户头像
        pointsText = findViewById(R.id.user_point);//用户积分
        recyclerView = findViewById(R.id.task_recyclerView);//任务列表
        remakeLayout = findViewById(R.id.remake_layout);
        pointsMall = findViewById(R.id.points_mall);//积分商城
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        //标题栏返回按钮
        RxView.clicks(actionBar.getBackBtn()).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onBackClicked);
        //积分商城
        RxView.clicks(pointsMall).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(DailyTaskActivity::openPointsMall);
        RxView.clicks(remakeLayout).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(DailyTaskActivity::openHelp);
    }

    private void setupViews() {
        actionBar.setBackBtnResource(R.mipmap.icon_back);
        Intent intent = getIntent();
        if (intent != null) {
            // A launch without the extra falls back to the daily list. The -1 initial value
            // survives only when getIntent returns null.
            taskType = intent.getIntExtra("tasktype", TaskCenterActivity.TYPE_DAILY);
        }
        //业务处理（每日任务、新手任务、成就任务）
        if (taskType == TaskCenterActivity.TYPE_DAILY) {
            adapter = new DailyTaskAdapter(dailyTasks);
            ((DailyTaskAdapter) adapter).setItemClickListener(this);
            actionBar.setMiddleTitleAndColor("每日任务", "#101A1E");
            // Only the daily list shows this layout, and its click opens the VIP strategy web
            // page.
            remakeLayout.setVisibility(View.VISIBLE);
        } else if (taskType == TaskCenterActivity.TYPE_NEWER) {
            adapter = new NoviceTaskAdapter(noviceTasks);
            ((NoviceTaskAdapter) adapter).setItemClickListener(this);
            actionBar.setMiddleTitleAndColor("新手任务", "#101A1E");
        } else if (taskType == TaskCenterActivity.TYPE_ACHIEVEMENT) {
            adapter = new AchievementTaskAdapter(achievementTasks);
            ((AchievementTaskAdapter) adapter).setItemClickListener(this);
            actionBar.setMiddleTitleAndColor("成就任务", "#101A1E");
        }
        //设置布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        //绑定presenter
        presenter = new TaskPresenterImpl(this, this);

        //设置用户头像和积分
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        // Points and avatar come from the local cache, not the network. When the user is logged
        // out, both views keep their layout defaults.
        if (userCache.loginStatus) {
            pointsText.setText(String.valueOf(SystemUserCache.loadUserCache().points));
            ImageLoaderFacade.loadUrlCircleWithPlaceholder(this,
                    userCache.headUrl, headPortrait, -1);
        }
        //加载异常状态页面管理类
        registerLoadSir();
    }

    private void loadTasks() {
        // If taskType matches none of the three constants, no request is made and the loading page
        // is never resolved.
        if (taskType == TaskCenterActivity.TYPE_DAILY) {
            presenter.loadDailyTasks();
        } else if (taskType == TaskCenterActivity.TYPE_NEWER) {
            presenter.loadNewTasks();
        } else if (taskType == TaskCenterActivity.TYPE_ACHIEVEMENT) {
            presenter.loadAchievementTasks();
        }
    }

    @Override
    public void onEvent2(int position, Object object) {
        // Branches on the literal values 1, 2 and 3 rather than on the TaskCenterActivity
        // constants used in setupViews. Nothing happens unless the user is logged in. Any task
        // status other than 1 or 2 is ignored. For example, status 2 on a daily task sends
        // claimReward with its task id.
        clickedPosition = position;
        if (SystemUserCache.checkLoginStatus()) {
            if (taskType == 1) {
                DailyTaskBean.TaskBean bean = (DailyTaskBean.TaskBean) object;
                if (bean.getTaskStatus() == 2) {
                    presenter.claimReward(bean.getTaskId());
                } else if (bean.getTaskStatus() == 1) {
                    UrlRouter.openLinkChecked(this, taskType,
                            bean.getJumpUrl(),
                            "任务名：" + bean.getName() + "\n任务说明：" + bean.getDescription(), new String[0]);
                }
            } else if (taskType == 2) {
                NewTaskBean.TaskBean bean = (NewTaskBean.TaskBean) object;
                if (bean.getTaskStatus() == 2) {
                    presenter.claimReward(bean.getTaskId());
                } else if (bean.getTaskStatus() == 1) {
                    // Novice tasks pass an empty description string, while the other two types
                    // build one from the name and text.
                    UrlRouter.openLinkChecked(this, taskType, bean.getJumpUrl(), "", new String[0]);
                }
            } else if (taskType == 3) {
                AchievementTaskBean.TaskBean bean = (AchievementTaskBean.TaskBean) object;
                if (bean.getTaskStatus() == 2) {
                    presenter.claimReward(bean.getTaskId());
                } else if (bean.getTaskStatus() == 1) {
                    UrlRouter.openLinkChecked(this, taskType,
                            bean.getJumpUrl(),
                            "任务名：" + bean.getName() + "\n任务说明：" + bean.getIntroduction(), new String[0]);
                }
            }
        }
    }

    private void onBackClicked(Object obj) throws Exception {
        finish();
    }

    /**
     * 积分商城
     */
    private static void openPointsMall(Object obj) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("url", BaseAppConfig.shopUrl);
        ARouter.getInstance().build("/app/BmWebViewActivity")
                .with(bundle).navigation();
    }

    private static void openHelp(Object obj) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("url", BaseAppConfig.vipStrategyUrl);
        ARouter.getInstance().build("/app/BmWebViewActivity")
                .with(bundle).navigation();
    }

    @Override
    public void finish() {
        // Every close, including the back button and the throttled back click, reports RESULT_OK
        // to a caller that started this screen for a result.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void registerLoadSir() {
        // Registration wraps the RecyclerView, so the empty, timeout and error pages replace the
        // list area only.
        if (recyclerView == null) return;
        loadService = LoadSir.getDefault().register(recyclerView, (Callback.OnReloadListener) this::onReload);
    }

    private void onReload(View obj) {
        // Shows the loading page before requesting again; the next show callback then replaces
        // that page.
        loadService.showCallback(LoadingCallback.class);
        loadTasks();
    }

    @Subscribe
    public void onEvent(UserPointSuccessBus bus) {
        // Reads the total from the cache instead of from the event. The code posting the bus event
        // is expected to have updated the cache first.
        pointsText.setText(String.valueOf(SystemUserCache.loadUserCache().points));
    }

    /**
     * 刷新/加载数据
     */
    @Override
    public void showDailyTasks(List<DailyTaskBean.TaskBean> beans, int allDownloaded) {
        if (loadService == null) {
            registerLoadSir();
        }
        // A null list, or a missing adapter for an unknown taskType, is treated as a failure. It
        // shows the timeout page when the network is down and the generic error page otherwise. An
        // empty list shows the empty page and leaves the previous items in dailyTasks untouched.
        if (adapter != null && beans != null) {
            if (beans.size() == 0) {
                EmptyStateHelper.showEmpty(loadService, "抱歉,暂无数据", 0);
            } else {
                loadService.showSuccess();
                // Clearing and refilling replaces the previous page, so a reload after a claim
                // shows fresh statuses instead of appending duplicates. The allDownloaded argument
                // is not used here.
                dailyTasks.clear();
                dailyTasks.addAll(beans);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                loadService.showCallback(TimeoutCallback.class);
            } else {
                loadService.showCallback(ErrorCallback.class);
            }
        }
    }

    @Override
    public void showUserPoint(DataObject<UserPointBean> beanObj) {
        // Leaves the current text unchanged when the response or its content is missing.
        if (beanObj != null && beanObj.getContent() != null) {
            pointsText.setText(beanObj.getContent().getAmount());
        }
    }

    @Override
    public void showNewTasks(List<NewTaskBean.TaskBean> beans, int allDownloaded) {
        if (loadService == null) {
            registerLoadSir();
        }
        // Uses the same failure and empty handling as showDailyTasks, but applies it to
        // noviceTasks.
        if (adapter != null && beans != null) {
            if (beans.size() == 0) {
                EmptyStateHelper.showEmpty(loadService, "抱歉,暂无数据", 0);
            } else {
                loadService.showSuccess();
                noviceTasks.clear();
                noviceTasks.addAll(beans);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                loadService.showCallback(TimeoutCallback.class);
            } else {
                loadService.showCallback(ErrorCallback.class);
            }
        }
    }

    @Override
    public void showAchievementTasks(List<AchievementTaskBean.TaskBean> beans, int allDownloaded) {
        if (loadService == null) {
            registerLoadSir();
        }
        // Uses the same failure and empty handling as showDailyTasks, but applies it to
        // achievementTasks.
        if (adapter != null && beans != null) {
            if (beans.size() == 0) {
                EmptyStateHelper.showEmpty(loadService, "抱歉,暂无数据", 0);
            } else {
                loadService.showSuccess();
                achievementTasks.clear();
                achievementTasks.addAll(beans);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (!BmNetWorkUtils.isNetworkAvailable()) {
                loadService.showCallback(TimeoutCallback.class);
            } else {
                loadService.showCallback(ErrorCallback.class);
            }
        }
    }

    @Override
    public void showClaimResult(DataObject<Integer> intObj) {
        if (intObj != null) {
            if (intObj.getStatus() == 1) {
                // After a successful claim, the task list is reloaded so the claimed item changes
                // status, and the points total is fetched again. The toast
                // appears only when the reward amount is present.
                loadTasks();
                presenter.loadUserPoint();
                // Also tells other EventBus subscribers that the points total changed, so screens
                // outside this one can refresh.
                EventBus.getDefault().post(new LoadUserPointBus());
                if (intObj.getContent() != null) {
                    // For example, content 5 gives the toast "领取成功,+5积分~".
                    ToastUtils.show(this, "领取成功,+" + String.valueOf(intObj.getContent()) + "积分~");
                }
            } else {
                // Any status other than 1 counts as a failure and shows the server message. A null
                // response shows the bare failure text below.
                ToastUtils.show(this, "领取失败:" + intObj.getMsg());
            }
        } else {
            ToastUtils.show(this, "领取失败");
        }
    }
}
