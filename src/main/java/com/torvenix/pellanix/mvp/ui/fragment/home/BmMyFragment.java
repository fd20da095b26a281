/*
 * Builds the "my" tab: header text for the user, peas, points, VIP and unread messages, plus a
 * sectioned grid menu sent by the server. onViewCreated binds views and clicks and sets up a
 * 4-column grid where headers span a full row. It then asks MainPresenter for the menu and
 * CashFlowPresenter for the page switches, once per view creation. User data is reloaded by
 * loadUser on every onResume and on LoginComplete events, and the presenter answers through the
 * show* callbacks, which fill the views. BaseAppConfig.isVipUser is shared app-wide and is written
 * here both when logged out and from member-center results.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.melvoto.utils.AmountFormat;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.pellanix.basecommonlib.entity.MyMenuBean;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.membercenter.bean.MemberCenterBean;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.ChannelBean;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.mine.MyMenuItem;
import com.torvenix.pellanix.data.model.mine.MyMenuSection;
import com.torvenix.pellanix.data.model.task.RedPointInfo;
import com.torvenix.pellanix.data.model.task.ShareInfoV2;
import com.torvenix.pellanix.mvp.contract.ChannelContract;
import com.torvenix.pellanix.mvp.contract.UserCenterContract;
import com.torvenix.pellanix.mvp.presenter.CashFlowPresenter;
import com.torvenix.pellanix.mvp.presenter.MainPresenter;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MessageCenterActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.SettingActivity;
import com.torvenix.pellanix.mvp.ui.adapter.BmMyMenuSectionQuickAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.base.BaseObserverFragment;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.welfare.bean.LoadUserPointBus;
import com.torvenix.welfare.bean.UserPointBean;
import com.torvenix.welfare.bean.UserPointSuccessBus;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的：用户信息、八门豆、积分、会员等级、未读消息，以及服务端下发的菜单（带红点）
 */
public class BmMyFragment extends BaseObserverFragment implements UserCenterContract.View2, ChannelContract.ChannelCallback {

    /**
     * Created in onViewCreated, so it is null until then, which is why the sticky point handler
     * checks it.
     */
    private MainPresenter presenter;
    private CashFlowPresenter channelPresenter;
    private BmMyMenuSectionQuickAdapter menuAdapter;
    private TextView tvNickname, tvUsername, tvMessage, tvPeas, tvPoints, tvVip, tvRecharge;

