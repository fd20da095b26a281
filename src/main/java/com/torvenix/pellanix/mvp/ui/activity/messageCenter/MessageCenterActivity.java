package com.torvenix.pellanix.mvp.ui.activity.messageCenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.torvenix.pellanix.data.model.messageCenter.MessageAlreadyBus;
import com.torvenix.pellanix.data.model.messageCenter.MessageInfo;
import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageReadEntity;
import com.torvenix.pellanix.mvp.contract.MessageCountContract;
import com.torvenix.pellanix.mvp.presenter.MessageCenterPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.messageCenter.NoticeFragment;
import com.torvenix.pellanix.mvp.ui.fragment.messageCenter.ReplyAndLikeFragment;
import com.torvenix.pellanix.mvp.ui.fragment.messageCenter.SysMessageFragment;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageCenterActivity extends BamenActivity implements MessageCountContract.View2 {

    @BindView(R.id.message_center_actionbar)
    BamenActionBar mActionbar;

    @BindView(R.id.message_center_magic_indicator)
    MagicIndicator mIndicator;

    @BindView(R.id.message_center_viewpager)
    ViewPager mViewpager;

    private TextView oneKeyReadView, deleteReadedView;

    private List<String> tabTitles;
    private List<Fragment> fragments;
    private SectionsPagerAdapter pagerAdapter;

    private NoticeFragment noticeFragment;
    private ReplyAndLikeFragment replyFragment;
    private SysMessageFragment sysFragment;

    private CommonNavigator navigator;

    private int messageType;

    private MessageCountContract.Presenter presenter;

    private String pendingIds = "";

    private int[] unreadCounts = new int[3];

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        oneKeyReadView = findViewById(R.id.tv_one_key_read);
        deleteReadedView = findViewById(R.id.tv_del_readed);
        presenter = new MessageCenterPresenter(this);
        mActionbar.setBackBtnResource(R.drawable.icon_back);
        mActionbar.getBackBtn().setOnClickListener(this::onBackClick);
        oneKeyReadView.setOnClickListener(this::onOneKeyReadClick);
        deleteReadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                oneKeyReadView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                deleteReadedView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_323232));

                switch (mViewpager.getCurrentItem()) {
                    case 0:
                        messageType = 3;
                        TCAgent.onEvent(MessageCenterActivity.this, "管理-消息", "删除系统消息状态下的全部已读");
                        break;
                    case 1:
                        messageType = 2;
                        TCAgent.onEvent(MessageCenterActivity.this, "管理-消息", "删除回复/赞状态下的全部已读");
                        break;
                }
                DialogHelper.showWarningDialog(MessageCenterActivity.this, "您确定要将当前页面“" + tabTitles.get(mViewpager.getCurrentItem()) + "”内所有已读消息全部删除？",
                        (dialog, which) -> {
                            if (which == 3) {
                                SystemUserCache userCache = SystemUserCache.loadUserCache();
                                presenter.requestDelete(userCache.userId, messageType);
                            }
                        }).show();
            }
        });
        mActionbar.setActionBarBackgroundColor("#FFFFFF");
        mActionbar.setMiddleTitleWithColorRes("消息中心", com.torvenix.welfare.R.color.color_white);

    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onOneKeyReadClick(View view) {
        oneKeyReadView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_323232));
        deleteReadedView.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
        switch (mViewpager.getCurrentItem()) {
            case 0:
                messageType = 3;
                TCAgent.onEvent(MessageCenterActivity.this, "管理-消息", "点击系统消息状态下的全部已读");
                break;
            case 1:
                messageType = 2;
                TCAgent.onEvent(MessageCenterActivity.this, "管理-消息", "点击回复/赞状态下的全部已读");
                break;
        }
        DialogHelper.showWarningDialog(MessageCenterActivity.this, "您确定要将当前页面“" + tabTitles.get(mViewpager.getCurrentItem()) + "”内所有未读消息标为已读？",
                (dialog, which) -> {
                    if (which == 3) {
                        SystemUserCache userCache = SystemUserCache.loadUserCache();
                        switch (messageType) {
                            case 1:
                                if (TextUtils.isEmpty(pendingIds)) return;
                                presenter.requestUnreadMessages(userCache.userId, messageType, pendingIds);
                                pendingIds = "";
                                setUnreadCount(1, 0);
                                break;
                            case 2:
                                presenter.requestMarkRead(userCache.userId, 2L);
                                setUnreadCount(0, 0);
                                break;
                            case 3:
                                presenter.requestMarkRead(userCache.userId, 3L);
                                setUnreadCount(2, 0);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageType = 2;
        initViewPager();
        initIndicator();
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        presenter.requestMessageCount(userCache.userId);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        replyFragment = ReplyAndLikeFragment.newInstance();
        noticeFragment = NoticeFragment.newInstance();
        sysFragment = SysMessageFragment.newInstance();

        fragments.add(sysFragment);
        fragments.add(replyFragment);

        pagerAdapter.setFragments(fragments);
        mViewpager.setOffscreenPageLimit(1);
        mViewpager.setAdapter(pagerAdapter);
    }

    private void setUnreadCount(int index, int count) {
        unreadCounts[index] = count;
        navigator.notifyDataSetChanged();
    }

    @Subscribe
    public void upMessage(MessageInfo messageInfo) {
        unreadCounts[messageInfo.id] -= 1;
        navigator.notifyDataSetChanged();
        EventBus.getDefault().post(new MessageAlreadyBus());
    }

    public void initIndicator() {

        tabTitles = new ArrayList<>();
        tabTitles.add("系统消息");
        tabTitles.add("回复/赞");

        navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MessageCenterActivity.this,com.torvenix.welfare.R.color.color_101A1E));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MessageCenterActivity.this,com.torvenix.welfare.R.color.color_323232));
                simplePagerTitleView.setOnClickListener(view -> {
                    onTabClicked(index, view);
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                if (unreadCounts!=null) {
                    int badgeCount = 0;
                    if (index == 1) {//回复赞
                        badgeCount = unreadCounts[0];
                    } else if (index == 0) {//系统消息
                        badgeCount = unreadCounts[2];
                    }
                    if (badgeCount > 0) {
                        TextView badgeView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_rectangle_layout, null);
                        badgeView.setText(badgeCount > 99 ? "99+" : "" + badgeCount);
                        badgeView.setPadding(AutoSizeUtils.dp2px(context, 5), AutoSizeUtils.dp2px(context, 2), AutoSizeUtils.dp2px(context, 5), AutoSizeUtils.dp2px(context, 2));
                        badgePagerTitleView.setBadgeView(badgeView);
                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, AutoSizeUtils.dp2px(context, 2)));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, AutoSizeUtils.dp2px(context, -4)));
                        badgePagerTitleView.setAutoCancelBadge(false);
                    }
                }
                return badgePagerTitleView;
            }

            private void onTabClicked(int position, View v) {
                mViewpager.setCurrentItem(position);
                if (position == 1) {
                    TCAgent.onEvent(MessageCenterActivity.this, "管理-消息", "回复/赞");
                } else if (position == 0) {
                    TCAgent.onEvent(MessageCenterActivity.this, "管理-消息", "系统消息");
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10f);
                indicator.setMode(2);
                indicator.setLineWidth(AutoSizeUtils.dp2px(context, 20));
                indicator.setLineHeight(AutoSizeUtils.dp2px(context, 3));

                indicator.setColors(0xFF101A1E);
                return indicator;
            }
        });
        mIndicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(AutoSizeUtils.dp2px(this, 15));
        ViewPagerHelper.bind(mIndicator, mViewpager);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showMarkRead(UnReadMessageReadEntity unReadMessageReadEntity) {
        if (unReadMessageReadEntity.isRequestSuccess()) {
            switch (mViewpager.getCurrentItem()) {
                case 0://系统消息
                    sysFragment.refreshData();
                    break;
                case 1:
                    replyFragment.reloadFirstPage();
                    break;
            }
            EventBus.getDefault().post(new MessageAlreadyBus());
        } else {
            if (!TextUtils.isEmpty(unReadMessageReadEntity.getMsg())) {
                ToastUtils.show(MessageCenterActivity.this, unReadMessageReadEntity.getMsg());
            } else {
                ToastUtils.show(MessageCenterActivity.this, "操作失败");
            }
        }
    }

    @Override
    public void showDelete(UnReadMessageReadEntity unReadMessageReadEntity) {
        if (unReadMessageReadEntity.isRequestSuccess()) {
            replyFragment.reloadFirstPage();
            sysFragment.refreshData();
            EventBus.getDefault().post(new MessageAlreadyBus());
        } else {
            if (!TextUtils.isEmpty(unReadMessageReadEntity.getMsg())) {
                ToastUtils.show(MessageCenterActivity.this, unReadMessageReadEntity.getMsg());
            } else {
                ToastUtils.show(MessageCenterActivity.this, "删除失败");
            }
        }
    }

    @Subscribe
    public void menuCount(MessageMenuCountEntity messageMenuCountEntity) {
        if (messageMenuCountEntity.isResultSucc() && messageMenuCountEntity.getContent() != null) {
            setUnreadCount(0, messageMenuCountEntity.getContent().getReplySum());
            setUnreadCount(1, messageMenuCountEntity.getContent().getInformSum());
            setUnreadCount(2, messageMenuCountEntity.getContent().getSysSum());
        }
    }
}
