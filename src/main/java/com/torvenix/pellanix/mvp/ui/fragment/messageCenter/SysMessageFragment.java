/*
 * Shows a paged list of system messages (category 3) through a presenter, opens a target screen
 * for a tapped message, and marks it read. Page requests go out through the presenter. Results
 * come back in onMessagePageLoaded, which sets the load-state view, the adapter data and the
 * load-more footer. A tap stores the row position and sets awaitingReadResult, then turns the
 * message's jump rule into an Intent. The read result later arrives as an UpdateEntity event on
 * EventBus and uses that stored position to mark the row read. Refresh, load-more and the result
 * handler share pageNumber and loadFailed.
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

import com.melvoto.mvp.view.activity.TransactionDetailsActivity;
import com.melvoto.mvp.view.activity.TransactionRecordActivity;
import com.pellanix.basecommonlib.entity.CommontEvent;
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
import com.torvenix.pellanix.mvp.ui.activity.GiftDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.CommentDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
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
import com.torvenix.welfare.mvp.view.activity.NewerWelfareTwoActivity;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SysMessageFragment extends BamenFragment
        implements BaseQuickAdapter.OnItemClickListener, MessageCenterContract.MessageCenterCallback, OnRefreshListener {

    /**
     * Request code for every screen opened from a message; onActivityResult reacts only to this
     * one.
     */
    private static final int requestCode = 7777;
    /**
     * Message category sent with every page and read request and given to the adapter; page
     * results and read events of other categories are ignored.
     */
    private static final int messageType = 3;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Switches the refresh layout between loading, error, timeout, empty and content states;
     * initLoadService creates it before the first showCallback.
     */
    private LoadService loadService;
    public String emptyMessage = "";
    private BmMessageAdapter messageAdapter;
    private MessageCenterContract.MessageCenterView presenter;
    /**
     * One-based index of the page to request. Refresh sets it back to 1, so page 1 results replace
     * the list while later pages append to it.
     */
    private int pageNumber = 1;
    /**
     * Set by a tap or by a return from a screen opened here; setMessageIsRead applies a successful
     * read event only while it is true, and nothing shown sets it back to false.
     */
    private boolean awaitingReadResult = false;
    /**
     * Adapter position of the last tapped row, used later by setMessageIsRead.
     */
    private int selectedPosition;
    /**
     * True when the last page result was null or had no content list; loadNextPage then asks for
     * the same page again instead of the next one.
     */
    private boolean loadFailed;

    public static SysMessageFragment newInstance() {
        Bundle args = new Bundle();
        SysMessageFragment fragment = new SysMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because EventBus throws when the same subscriber registers twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The presenter must exist before initViews, which already sends a request through it.
        presenter = new MessageCenterPresenter2(this);
        initViews();
        requestMessages();
    }

    private void initLoadService() {
        // Tapping the error or timeout view shows the loading state and repeats the request for
        // the current pageNumber.
        loadService = LoadSir.getDefault().register(refreshLayout, (Callback.OnReloadListener) v -> retryLoad(v));
    }

    private void retryLoad(View v) {
        loadService.showCallback(LoadingCallback.class);
        requestMessages();
    }

    private void initViews() {
        // Starts with no rows; onMessagePageLoaded fills them through setNewData or addData.
        messageAdapter = new BmMessageAdapter(null, messageType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);
        // The load service must be registered before the showCallback call below, or loadService
        // would still be null.
        initLoadService();
        loadService.showCallback(LoadingCallback.class);
        requestMessages();
        // Pull-up loading on the refresh layout is off; the adapter's own load-more listener,
        // bound to the RecyclerView, does the paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        messageAdapter.setOnItemClickListener(this);
        messageAdapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
    }

    public void requestMessages() {
        // Reads the cached user on every call, so each request carries the current user id
        // together with the current pageNumber.
        SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
        presenter.showMessagePage(systemUserCache.userId, messageType, pageNumber);
    }

    /**
     * Starts paging again from page 1 without using the pull-to-refresh indicator.
     */
    public void refreshData() {
        pageNumber = 1;
        requestMessages();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNumber = 1;
        requestMessages();
        SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
        presenter.showMessageMenuCount(systemUserCache.userId);
    }

    /**
     * Example: the request for page 2 fails, so loadFailed is true and the next load-more asks for
     * page 2 again; once that succeeds, the call after it asks for page 3.
     */
    public void loadNextPage() {
        if (!loadFailed) {
            pageNumber++;
        }
        requestMessages();
    }

    //item单击事件，跳转并修改消息状态为已读
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored so the later read event knows which row to update.
        selectedPosition = position;
        // A jump type of "0" means no screen opens and the message is only marked read.
        boolean needJump = !"0".equals(messageAdapter.getData().get(position).getJumpType());
        awaitingReadResult = true;
        //0无跳转
        //如果无跳转 只修改状态已读
        if (needJump) {
            jumpToTarget(messageAdapter.getData().get(position).getId(), messageAdapter.getData().get(position).getJumpRule(), position, messageAdapter.getData().get(position).getRule());
        }
        // Only unread rows send a read update; its result comes back as an UpdateEntity event.
        if (messageAdapter.getData().get(position).getIsRead() == 0) {
            SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
            presenter.showUpdate(systemUserCache.userId, messageAdapter.getData().get(position).getId(),messageType);
        }
    }

    /**
     * Turns the jump rule into an Intent, copies the rule's query values into it as extras, and
     * opens it for a result.
     */
    private void jumpToTarget(long id,String jumpRule, int position, String rule) {
        if (TextUtils.isEmpty(jumpRule)) return;
        //跳转规则形如 scheme://target?key=value&key=value
        String ruleJump = jumpRule.split("[?]")[0].split("//")[1];
        String bundle = jumpRule.contains("?") ? jumpRule.split("[?]")[1] : null;
        Intent intent = null;
        // For order details, rule chooses a status index, and the index then chooses the screen
        // and its extras; -1 means no listed rule matched.
        String ruleType = rule;
        int statusIndex = -1;
        switch (ruleJump) {
            case "pull_off_shelves":
                //下架交易
                intent = new Intent(activity, TransactionRecordActivity.class);
                break;
            case "card.voucher":
                //卡券列表//红包页面
                intent = new Intent(activity, RedCardVoucherActivity.class);
                break;
            case "user.points":
                //我的积分
                intent = new Intent(activity, IntegralDetailedActivity.class);
                break;
            case "app.details":
                //app详情 - 游戏详情
                intent = new Intent(activity, BmAppDetailActivity.class);
                break;
            case "app.comments.details":
                //评论详情
                intent = new Intent(activity, CommentDetailActivity.class);
                break;
            case "user.home":
                //个人主页
                if (getActivity() != null) {
                    getActivity().finish();
                    EventBus.getDefault().post(new CommontEvent(2, "4"));
                }
                break;
            // These two targets open nothing; the null intent ends the method below.
            case "myShare.app.details":
            case "reward.app":
                break;
            case "rebate.application.list":
                //折扣申请
                intent = new Intent(activity, RebateActivity.class);
                // Opens the rebate screen with indicator_index set to 1.
                intent.putExtra("indicator_index",1);
                break;
            case "vip.privilege":
                //会员中心
                intent = new Intent(activity, MemberCenterActivity.class);
                break;
            case "gift.detail":
                //礼包详情
                intent = new Intent(activity, GiftDetailActivity.class);
                break;
            case "account.order.detail":
                // Example: rule "somebody_trans_pass" sets statusIndex 2, which opens transaction
                // details with status "2"; a rule not listed leaves -1 and shows the no-page
                // toast.
                switch (ruleType) {
                    case "somebody_trans_audit_cancel":
                        statusIndex = 4;
                        break;
                    case "somebody_trans_sold_cancel":
                        statusIndex = 3;
                        break;
                    case "somebody_trans_pass"://订单交易成功
                        statusIndex = 2;
                        break;
                    case "somebody_trans_failure"://订单交易失败
                        statusIndex = 1;
                        break;
                    case "somebody_sold_account"://订单交易中
                        statusIndex = 0;
                        break;
                    case "yy_about_to_pull_off_shelves":
                    case "yy_pull_off_shelves"://已经下架
                        statusIndex = 5;
                        break;
                }
                switch (statusIndex) {
                    case 0:
                        intent = new Intent(activity, TransactionDetailsActivity.class);
                        intent.putExtra("status", "4");
                        break;
                    case 1:
                        intent = new Intent(activity, TransactionDetailsActivity.class);
                        intent.putExtra("status", "3");
                        break;
                    case 2:
                        intent = new Intent(activity, TransactionDetailsActivity.class);
                        intent.putExtra("status", "2");
                        break;
                    case 3:
                        intent = new Intent(activity, TransactionDetailsActivity.class);
                        intent.putExtra("status", "5");
                        break;
                    // Index 4 uses the same status "3" as index 1 and adds an inAudit extra to
                    // tell the two apart.
                    case 4:
                        intent = new Intent(activity, TransactionDetailsActivity.class);
                        intent.putExtra("status", "3");
                        intent.putExtra("inAudit", "3");
                        break;
                    case 5:
                    case 6:
                        intent = new Intent(activity, TransactionRecordActivity.class);
                        break;
                    default:
                        ToastUtils.show(activity, "无此跳转页面");
                }
                break;
            case "invitation.friends":
                //邀请好友
                if (!SystemUserCache.checkLoginStatus()) {
                    return;
                }
                intent = new Intent(activity, InvitingFriendsActivity.class);
                break;
            case "new.user.welfare.detail2":
                //新手福利/游戏详情
                intent = new Intent(activity, NewerWelfareTwoActivity.class);
                break;
            case "about_to_pull_off_shelves"://即将下架
                intent = new Intent(activity, TransactionRecordActivity.class);
                break;
            default:
                ToastUtils.show(activity, "无此跳转页面");
        }
        // Unknown targets, the home navigation and the two no-op targets all end here with nothing
        // opened.
        if (intent == null) return;
        BmMessageEntity message = messageAdapter.getData().get(position);
        // Comment details take only appId, bmCommentId (passed on as commentId) and orderNo from
        // the query and drop other keys; for example "appId=7&bmCommentId=9" gives extras appId
        // "7" and commentId "9".
        if (ruleJump.equals("app.comments.details")) {
            String[] uris = bundle.split("&");
            for (int i = 0; i < uris.length; i++) {
                String[] split = uris[i].split("=");
                if (TextUtils.equals("appId", split[0])) {
                    intent.putExtra("appId", String.valueOf(split[1]));
                } else if (TextUtils.equals("bmCommentId", split[0])) {
                    intent.putExtra("commentId", String.valueOf(split[1]));
                } else if (TextUtils.equals("orderNo", split[0])) {
                    intent.putExtra("orderNo", String.valueOf(split[1]));
                }
            }
        } else {
            // Every other target gets each query pair as a string extra under its own key.
            Bundle args = new Bundle();
            if (!TextUtils.isEmpty(bundle)) {
                String[] uris = bundle.split("&");
                for (int i = 0; i < uris.length; i++) {
                    String[] split = uris[i].split("=");
                    args.putString(split[0], split[1]);
                    // A platform=ios pair stops the jump with a tip, so no screen opens and this
                    // method sends no read update.
                    if (TextUtils.equals("platform", split[0]) && TextUtils.equals("ios", split[1])) {
                        ToastUtils.showTip(getContext(), "抱歉，该内容仅支持在iOS设备查看");
                        return;
                    }
                }
            }
            intent.putExtras(args);
        }
        // Sends the read update for an unread message before its screen is opened.
        if (message.getIsRead() == 0) {
            SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
            presenter.showUpdate(systemUserCache.userId, id, messageType);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from a screen this fragment opened sets read handling on again for the
        // stored position.
        if(requestCode == this.requestCode){
            awaitingReadResult = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessagePageLoaded(BmMessagePageEntity messageCenterEntity) {
        // Both loading indicators stop before the result is checked, so neither keeps spinning
        // whatever comes back.
        refreshLayout.finishRefresh();
        messageAdapter.loadMoreComplete();
        // A null or content-less result counts as a failure. On page 1 it shows a full-screen
        // timeout view when the network is down and an error view otherwise; on later pages it
        // only marks the footer as failed.
        if (ObjectUtils.isEmpty(messageCenterEntity) || messageCenterEntity.getContent() == null) {
            loadFailed = true;
            if (pageNumber == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    loadService.showCallback(TimeoutCallback.class);
                } else {
                    loadService.showCallback(ErrorCallback.class);
                }
            } else {
                messageAdapter.loadMoreFail();
            }
        } else {
            // A result for another message category is ignored and leaves the data and footer
            // unchanged.
            if (messageCenterEntity.getMessageType() != messageType) return;
            loadFailed = false;
            if (pageNumber == 1) {
                // On page 1 an empty list shows the no-message view and leaves the old adapter
                // rows in place; a non-empty list replaces them.
                if (messageCenterEntity.getContent().size() == 0) {
                    loadService.showCallback(NoMsgCallback.class);
                } else {
                    loadService.showSuccess();
                    messageAdapter.setNewData(messageCenterEntity.getContent());
                }
            } else {
                if (messageCenterEntity.getContent().size() != 0)
                    messageAdapter.addData(messageCenterEntity.getContent());
            }
        }
        // Failures stop here, so the footer rules below run only for real content.
        if (ObjectUtils.isEmpty(messageCenterEntity) || messageCenterEntity.getContent() == null) return;
        // 根据list数量 显示数据是否加载完毕
        if (messageCenterEntity.getContent().size() < 10) {
            if (messageAdapter.getData().size() < 6) {
                messageAdapter.loadMoreEnd(true);
            } else {
                messageAdapter.loadMoreEnd(false);
            }
        } else if (messageCenterEntity.getContent().size() == 10) {
            // A full page of 10 keeps paging on and starts the next load when 6 items remain
            // before the end of the list.
            messageAdapter.setPreLoadNumber(6);
        }
    }

    @Subscribe
    public void setMessageIsRead(UpdateEntity updateEntity) {
        if (updateEntity.getMessageType() != messageType) return;
        EventBus.getDefault().removeStickyEvent(updateEntity);
        // A result counts only if it succeeded, and only after a tap or a return from an opened
        // screen.
        if (updateEntity.isReqResult() && awaitingReadResult) {
            // The count-down event is posted only while the row is still unread, so a row already
            // marked read does not lower the count a second time.
            if (messageAdapter.getData().get(selectedPosition).getIsRead() == 0) {
                //操作成功，数字减1
                EventBus.getDefault().post(new MessageInfo(2));
            }
            //修改消息读取状态
            messageAdapter.getData().get(selectedPosition).setIsRead(1);
            messageAdapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragemt_recyclerview;
    }
}