    public static BmMyFragment newInstance() {
        return new BmMyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bm_my;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvNickname = view.findViewById(R.id.tv_my_nickname);
        tvUsername = view.findViewById(R.id.tv_my_username);
        tvMessage = view.findViewById(R.id.tv_my_message);
        tvPeas = view.findViewById(R.id.tv_my_peas);
        tvPoints = view.findViewById(R.id.tv_my_points);
        tvVip = view.findViewById(R.id.tv_my_vip);
        tvRecharge = view.findViewById(R.id.tv_my_recharge);
        // Avatar and nickname share this listener, and it only navigates while checkLoginStatus
        // returns true.
        View.OnClickListener openUser = v -> {
            if (SystemUserCache.checkLoginStatus()) {
                DeepLinkRouter.navigateUserDeepLink(getContext(), "bm://page.user.info");
            }
        };
        view.findViewById(R.id.iv_my_avatar).setOnClickListener(openUser);
        tvNickname.setOnClickListener(openUser);
        tvMessage.setOnClickListener(v -> {
            if (SystemUserCache.checkLoginStatus()) {
                startActivity(new Intent(getContext(), MessageCenterActivity.class));
            }
        });
        view.findViewById(R.id.tv_my_setting).setOnClickListener(v -> startActivity(new Intent(getContext(), SettingActivity.class)));
        tvRecharge.setOnClickListener(v -> DeepLinkRouter.navigateUserDeepLink(getContext(), "bm://page.recharge"));
        view.findViewById(R.id.tv_my_download).setOnClickListener(v -> DeepLinkRouter.navigateUserDeepLink(getContext(), "bm://page.download.manager"));
        tvVip.setOnClickListener(v -> DeepLinkRouter.navigateWelfareDeepLink(getContext(), "bm://page.vip.center"));

        // Starts with an empty list; showMenu fills it once the presenter answers.
        menuAdapter = new BmMyMenuSectionQuickAdapter(getContext(), R.layout.item_my_menu, R.layout.item_my_menu_header, new ArrayList<>());
        menuAdapter.setOnItemClickListener(this::onMenuClick);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        // Headers take all 4 spans so each group starts a new row, and items take 1, giving four
        // per row. For example, a header followed by 6 items lays out as a full-width header, a
        // row of 4 and a row of 2.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The cast relies on every data element being a MyMenuSection, as showMenu builds
                // them.
                return ((MyMenuSection) menuAdapter.getData().get(position)).isHeader ? 4 : 1;
            }
        });
        RecyclerView rvMenu = view.findViewById(R.id.rv_my_menu);
        rvMenu.setLayoutManager(layoutManager);
        rvMenu.setAdapter(menuAdapter);

        presenter = new MainPresenter(this);
        channelPresenter = new CashFlowPresenter(this);
        // Menu and page switch are fetched only here; the user-dependent parts are fetched in
        // loadUser.
        presenter.requestMenu(RequestParamsUtils.getPublicParams(getContext()));
        channelPresenter.showPageSwitch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so login or logout done elsewhere shows up here.
        loadUser();
    }

    /** 登录完成（自动登录、一键注册等）时刷新用户部分 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginComplete loginComplete) {
        loadUser();
    }

    /** 签到、补签或领取任务后（签到页以粘性事件发出）重取积分；注册时收到的粘性事件由随后的 onResume 一并加载 */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(LoadUserPointBus event) {
        // Removed first so the same sticky event is not delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        if (presenter != null && SystemUserCache.isLoginStatus()) {
            presenter.requestMemberCenter(CommonParams.get(getContext()));
        }
    }

    /** 用户部分：登录后取八门豆、会员、积分、未读数与菜单红点 */
    private void loadUser() {
        // Read before the login check, but used only in the logged-in branch.
        SystemUserCache user = SystemUserCache.loadUserCache();
        // Logged out: every header field goes back to its default, the app-wide VIP flag is
        // cleared, and no request is made.
        if (!SystemUserCache.isLoginStatus()) {
            tvNickname.setText(R.string.my_login_now);
            tvUsername.setText("");
            tvPeas.setText(getString(R.string.my_peas, "0"));
            tvPoints.setText(getString(R.string.my_points, "0"));
            tvVip.setText(R.string.my_vip_open);
            BaseAppConfig.isVipUser = false;
            tvMessage.setText(R.string.my_message);
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the username.
        tvNickname.setText(TextUtils.isEmpty(user.nickname) ? user.username : user.nickname);
        tvUsername.setText(getString(R.string.my_username, user.username));
        // Five independent requests; each answer comes back through its own show* callback, and
        // the code here does not depend on their order.
        presenter.requestBamenPeas();
        presenter.requestUserPoints(user.token, CommonParams.get(getContext()));
        presenter.requestMemberCenter(CommonParams.get(getContext()));
        presenter.requestUnreadCount(user.userId);
        presenter.requestUserCenter(getContext());
    }

    private void onMenuClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data directly, the same list that the span lookup reads.
        MyMenuItem item = ((MyMenuSection) menuAdapter.getData().get(position)).t;
        // Sections with no item or no jump URL do nothing on click.
        if (item == null || TextUtils.isEmpty(item.getJumpUrl())) {
            return;
        }
        // When the item shows a red point, the presenter is told by the item's code and the dot is
        // cleared locally before navigating. The dot therefore disappears without waiting for a
        // red-point reload.
        if (menuAdapter.hasRedPoint(position)) {
            presenter.launchAction(getContext(), item.getCode());
            menuAdapter.clearRedPoint(position);
        }
        DeepLinkRouter.navigateWelfareDeepLink(getContext(), item.getJumpUrl());
    }

    @Override
    public void showMenu(List<MyMenuBean.ContentBean> result) {
        // Flattens groups into one list: each group becomes a header (name and more flag) followed
        // by its items. For example, A with 2 items and B with null items give [A header, a1, a2,
        // B header].
        List<MyMenuSection> sections = new ArrayList<>();
        for (MyMenuBean.ContentBean group : result) {
            sections.add(new MyMenuSection(true, group.getName(), group.isMore()));
            if (group.getItems() != null) {
                for (MyMenuItem item : group.getItems()) {
                    sections.add(new MyMenuSection(item));
                }
            }
        }
        // Replaces all previous sections rather than appending.
        menuAdapter.setNewData(sections);
    }

    @Override
    public void showBamenPeas(BamenPeas result) {
        // A null result shows "0"; otherwise the amount is shown as formatted by
        // AmountFormat.formatCentsTwoDecimals.
        tvPeas.setText(getString(R.string.my_peas, result == null ? "0" : AmountFormat.formatCentsTwoDecimals(result.getBmbAmount())));
    }

    @Override
    public void showUserPoints(UserPointBean result) {
        // A null result or a null amount both show "0".
        tvPoints.setText(getString(R.string.my_points, result == null || result.getAmount() == null ? "0" : result.getAmount()));
        // 积分余额存入用户缓存，签到页与任务页读取它；取不到时缓存不变
        try {
            // A null result, a null amount or non-integer text throws here and is swallowed, so
            // neither the cache write nor the event happens. The event is posted only after
            // setPoints, so listeners read the new value.
            SystemUserCache.setPoints(Integer.parseInt(result.getAmount()));
            EventBus.getDefault().post(new UserPointSuccessBus());
        } catch (Exception e) {
        }
    }

    @Override
    public void showMemberCenter(MemberCenterBean result) {
        // 会员身份：有 Plus 卡且未过期（invalidFlag 为 1 表示已过期）
        BaseAppConfig.isVipUser = result != null && result.getCardType() > 0 && result.getInvalidFlag() != 1;
        // The level text and the VIP flag are decided separately. A user with level 3 whose card
        // has invalidFlag 1 sees the level text while isVipUser stays false.
        if (result == null || result.getCurrentLevel() <= 0) {
            tvVip.setText(R.string.my_vip_open);
        } else {
            tvVip.setText(getString(R.string.my_vip_level, result.getCurrentLevel()));
        }
    }

    @Override
    public void showUnreadCount(UnReadMessageCountEntity result) {
        // result must not be null here. A count appears only for a successful request with content
        // above 0; anything else resets the plain label, so a failure does not leave an old count
        // on screen.
        if (result.isRequestSuccess() && result.getContent() > 0) {
            tvMessage.setText(getString(R.string.my_message_count, result.getContent()));
        } else {
            tvMessage.setText(R.string.my_message);
        }
    }

    @Override
    public void showRedPoints(List<RedPointInfo> result) {
        // Clicks later read these dots through hasRedPoint and clear them through clearRedPoint.
        menuAdapter.updateRedPoints(result);
    }

    @Override
    public void onPageSwitchLoaded(PageSwitchBean pageSwitchBean) {
        // The recharge entry is visible only when the switch is exactly "on". Putting the constant
        // first means a null value hides the entry instead of throwing.
        tvRecharge.setVisibility("on".equals(pageSwitchBean.getRechargeBmb()) ? View.VISIBLE : View.GONE);
    }

    /**
     * This and the following empty methods satisfy View2 and ChannelCallback but play no part on
     * this screen.
     */
    @Override
    public void resetState() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showResult(DataObject dataObject) {
    }

    @Override
    public void showModuleAuth(ModuleUserAuthenBean result, String param) {
    }

    @Override
    public void showShareInfo(ShareInfoV2 result) {
    }

    /**
     * The peas shown here come through showBamenPeas from MainPresenter, so this channel callback
     * leaves the view alone.
     */
    @Override
    public void onBamenPeasLoaded(BamenPeas bamenPeas) {
    }

    @Override
    public void onCardInfoLoaded(BmCardBean card) {
    }

    @Override
    public void onChannelsLoaded(List<ChannelBean> channels) {
    }

    @Override
    public void onChannelMessage(String message) {
    }
}
