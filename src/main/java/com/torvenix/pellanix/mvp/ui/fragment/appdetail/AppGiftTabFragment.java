/*
 * Hosts two child gift lists for one app, ordinary and recharge, in one frame, and switches
 * between them with two tab headers. A third button opens the user's own gifts. onViewCreated
 * reads the arguments, marks the ordinary tab, shows its list and subscribes to throttled clicks.
 * Each child is created on its first show and kept, then hidden or shown through the child
 * fragment manager. The ordinary child posts GiftCountEvent, and this fragment uses it to set both
 * tab counts.
 */
package com.torvenix.pellanix.mvp.ui.fragment.appdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.eventbus.GiftCountEvent;
import com.torvenix.pellanix.mvp.ui.activity.user.MyGiftActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 游戏礼包
 */
public class AppGiftTabFragment extends BamenFragment {


    private AppEntity app;
    private AppPackageEntity appPackage;
    public static final int TAB_ORDINARY = 0x01;//普通礼包
    public static final int TAB_RECHARGE = 0x02;//充值礼包
    public static final int TAB_MY_GIFT = 0x03;//我的礼包


    public static final int STATE_ONE = 0x01;
    public static final int STATE_TWO = 0x02;
    public static final int STATE_THREE = 0x03;

    /**
     * These fields are filled by AppGiftTabFragment_ViewBinding from the layout.
     */
    @BindView(R.id.tv_ordinary_gift)
    TextView tvOrdinaryGift;
    @BindView(R.id.tv_recharge_gift)
    TextView tvRechargeGift;

    @BindView(R.id.tv_my_gift)
    TextView tv_my_gift;
    @BindView(R.id.linear_ordinary_gift)
    LinearLayout mLinearOrdinaryGift;
    @BindView(R.id.linear_recharge_gift)
    LinearLayout mLinearRechargeGift;
    @BindView(R.id.tv_ordinary_gift_count)
    TextView mTvOrdinaryGiftCount;
    @BindView(R.id.tv_recharge_gift_count)
    TextView mTvRechargeGiftCount;


    /**
     * Created on first show and kept, so switching tabs neither recreates the child nor reloads
     * its list.
     */
    private AppGiftFragment giftFragment;
    private AppRechargeGiftFragment rechargeFragment;
    /**
     * Total bag count from the arguments; the recharge count shown is this total minus the
     * ordinary count.
     */
    private int giftBagNum;

    /**
     * The two entities and the total count go into arguments that onViewCreated reads back under
     * the same keys.
     */
    public static AppGiftTabFragment newInstance(AppEntity app, int giftBagCount,AppPackageEntity appPackage) {
        AppGiftTabFragment fragment = new AppGiftTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("app", app);
        bundle.putSerializable("appPackage", appPackage);
        bundle.putInt("giftBagNum", giftBagCount);
        fragment.setArguments(bundle);
        return fragment;
    }


    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so a recreated view registers once
        // and no event reaches a destroyed view.
        EventBus.getDefault().register(this);
        // The arguments must have been set through newInstance, since they are read without a null
        // check.
        app = (AppEntity) getArguments().getSerializable("app");
        appPackage = (AppPackageEntity) getArguments().getSerializable("appPackage");
        // The total count defaults to 0 when the key is absent.
        giftBagNum = getArguments().getInt("giftBagNum", 0); // 礼包总个数

        // Styles the ordinary header as selected to match the list shown first.
        tvOrdinaryGift.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
        mLinearOrdinaryGift.setBackground(getResources().getDrawable(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg));
        mTvOrdinaryGiftCount.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
        // 默认打开普通礼包tab
        showOrdinaryGifts();

        // 切换普通礼包
        RxView.clicks(mLinearOrdinaryGift).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(click -> {
            // throttleFirst ignores further taps within one second of a handled one. Both text
            // colours are set the same in either handler, so only the header background marks the
            // selected tab.
            tvOrdinaryGift.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
            mTvOrdinaryGiftCount.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
            mLinearOrdinaryGift.setBackground(getResources().getDrawable(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg));

            tvRechargeGift.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
            mTvRechargeGiftCount.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
            // A null background marks the recharge header as not selected.
            mLinearRechargeGift.setBackground(null);
            showOrdinaryGifts();
        });
        // 切换充值礼包
        RxView.clicks(mLinearRechargeGift).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(click -> {
            tvOrdinaryGift.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
            mTvOrdinaryGiftCount.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
            // A null background marks the ordinary header as not selected.
            mLinearOrdinaryGift.setBackground(null);

            tvRechargeGift.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.main_color));
            mTvRechargeGiftCount.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
            mLinearRechargeGift.setBackground(getResources().getDrawable(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg));

            showRechargeGifts();
        });

        //我的礼包
        RxView.clicks(tv_my_gift).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(click -> {
            // A logged-in user goes to the gift list screen. Otherwise a CommontEvent(1) is posted
            // for another subscriber to handle.
            if (SystemUserCache.loadUserCache().loginStatus) {
                startActivity(new Intent(getActivity(), MyGiftActivity.class));
            } else {
                EventBus.getDefault().post(new CommontEvent(1));
            }
        });

    }


    /**
     * 普通礼包
     */
    private void showOrdinaryGifts() {
        // The children live in this fragment's own manager, in the container of its layout.
        FragmentManager fragmentManager = getChildFragmentManager();
        // One transaction adds the child on its first use, hides every existing child and then
        // shows the chosen one. A child added and hidden in the same transaction still ends up
        // visible.
        FragmentTransaction bt = fragmentManager.beginTransaction();

        if (giftFragment == null) {
            giftFragment = AppGiftFragment.newInstance(app,appPackage);
            bt.add(R.id.frame_layout, giftFragment);
        }
        hideGiftFragments(bt);
        bt.show(giftFragment);
        // Unlike commit, this does not throw after the state has been saved, though such a change
        // may then be lost.
        bt.commitAllowingStateLoss();
    }

    /**
     * 充值礼包
     */
    private void showRechargeGifts() {
        // Same pattern as showOrdinaryGifts, for the recharge child.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction bt = fragmentManager.beginTransaction();
        if (rechargeFragment == null) {
            rechargeFragment = AppRechargeGiftFragment.newInstance(app,appPackage);
            bt.add(R.id.frame_layout, rechargeFragment);
        }
        hideGiftFragments(bt);
        bt.show(rechargeFragment);
        bt.commitAllowingStateLoss();
    }


    /**
     * Hides only the children that have already been created.
     */
    private void hideGiftFragments(FragmentTransaction bt) {

        if (giftFragment != null) {
            bt.hide(giftFragment);
        }
        if (rechargeFragment != null) {
            bt.hide(rechargeFragment);
        }
    }

    /**
     * Example: a total of 8 with 5 ordinary gives 3 recharge. If the difference is 0 or less, the
     * recharge label is left as it was.
     */
    @Subscribe
    public void getGiftCount(GiftCountEvent event) {
        mTvOrdinaryGiftCount.setText(String.valueOf(event.getCount()));
        if (giftBagNum - event.getCount() > 0) {
            mTvRechargeGiftCount.setText(String.valueOf(giftBagNum - event.getCount()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_gift_tab_fragment;
    }


}
