/*
 * Shows a paged list of messages of type MESSAGE_TYPE in a pull-to-refresh RecyclerView, with the
 * same page cursor, LoadSir screens and load-more footer logic as the notice list, through a
 * MessageCenterPresenter2. Tapping a message can route through its jump rule to one of several
 * activities, and unread messages get a read update sent through the presenter. The result of that
 * update comes back as an EventBus UpdateEntity, which setMessageIsRead applies to the tapped row
 * only while awaitingResult is set. The fragment registers with EventBus in onViewCreated and
 * unregisters in onDestroy.
 */
package com.torvenix.pellanix.mvp.ui.fragment.messageCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.model.messageCenter.BmMessageEntity;
import com.torvenix.pellanix.data.model.messageCenter.BmMessagePageEntity;
import com.torvenix.pellanix.data.model.messageCenter.MessageInfo;
import com.torvenix.pellanix.data.model.messageCenter.UpdateEntity;
import com.torvenix.pellanix.mvp.contract.MessageCenterContract;
import com.torvenix.pellanix.mvp.presenter.MessageCenterPresenter2;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.CommentDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.InvitingFriendsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.RedCardVoucherActivity;
import com.torvenix.pellanix.mvp.ui.adapter.messageCenter.BmMessageAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.NoMsgCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.membercenter.mvp.view.activity.IntegralDetailedActivity;
import com.torvenix.membercenter.mvp.view.activity.MemberCenterActivity;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplyAndLikeFragment extends BamenFragment implements BaseQuickAdapter.OnItemClickListener, MessageCenterContract.MessageCenterCallback, OnRefreshListener {

    /**
     * Type code sent with every page request and read update; pages and events that carry a
     * different type are ignored.
     */
    private final static int MESSAGE_TYPE = 2;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private BmMessageAdapter adapter;
    private int page = 1;
    /**
     * Sent with startActivityForResult in handleJumpRule and checked in onActivityResult.
     */
    private final static int DETAIL_REQUEST_CODE = 9999;
    private MessageCenterContract.MessageCenterView presenter;
    private int selectedPosition;
    private LoadService loadService;
    private boolean loadFailed;
    /**
     * Set by each tap and by a DETAIL_REQUEST_CODE result; setMessageIsRead changes a row only
     * while it is true.
     */
    private boolean awaitingResult = false;


    private void initLoadService() {

        this.loadService = LoadSir.getDefault().register(this.refreshLayout, (Callback.OnReloadListener) ((view) -> {
            this.reload(view);
        }));
    }

    private void reload(View it) {

            this.loadService.showCallback(LoadingCallback.class);
            // Status screens appear only after a first-page response, so page is 1 here and the
            // first page is fetched again.
            loadData();

    }

    public static ReplyAndLikeFragment newInstance() {

        Bundle args = new Bundle();

        ReplyAndLikeFragment fragment = new ReplyAndLikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a recreated
        // view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.presenter = new MessageCenterPresenter2(this);


        this.initView();
        this.loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragemt_recyclerview;
    }

    private void initView() {

        // The adapter is given the same type code that this fragment requests.
        this.adapter = new BmMessageAdapter(null, MESSAGE_TYPE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        initLoadService();
        this.loadService.showCallback(LoadingCallback.class);
        this.loadData();
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener((OnRefreshListener) this);

        this.adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this);
        this.adapter.setOnLoadMoreListener(() -> {
            this.loadNextPage();
        }, this.recyclerView);
    }

    public void loadData() {

        SystemUserCache userCache = SystemUserCache.loadUserCache();

        this.presenter.showMessagePage(userCache.userId, MESSAGE_TYPE, this.page);
    }

    public void reloadFirstPage() {

        this.page = 1;
        this.loadData();
    }


    // 跳转规则形如 xxx://模块名?key=value&key=value
    private void handleJumpRule(long messageId, String jumpRule, int pos) {
        if(TextUtils.isEmpty(jumpRule)) return;
        String modulePath = jumpRule.split("[?]")[0];
        String moduleName = modulePath.split("//")[1];
        String queryPath = jumpRule.contains("?") ? jumpRule.split("[?]")[1] : null;

        final Intent intent;

        // The module picks the target; invitations also need a logged-in user, two modules map to
        // no screen, and unknown modules show a toast.
        switch (moduleName) {
            case "card.voucher":
                intent = new Intent(this.activity, RedCardVoucherActivity.class);
                break;
            case "vip.privilege":
                intent = new Intent(this.activity, MemberCenterActivity.class);
                break;
            case "user.points":
                intent = new Intent(this.activity, IntegralDetailedActivity.class);
                break;
            case "invitation.friends":
                if (!SystemUserCache.checkLoginStatus()) {
                    return;
                }
                intent = new Intent(this.activity, InvitingFriendsActivity.class);
                break;
            case "reward.app":
            case "myShare.app.details":
                intent = null;
                break;
            case "app.comments.details": //游戏评论详情
                intent = new Intent(this.activity, CommentDetailActivity.class);
                break;
            default:
                intent = null;
                ToastUtils.showToast(this.activity, "无此跳转页面");
                break;
        }
        // With no target the method stops here, so no read update is sent and nothing starts.
        if (intent == null) return;
        BmMessageEntity entity = (BmMessageEntity) this.adapter.getData().get(pos);
        if (moduleName.equals("app.comments.details")) {//游戏评论详情
            // Here the rule must carry a query, since queryPath is split directly. From the
            // example, appId "7" and commentId "42" become extras and other keys are ignored.
            String[] idsArray = queryPath.split("&");
            for (int i = 0; i < idsArray.length; i++) {
                String[] params = idsArray[i].split("=");
                if (TextUtils.equals("appId", params[0])) {
                    intent.putExtra("appId", String.valueOf(params[1]));
                } else if (TextUtils.equals("bmCommentId", params[0])) {
                    intent.putExtra("commentId", String.valueOf(params[1]));
                }
            }

            intent.putExtra("jumpState", true);
        } else {
            // Every pair is copied into a bundle, except that platform=ios stops with a tip before
            // anything starts; jumpState is added only when a query exists.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(queryPath)) {
                String[] idsArray = queryPath.split("&");
                for (int i = 0; i < idsArray.length; i++) {
                    String[] params = idsArray[i].split("=");
                    if (TextUtils.equals("platform", params[0]) && TextUtils.equals("ios", params[1])) {
                        ToastUtils.showTip(getContext(), "抱歉，该内容仅支持在iOS设备查看");
                        return;
                    }
                    bundle.putString(params[0], params[1]);
                }

                bundle.putBoolean("jumpState", true);
            }
            if (intent != null) {
                intent.putExtras(bundle);
            }
        }

        // For an unread message the presenter is asked to mark it read; onItemClick sends the same
        // request again after this returns.
        if (entity.getIsRead() == 0) {
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            this.presenter.showUpdate(userCache.userId, messageId, MESSAGE_TYPE);
        }
        this.startActivityForResult(intent, DETAIL_REQUEST_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 9999 equals DETAIL_REQUEST_CODE; any result code counts, so returning from the target
        // screen sets the flag.
        if (requestCode == 9999) {
            awaitingResult = true;
        }

    }

    @Override
    public void onMessagePageLoaded(BmMessagePageEntity messagePage) {

        this.refreshLayout.finishRefresh();
        this.adapter.loadMoreComplete();
        if (!ObjectUtils.isEmpty(messagePage) && messagePage.getContent() != null) {


            // A page of another type returns before touching rows, loadFailed or the status
            // screen.
            if (messagePage.getMessageType() != MESSAGE_TYPE) {
                return;
            }

            this.loadFailed = false;
            if (this.page == 1) {
                // An empty first page shows the no-message screen.
                if (messagePage.getContent().size() == 0) {// 空布局
                    this.loadService.showCallback(NoMsgCallback.class);
                } else {

                    this.loadService.showSuccess();
                    this.adapter.setNewData(messagePage.getContent());
                }
            } else if (messagePage.getContent().size() != 0) {
                this.adapter.addData(messagePage.getContent());
            }
        } else {// 有网异常 无网超时

            // Network state picks timeout or error for the first page; later pages use the
            // footer's retry state.
            this.loadFailed = true;
            if (this.page == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {// 无网超时
                    this.loadService.showCallback(TimeoutCallback.class);
                } else {
                    this.loadService.showCallback(ErrorCallback.class);
                }
            } else {
                this.adapter.loadMoreFail();
            }
        }

        // Ten items count as a full page. Fewer ends paging, hiding the end footer while under 6
        // rows exist: 4 rows hide it, 10 then 2 (12 rows) show it. Exactly 10 keeps paging on and
        // starts loading 6 rows before the end.
        if (!ObjectUtils.isEmpty(messagePage) && messagePage.getContent() != null) {
            if (messagePage.getContent().size() < 10) {
                if (this.adapter.getData().size() < 6) {
                    this.adapter.loadMoreEnd(true);
                } else {
                    this.adapter.loadMoreEnd(false);
                }
            } else if (messagePage.getContent().size() == 10) {
                this.adapter.setPreLoadNumber(6);
            }
        }

    }

    /**
     * Receives read-update results posted on EventBus. Only a successful result for this type,
     * while awaitingResult is set, marks the row at selectedPosition as read.
     */
    @Subscribe
    public void setMessageIsRead(UpdateEntity entity) {

        if (entity.getMessageType() != MESSAGE_TYPE) {
            return;
        }
        if (entity.isReqResult() && awaitingResult) {
            // MessageInfo(0) is posted only when the row was still unread, so a second result for
            // the same row posts nothing.
            if (((BmMessageEntity) this.adapter.getData().get(this.selectedPosition)).getIsRead() == 0) {
                EventBus.getDefault().post(new MessageInfo(0));
            }

            ((BmMessageEntity) this.adapter.getData().get(this.selectedPosition)).setIsRead(1);
            this.adapter.notifyItemChanged(this.selectedPosition);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Restarts from page 1 and also asks the presenter for the menu counts.
        this.page = 1;
        this.loadData();
        SystemUserCache userCache = SystemUserCache.loadUserCache();

        presenter.showMessageMenuCount(userCache.userId);
    }

    public void loadNextPage() {

        // After a failure the page is not advanced, so the same page number is requested again.
        if (!this.loadFailed) {
            ++this.page;
        }

        this.loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored for setMessageIsRead, which updates this row when the read result arrives.
        selectedPosition = position;

        // Any jump type other than "0", including null, sends the message through handleJumpRule.
        boolean needJump = !"0".equals(((BmMessageEntity) this.adapter.getData().get(position)).getJumpType());
        // Set before any jump so a read result arriving while the target screen is open still
        // updates the row.
        awaitingResult = true;
        if (needJump) {
            String jumpRule = ((BmMessageEntity) this.adapter.getData().get(position)).getJumpRule();
            handleJumpRule(((BmMessageEntity) this.adapter.getData().get(position)).getId(), jumpRule, position);
        }


        // Sent whether or not a jump happened, so an unread message without a jump is still marked
        // read.
        if (((BmMessageEntity) this.adapter.getData().get(position)).getIsRead() == 0) {
            SystemUserCache userCache = SystemUserCache.loadUserCache();

            this.presenter.showUpdate(userCache.userId, (long) ((BmMessageEntity) this.adapter.getData().get(position)).getId(), MESSAGE_TYPE);
        }

    }
}
