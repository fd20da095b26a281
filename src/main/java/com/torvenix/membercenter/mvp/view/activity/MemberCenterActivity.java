/*
 * Runs the member-center screen: a header with avatar, nickname, level icon, growth value, expiry
 * text and a four-column privilege grid; a main list of daily tasks; and a footer with the
 * service-agreement checkbox. initViews finds the views, inflates header and footer, wires clicks,
 * then builds both lists and the presenter, and that order matters because later steps use views
 * made by earlier ones. The presenter loads data and calls back into the show methods, which fill
 * the widgets. onResume refreshes the user info and asks the presenter again for member data,
 * points and tasks, so these reload each time the screen returns to the front.
 */
package com.torvenix.membercenter.mvp.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.membercenter.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.membercenter.adapter.MemberDailyTaskAdapter;
import com.torvenix.membercenter.adapter.PrivilegeListAdapter;
import com.torvenix.membercenter.bean.MemberCenterBean;
import com.torvenix.membercenter.bean.PriviteInfoBean;
import com.torvenix.membercenter.bean.UserPointBean;
import com.torvenix.membercenter.dialog.PrivilegedInfoDialog;
import com.torvenix.membercenter.mvp.contract.MemberCenterContract;
import com.torvenix.membercenter.mvp.presenter.MemberCenterPresenter;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员中心
 */
@Route(path = "/membercenter/MemberCenterActivity")
public class MemberCenterActivity extends BmBaseActivity implements MemberCenterContract.MemberCenterView {

    /**
     * These constants serve two roles: showMemberCenter compares the card type against TYPE_2 to
     * TYPE_5, while buildExpireText uses TYPE_1 to TYPE_3 as the kind of expiry text (expired,
     * VIP, trial).
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    //头部布局
    private RecyclerView recyclerView;
    private ImageView backImage;
    private ImageView headImage;
    private ImageView memberLevelImage;
    private TextView vipText;
    private TextView nickNameText;
    private TextView groupUpMsgText;
    private TextView groupUpText;
    private TextView levelUpMsgText;
    private RollingTextView extraIntegral1Text;
    private RollingTextView extraIntegral2Text;
    private RelativeLayout topLayout;
    private TextView renewText;

    //底部布局
    private TextView agreementText;
    //特权列表
    private RecyclerView privilegeRecyclerView;
    //同意会员服务协议
    private CheckBox agreeCheckBox;
    //header
    private View headerView;
    private View footerView;


    private PrivilegeListAdapter privilegeAdapter;

    //管理类
    private MemberCenterContract.MemberCenterActions presenter;
    private MemberDailyTaskAdapter dailyTaskAdapter;

    /**
     * Level index taken from the last member-center response; showMemberIcon uses it to index the
     * level icon arrays.
     */
    private int currentLevel = 0;


    /**
     * The header must be inflated before bindListeners and initLists, because taskCenterText and
     * privilegeRecyclerView only exist after initHeadView. The footer must exist before initLists
     * attaches it to the task adapter.
     */
    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        recyclerView = findViewById(R.id.recycler_view);
        backImage = findViewById(R.id.iv_back);
        headImage = findViewById(R.id.iv_head);
        memberLevelImage = findViewById(R.id.iv_member_level);
        vipText = findViewById(R.id.tv_vip);
        nickNameText = findViewById(R.id.tv_nick_name);
        groupUpMsgText = findViewById(R.id.tv_group_up_msg);
        groupUpText = findViewById(R.id.tv_group_up);
        levelUpMsgText = findViewById(R.id.tv_level_up_msg);
        extraIntegral1Text = findViewById(R.id.tv_extral_integral1);
        extraIntegral2Text = findViewById(R.id.tv_extral_integral2);
        //设置字体滚动变更的时间
        extraIntegral1Text.setAnimationDuration(1000L);
        // Restricting the rolling order to digits lets the number scroll through 0-9 instead of
        // jumping straight to the new text.
        extraIntegral1Text.addCharOrder("0123456789");
        extraIntegral1Text.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
        extraIntegral2Text.setAnimationDuration(300L);
        topLayout = findViewById(R.id.rl_top);
        renewText = findViewById(R.id.tv_renew);


