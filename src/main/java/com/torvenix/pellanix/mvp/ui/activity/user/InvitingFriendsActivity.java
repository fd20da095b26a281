/*
 * Drives two presenters: the friend presenter supplies the invitation summary and the share
 * content, and the income presenter supplies the income list. This screen renders whatever they
 * call back with. initViews shows placeholders, then requests the summary and the first income
 * page. The share button requests the share content, and showInviting opens the share panel from
 * it.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.data.cashflow.FriendBean;
import com.torvenix.pellanix.data.cashflow.InvitingBean;
import com.torvenix.pellanix.data.model.IncomeDetailsEntity;
import com.torvenix.pellanix.mvp.contract.FriendInviteContract;
import com.torvenix.pellanix.mvp.contract.IncomeContract;
import com.torvenix.pellanix.mvp.presenter.FriendPresenter;
import com.torvenix.pellanix.mvp.presenter.IncomePresenter;
import com.torvenix.pellanix.mvp.ui.adapter.IncomeDetailsAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友：邀请人数、累计收益和说明，分享邀请链接，下面是收益明细
 */
@Route(path = "/app/InvitingFriendsActivity")
public class InvitingFriendsActivity extends BmBaseActivity implements FriendInviteContract.View2, IncomeContract.View2 {

    private TextView usersText;
    private TextView amountText;
    private TextView explainText;
    private TextView emptyText;
    /**
     * Starts with an empty list; showIncomeDetails replaces its data wholesale.
     */
    private IncomeDetailsAdapter incomeAdapter;

    private FriendInviteContract.Presenter friendPresenter;
    private IncomeContract.Presenter incomePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inviting_friends;
    }

    @Override
    public void initViews() {
        BamenActionBar actionBar = findViewById(R.id.ab_inviting_friends);
        actionBar.setMiddleTitleAndColor(getString(R.string.invite_title), "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        usersText = findViewById(R.id.tv_invite_users);
        amountText = findViewById(R.id.tv_invite_amount);
        explainText = findViewById(R.id.tv_invite_explain);
        emptyText = findViewById(R.id.tv_income_empty);
        Button shareButton = findViewById(R.id.bt_invite_share);
        // friendPresenter is assigned later in initViews. The listener reads the field only on
        // click, by which time it is set.
        shareButton.setOnClickListener(v -> friendPresenter.requestInvitingList(CommonParams.getObjectMap()));

        RecyclerView incomeList = findViewById(R.id.rv_income_details);
        incomeList.setLayoutManager(new LinearLayoutManager(this));
        incomeAdapter = new IncomeDetailsAdapter(new ArrayList<>());
        incomeList.setAdapter(incomeAdapter);

        friendPresenter = new FriendPresenter(this, this);
        incomePresenter = new IncomePresenter(this);
        // Fills the summary views with their defaults before the first request goes out.
        showFriend(null);
        friendPresenter.requestFriends(CommonParams.getObjectMap());
        Map<String, Object> params = CommonParams.getObjectMap();
        // Only the first page of 20 is requested; this class loads no further pages.
        params.put("pageNum", 1);
        params.put("pageSize", 20);
        incomePresenter.requestIncomeDetails(params);
    }

    @Override
    public void showFriend(FriendBean info) {
        usersText.setText(getString(R.string.invite_users, info == null ? 0 : info.getInvitationUsers()));
        // A null summary shows 0 users and an empty explanation. A null summary or a null amount
        // string both show "0.00".
        amountText.setText(getString(R.string.invite_amount, info == null || info.getTotalAmountStr() == null ? "0.00" : info.getTotalAmountStr()));
        explainText.setText(info == null ? "" : info.getExplain());
    }

    /** The share of the invitation: shared to the platform picked; a share that went out is counted. */
    @Override
    public void showInviting(InvitingBean info) {
        // A null share content means the request failed, and the toast takes the place of the
        // share panel.
        if (info == null) {
            ToastUtils.show(this, getString(R.string.network_err));
            return;
        }
        UMWeb web = new UMWeb(info.getLinkUrl());
        web.setTitle(info.getTitle());
        web.setThumb(new UMImage(this, info.getIcon()));
        web.setDescription(info.getContent());
        // The panel offers four platforms. Errors and cancels do nothing; only onResult calls back
        // into the presenter.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        friendPresenter.requestInviteInfo();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                }).withMedia(web).open();
    }

    @Override
    public void showIncomeDetails(List<IncomeDetailsEntity> result) {
        // A null result is shown as an empty list. The empty hint appears for null and empty
        // results alike.
        incomeAdapter.setNewData(result == null ? new ArrayList<>() : result);
        emptyText.setVisibility(result == null || result.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
