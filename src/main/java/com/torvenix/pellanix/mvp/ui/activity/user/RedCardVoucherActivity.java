/*
 * Shows the user's red-card balance and voucher count above two tabs, RedCardListFragment and
 * CouponFragment, with buttons leading to the invite screen and the points shop. initViews finds
 * the views and attaches listeners. Then initData builds the fragment list, opens the coupon tab,
 * shows zero placeholders and asks CardWrapPresenter for the first page of cards. onCardWrapLoaded
 * replaces the placeholders with the summed balances and the voucher total. Every tab click goes
 * through switchTab, which restyles both labels and swaps the fragment.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvoto.utils.AmountFormat;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.CardWrapBean;
import com.torvenix.pellanix.mvp.contract.CardWrapContract;
import com.torvenix.pellanix.mvp.presenter.CardWrapPresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.fragment.user.CouponFragment;
import com.torvenix.pellanix.mvp.ui.fragment.user.RedCardListFragment;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.Map;

public class RedCardVoucherActivity extends BmBaseActivity implements CardWrapContract.CardWrapCallback{
    private TextView balanceText;
    private TextView cardCountText;
    private TextView redCardTab;
    private TextView cardTab;
    private FrameLayout fragmentContainer;
    private Button inviteButton;
    private Button pointsButton;
    private BamenActionBar actionBar;
    private RelativeLayout redItemLayout;
    private RelativeLayout quanItemLayout;
    private FragmentManager fragmentManager;
    private CouponFragment couponFragment;
    private RedCardListFragment redCardListFragment;

    /**
     * Index 0 is the red-card list and index 1 the coupon list; switchTab relies on that order
     * when it calls showFragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Not changed anywhere in this class, so the request always asks for page 1.
     */
    private int pageNum = 1;
    private CardWrapContract.CardWrapView presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_card_voucher;
    }

    @Override
    public void initViews() {
        balanceText = (TextView) findViewById(R.id.tv_redcard_sum);
        cardCountText = (TextView) findViewById(R.id.tv_card_sum);
        redCardTab = (TextView) findViewById(R.id.tv_red_card);
        cardTab = (TextView) findViewById(R.id.tv_card);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_card);
        inviteButton = (Button) findViewById(R.id.bt_yaoqing);
        pointsButton = (Button) findViewById(R.id.bt_jifen);
        actionBar = (BamenActionBar) findViewById(R.id.id_bab_activity_actionBar);
        redItemLayout = (RelativeLayout) findViewById(R.id.rl_red_item);
        quanItemLayout = (RelativeLayout) findViewById(R.id.rl_quan_item);

       bindListeners();
       initData();
    }

    private void initData() {
        fragmentManager = getSupportFragmentManager();
        redCardListFragment = new RedCardListFragment();
        couponFragment = new CouponFragment();
        fragments.add(redCardListFragment);
        fragments.add(couponFragment);
        // Must follow filling fragments and setting fragmentManager, since showFragment reads
        // both; the screen therefore opens on the coupon tab.
        switchTab(2);
        actionBar.setMiddleTitleAndColor("红包卡券", "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.getBackBtn().setOnClickListener(view -> onBackClick(view));
        actionBar.setRightTitleAndColor("说明", "#000000");
        actionBar.getRightTitle().setOnClickListener(v -> onRuleClick(v));
        // Placeholders stay until onCardWrapLoaded delivers the real figures.
        balanceText.setText(amountSpan("0.00"));
        cardCountText.setText(countSpan("0"));
        presenter = new CardWrapPresenter(this);
        // Parameters are built from the cached user plus "key=value" strings: page 1, ten per
        // page, flag 1. The reply comes back through onCardWrapLoaded.
        Map<String, String> map = RequestParamsUtils.buildParams(SystemUserCache.loadUserCache(),
                "pageNum="+pageNum,"pageSize=10","flag=1");
        presenter.showCardWrap(map, "1");
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens BmWebViewActivity with BaseAppConfig.cardHelpUrl passed under the "url" extra.
     */
    private void onRuleClick(View v) {
        Intent intent = new Intent(this, BmWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", BaseAppConfig.cardHelpUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void bindListeners() {
        inviteButton.setOnClickListener(view -> onInviteClick(view));
        pointsButton.setOnClickListener(view -> onPointsExchangeClick(view));
        balanceText.setOnClickListener(view -> onBalanceClick(view));
        cardCountText.setOnClickListener(view -> onCardCountClick(view));
        redItemLayout.setOnClickListener(view -> onRedItemClick(view));
        quanItemLayout.setOnClickListener(view -> onQuanItemClick(view));

        redCardTab.setOnClickListener(view -> onRedCardTabClick(view));
        cardTab.setOnClickListener(view -> onCardTabClick(view));
    }

    private void onInviteClick(View view) {
        // Logs a TCAgent event with fixed labels before navigating.
        TCAgent.onEvent(RedCardVoucherActivity.this, "我的-红包卡券", "邀请赚红包");
        startActivity(new Intent(RedCardVoucherActivity.this, InvitingFriendsActivity.class));
    }

    /**
     * 积分兑换红包
     */
    private void onPointsExchangeClick(View view) {
        TCAgent.onEvent(RedCardVoucherActivity.this, "我的-红包卡券", "积分兑红包");
        // Offline, only a network-error toast is shown and the shop page is not opened.
        if (!BmNetWorkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(RedCardVoucherActivity.this, resources.getString(R.string.network_err));
            return;
        }
        Intent intent =  new Intent(RedCardVoucherActivity.this, BmWebViewActivity.class);
        intent.putExtra("title", "积分商城");
        intent.putExtra("url", BaseAppConfig.shopUrl);
        startActivity(intent);
    }

    private void onBalanceClick(View view) {
        switchTab(1);
    }

    private void onCardCountClick(View view) {
        showCouponTab();
    }

    private void onRedItemClick(View view) {
        switchTab(1);
    }

    private void onQuanItemClick(View view) {
        showCouponTab();
    }

    private void onRedCardTabClick(View view) {
        switchTab(1);
    }

    private void onCardTabClick(View view) {
        showCouponTab();
    }

    /**
     * Every coupon-tab click sets couponFragment.flag to "1" before switching; the startup
     * switchTab(2) in initData leaves flag untouched.
     */
    private void showCouponTab() {
        if (couponFragment != null) {
            couponFragment.flag = "1";
        }
        switchTab(2);
    }

    //切换Tab页
    private void switchTab(int flag) {
        if (flag == 1) {
            redCardTab.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
            cardTab.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
            redCardTab.setBackground(getResources().getDrawable(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg));
            cardTab.setBackground(null);
            showFragment(0);
        }else if (flag == 2){
            redCardTab.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
            cardTab.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
            redCardTab.setBackground(null);
            cardTab.setBackground(getResources().getDrawable(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg));
            showFragment(1);
        }
    }

    @Override
    public void onCardWrapLoaded(CardWrapBean cardWrapBean) {
        // Both totals start at 0, so a null bean or empty card list shows the formatted zero
        // amount and "0张".
        long sumRedCard = 0l;
        long sumCardNum = 0l;
        // Adds up getBalance over every card. For example, balances 150 and 250 give 400, which
        // AmountFormat then formats.
        if (cardWrapBean != null && cardWrapBean.getBmbCards()!=null && cardWrapBean.getBmbCards().size() != 0){
            for (int i = 0; i < cardWrapBean.getBmbCards().size(); i++) {
                BmCardBean bmCardBean = cardWrapBean.getBmbCards().get(i);
                sumRedCard+=bmCardBean.getBalance();
            }
        }
        if (cardWrapBean != null) {
            // The voucher count comes straight from getVoucherTotal, not from the card list.
            sumCardNum = cardWrapBean.getVoucherTotal();
        }
        balanceText.setText(amountSpan(AmountFormat.formatCentsTwoDecimals(sumRedCard)));
        cardCountText.setText(countSpan(String.valueOf(sumCardNum)));
    }

    private void showFragment(int i) {
        // replace removes whatever fragment fl_card holds and adds the chosen one, so each switch
        // recreates the shown fragment's view while the two instances in fragments are reused.
        FragmentTransaction trasection = fragmentManager.beginTransaction();
        trasection.replace(R.id.fl_card,fragments.get(i));
        trasection.commit();
    }

    /**
     * Prefixes "¥" and sets only that first character to 12dp (true means dip units), leaving the
     * amount at the TextView's size; "0.00" becomes "¥0.00".
     */
    private SpannableString amountSpan(String amount) {
        SpannableString str = new SpannableString("¥" + amount);
        str.setSpan(
                new AbsoluteSizeSpan(12, true), 0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return str;
    }

    /**
     * Appends "张" and shrinks only that last character, spanning length-1 to length; "3" becomes
     * "3张" with a 12dp suffix.
     */
    private SpannableString countSpan(String cardNum) {
        SpannableString str = new SpannableString(cardNum + "张");
        str.setSpan(
                new AbsoluteSizeSpan(12, true), str.length() - 1,
                str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return str;
    }
}