        initHeadView();
        onPayFinish();
        //绑定监听事件
        bindListeners();
        //初始化列表
        initLists();
    }



    /**
     * Despite its name, this only builds the footer: it inflates the agreement block and makes the
     * agreement text clickable. The footer is attached later in initLists.
     */
    private void onPayFinish() {
        //初始化底部布局
        footerView = getLayoutInflater().inflate(R.layout.block_member_center_bottom, (ViewGroup) recyclerView.getParent(), false);
        agreementText = footerView.findViewById(R.id.tv_agreement_content);
        agreeCheckBox = footerView.findViewById(R.id.cb_agree);
        agreementText.setText(buildAgreementText());
        agreementText.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
        //开始响应点击事件
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Creates the presenter here, so onResume's presenter calls depend on initViews having already
     * run. The task adapter starts with null data and is filled later by showDailyTasks.
     */
    private void initLists() {
        initPrivilegeList();
        presenter = new MemberCenterPresenter(this, this);
        //日常任务列表
        dailyTaskAdapter = new MemberDailyTaskAdapter(null, this);
        dailyTaskAdapter.addHeaderView(headerView);
        dailyTaskAdapter.addFooterView(footerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(dailyTaskAdapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        //加载特权信息
        presenter.loadPrivateInfo();
    }

    /**
     * privilegeRecyclerView lives inside the header view, so this must run after initHeadView or
     * it throws a NullPointerException.
     */
    private void initPrivilegeList() {
        //会员特权列表
        privilegeAdapter = new PrivilegeListAdapter(this, null);
        // GridLayoutManager is a subclass of LinearLayoutManager, so the field type holds a
        // four-column grid.
        LinearLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        privilegeRecyclerView.setLayoutManager(manager);
        privilegeRecyclerView.setAdapter(privilegeAdapter);
        privilegeRecyclerView.setHasFixedSize(false);
        privilegeRecyclerView.setNestedScrollingEnabled(true);
        privilegeRecyclerView.setClickable(true);
        privilegeAdapter.setOnItemClickListener((adapter, view, position) -> onPrivilegeItemClick(adapter, view, position));
    }

    /**
     * 特权列表item点击事件
     */
    private void onPrivilegeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog receives the adapter's full data list plus the tapped position, not just the
        // tapped item.
        new PrivilegedInfoDialog(this, adapter.getData(), position).show();
    }


    /**
     * The avatar and nickname change only when the cache says the user is logged in; otherwise the
     * views keep whatever they already show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SystemUserCache userCache = SystemUserCache.loadUserCache();
        if (userCache.loginStatus) {
            ImageLoaderFacade.loadUrlCircleWithPlaceholder(this, userCache.headUrl, headImage, R.drawable.weidenglu_touxiang);
            // Nickname is preferred, then username; if a logged-in user has neither, the
            // not-logged-in message is shown.
            if (userCache.nickname != null && !userCache.nickname.isEmpty()) {
                nickNameText.setText(userCache.nickname);
            } else if (userCache.username != null && !userCache.username.isEmpty()) {
                nickNameText.setText(userCache.username);
            } else {
                nickNameText.setText("您还未登录");
            }
        }
        //加载会员中心
        presenter.loadMemberCenter();
        // These three loads run on every resume, so results from purchases or tasks done on other
        // screens show up on return.
        presenter.loadUserPointData();
        presenter.loadDailyTasks();
    }


    /**
     * The renew button goes through RxView with throttleFirst of 2 seconds, so extra taps within
     * two seconds of the first are dropped. The plain click listeners have no such guard.
     */
    @SuppressLint("CheckResult")
    private void bindListeners() {
        //返回
        backImage.setOnClickListener(view -> onBackClick(view));
        topLayout.setOnClickListener(view -> onTopLayoutClick(view));
        vipText.setOnClickListener(view -> onVipClick(view));
        groupUpText.setOnClickListener(view -> onUpgradeClick(view));
        // taskCenterText comes from the header, so this line needs initHeadView to have run first.
        taskCenterText.setOnClickListener(view -> onTaskCenterClick(view));

        /**
         * 立即续费
         */
        RxView.clicks(renewText).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onRenewClick(o));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onTopLayoutClick(View view) {
        openAgreement();
    }

    private void onVipClick(View view) {
        openAgreement();
    }

    private void onUpgradeClick(View view) {
        // Returns early when checkLoginStatus reports false, so the agreement page opens only for
        // logged-in users.
        if (!SystemUserCache.checkLoginStatus()) {
            return;
        }
        openAgreement();
    }

    /**
     * Static because it only uses ARouter and touches no activity state.
     */
    private static void onTaskCenterClick(View view) {
        ARouter.getInstance().build("/welfare/TaskCenterActivity").navigation();
    }

    /**
     * Checks the agreement box first, then login status, and navigates to the purchase screen only
     * if both pass.
     */
    private void onRenewClick(Object o) throws Exception {
        if (agreeCheckBox.isChecked()) {
            SystemUserCache userCache = SystemUserCache.loadUserCache();
            if (userCache.loginStatus) {
                ARouter.getInstance().build("/app/BuyPlusMemberActivity").navigation();
            } else {
                ToastUtils.show(this, "您还未登陆，请先登录");
                // Posts a CommontEvent with code 1 on the default EventBus after the toast, for
                // whatever subscriber listens for it.
                EventBus.getDefault().post(new CommontEvent(1));
            }
        } else {
            ToastUtils.show(this, "请先勾选会员服务协议");
        }
    }

    /**
     * The top layout, the VIP label and the upgrade button all use this to open the member-center
     * URL in the web view activity.
     */
    private void openAgreement() {
        Bundle bundle = new Bundle();
        bundle.putString("url", BaseAppConfig.MEMBER_CENTER_URL);
        ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation();
    }

    /**
     * 初始化头部布局
     */
    private void initHeadView() {
        // Inflated without attaching, like the footer; initLists adds it to the task adapter as a
        // header.
        headerView = getLayoutInflater().inflate(R.layout.activity_member_center_head, (ViewGroup) recyclerView.getParent(), false);
        privilegeRecyclerView = headerView.findViewById(R.id.rv_privilege_list);
        taskCenterText = headerView.findViewById(R.id.tv_task_center);

    }

    /**
     * Declared down here but assigned in initHeadView and used in bindListeners.
     */
    private TextView taskCenterText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    public void showMemberCenter(MemberCenterBean centerBean) {
        try {
            // A null centerBean throws a NullPointerException here, which the catch below logs,
            // leaving the header unchanged.
            currentLevel = centerBean.getCurrentLevel();
            //1过期，其他情况
            if (centerBean.getInvalidFlag() == 1) {
                levelUpMsgText.setText("会员权益已离你而去");
                groupUpMsgText.setVisibility(View.VISIBLE);
                groupUpMsgText.setText(buildExpireText(centerBean.getExpireTime(), TYPE_1));
                showGrowthValue(centerBean.getCurrentVipValue());
                updateHeaderMargin(false);
            } else if (centerBean.getCardType() == TYPE_2 || centerBean.getCardType() == TYPE_3 || centerBean.getCardType() == TYPE_4) {
                levelUpMsgText.setText("尊享VIP会员权益");
                groupUpMsgText.setVisibility(View.VISIBLE);
                groupUpMsgText.setText(buildExpireText(centerBean.getExpireTime(), TYPE_2));
                showGrowthValue(centerBean.getCurrentVipValue());
                updateHeaderMargin(false);
            } else if (centerBean.getCardType() == TYPE_5) {
                // Card type 5 gets the trial text, while types 2 to 4 get the VIP text.
                levelUpMsgText.setText("尊享VIP会员权益");
                groupUpMsgText.setVisibility(View.VISIBLE);
                groupUpMsgText.setText(buildExpireText(centerBean.getExpireTime(), TYPE_3));
                showGrowthValue(centerBean.getCurrentVipValue());
                updateHeaderMargin(false);
            } else {
                // Any other card type, including 0, hides the expiry line, hides the growth value
                // through showGrowthValue(0), and gives the nickname a 10dp top margin.
                groupUpMsgText.setVisibility(View.GONE);
                levelUpMsgText.setText("开通会员可享会员权益，即刻开通吧！");
                showGrowthValue(0);
                updateHeaderMargin(true);
            }

            //更改按钮文字
            if (centerBean.getCardType() != 0) {
                // Any non-zero card type, expired or not, shows the renew label; only 0 shows the
                // open-membership label.
                renewText.setText("立即续费");
            } else {
                renewText.setText("立即开通");
            }
            //显示会员图标
            showMemberIcon(centerBean.getCardType(), currentLevel, centerBean.getInvalidFlag());


        } catch (NullPointerException e) {
            // Only NullPointerException is caught; any other exception from the bean or views
            // still propagates.
            e.printStackTrace();
        }


    }

    /**
     * flag true adds a 10dp top margin to the nickname, used when the expiry line is hidden; both
     * cases keep a 12dp left margin, converted to pixels with AutoSizeUtils.
     */
    private void updateHeaderMargin(boolean flag) {
        //动态调整一下nickNameText的位置，使得UI更加合理
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nickNameText.getLayoutParams();
        if (flag) {
            params.setMargins(AutoSizeUtils.dp2px(this, 12), AutoSizeUtils.dp2px(this, 10), 0, 0);
        } else {
        params.setMargins(AutoSizeUtils.dp2px(this, 12), 0, 0, 0);
        }
        nickNameText.setLayoutParams(params);
    }

    /**
     * 展示成长值
     */
    private void showGrowthValue(int currentVipValue) {
        // A value of 0 hides the growth label instead of showing "成长值0".
        if (currentVipValue != 0) {
            groupUpText.setText("成长值" + currentVipValue);
            groupUpText.setVisibility(View.VISIBLE);
        } else {
            groupUpText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUserPointData(UserPointBean userPointBean) {
        try {
            // The same amount feeds both views: for 250, the rolling view shows "250" and the
            // second shows 250 / 100f formatted as "2.50".
            int extraTotalAmount = userPointBean.getExtraTotalAmount();
            extraIntegral1Text.setText(String.valueOf(extraTotalAmount));
            extraIntegral2Text.setText(String.format("%.2f", extraTotalAmount / 100f));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showDailyTasks(List<DailyTaskBean.TaskBean> taskBeans) {
        // A null list is ignored and the current items stay; an empty list replaces them.
        if (taskBeans != null) {
            dailyTaskAdapter.setNewData(taskBeans);
        }
    }

    @Override
    public void showPrivateInfo(List<PriviteInfoBean> privateInfoBeans) {
        // Same rule as the task list: null keeps the old privileges, while a non-null list
        // replaces them.
        if (privateInfoBeans != null) {
            privilegeAdapter.setNewData(privateInfoBeans);
        }
    }

    /**
     * Chooses an icon array from the card type, then indexes it by level. A negative level, or a
     * level past the array's end, hides the icon.
     */
    private void showMemberIcon(int cardType, int currentLevel, int invalidFlag) {
        if (currentLevel >= 0) {
            int[] drawables;
            // An expired card always uses the default icons, even for card types 2 to 5.
            if (invalidFlag == 1) {
                drawables = BaseAppConfig.LEVEL_ICONS_DEFAULT;
            } else {
                switch (cardType) {
                    case TYPE_5:
                        drawables = BaseAppConfig.LEVEL_ICONS_CARD_TYPE_5;
                        break;
                    case TYPE_4:
                        drawables = BaseAppConfig.LEVEL_ICONS_CARD_TYPE_4;
                        break;
                    case TYPE_3:
                    case TYPE_2:
                        drawables = BaseAppConfig.LEVEL_ICONS_CARD_TYPE_2_3;
                        break;
                    default:
                        drawables = BaseAppConfig.LEVEL_ICONS_DEFAULT;
                        break;
                }
            }
            // Example: with a three-icon array, level 3 gives 3 > 2, so the icon is hidden instead
            // of reading out of bounds.
            if (currentLevel > drawables.length - 1) {
                //表示等级已经超过界限
                memberLevelImage.setVisibility(View.GONE);
            } else {
                memberLevelImage.setImageDrawable(getResources().getDrawable(drawables[currentLevel]));
                memberLevelImage.setVisibility(View.VISIBLE);
            }
        } else {
            memberLevelImage.setVisibility(View.GONE);
        }

    }

    /**
     * Returns an empty span for empty input or an unknown type. Otherwise it embeds the expiry
     * text and colours only that part.
     */
    private SpannableString buildExpireText(String expireText, int type) {
        if (TextUtils.isEmpty(expireText)) {
            return new SpannableString("");
        }
        // Keeps only the first 10 characters, so a 19-character value is cut to its first 10.
        if (expireText.length() >= 10) {
            expireText = expireText.substring(0, 10);
        }
        SpannableString spannableString;
        switch (type) {
            case TYPE_1:// 过期
                // The prefix "您的会员已于" is 6 characters, so with a 10-character value the colour
                // covers indexes 6 to 16.
                spannableString = new SpannableString("您的会员已于" + expireText + "过期");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFEED5)),
                        6, 6 + expireText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case TYPE_2:// VIP会员
                // "VIP会员有效期：" is 9 characters, so the coloured range starts at 9.
                spannableString = new SpannableString("VIP会员有效期：" + expireText);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFEED5)),
                        9, 9 + expireText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case TYPE_3:// 体验会员
                // "体验会员有效期：" is 8 characters, so the coloured range starts at 8.
                spannableString = new SpannableString("体验会员有效期：" + expireText);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFEED5)),
                        8, 8 + expireText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                spannableString = new SpannableString("");
                break;
        }
        return spannableString;
    }

    /**
     * The first 7 characters, "我已阅读并同意", stay plain; everything after them is coloured and opens
     * the agreement URL when tapped. Links work only because the footer sets LinkMovementMethod on
     * the text.
     */
    private SpannableString buildAgreementText() {
        String content = "我已阅读并同意星河游戏会员服务协议";
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", BaseAppConfig.MEMBER_AGREEMENT_URL);
                ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation();

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Index 7 is the length of the fixed leading phrase, so changing that phrase means
        // changing both offsets.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF7F2C)),
                7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, 7, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Only delegates to the superclass; the presenter and adapters are not released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
