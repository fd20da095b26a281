/*
 * Hosts a two-tab rebate screen: one tab applies for a rebate and the other shows the application
 * record, each backed by a fragment shown in the R.id.fl_rebate container. initViews closes the
 * screen when no user is logged in. Otherwise it binds views, wires listeners and styles the
 * action bar, then builds the fragments and selects the starting tab. A tab click moves the
 * highlight background to that tab and swaps its fragment in with a replace transaction. The
 * starting tab comes from the "indicator_index" intent extra.
 */
package com.torvenix.pellanix.mvp.ui.activity.rebate;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.fragment.rebate.RebateApplyFragment;
import com.torvenix.pellanix.mvp.ui.fragment.rebate.RebateApplyRecordFragment;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/RebateActivity")
public class RebateActivity extends BamenActivity {
    /**
     * Exposed through getRebateHint; nothing in this class writes to it.
     */
    private TextView rebateHint;
    private BamenActionBar actionBar;
    private TextView recordTab;
    private TextView applyRecordTab;

    private FragmentManager fragmentManager;
    /**
     * Fixed order: index 0 is the apply fragment and index 1 is the record fragment, and the tab
     * listeners pass these positions to showFragment.
     */
    private List<Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rebate;
    }

    @Override
    public void initViews() {
        // When no user is logged in the activity finishes and returns before any view is bound or
        // any fragment is created.
        if (!SystemUserCache.checkLoginStatus()){
            finish();
            return;
        }
        bindViews();
        bindListeners();
        setupActionBar();
        // Must run last because it selects a tab through callOnClick, which needs the views from
        // bindViews and the listeners from bindListeners.
        initFragments();
    }

    private void setupActionBar() {
        actionBar.setMiddleTitleAndColor("申请返利","#000000");
        actionBar.setRightTitleAndColor("返利指南", "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.icon_back);
    }

    private void bindListeners() {
        //点击左上返回
        actionBar.getBackBtn().setOnClickListener(this::closeOnBack);
        //返利指南
        actionBar.getRightTitle().setOnClickListener(this::openRebateGuide);
        //申请返利
        recordTab.setOnClickListener(this::selectApplyTab);
        //申请记录
        applyRecordTab.setOnClickListener(this::selectApplyRecordTab);
    }

    private void closeOnBack(View view) {
        finish();
    }

    private void openRebateGuide(View view) {
        DeepLinkRouter.openWebView(this,BaseAppConfig.guideUrl,1, "返利指南");

    }

    private void selectApplyTab(View view) {
        // recordTab is the apply tab here: it takes the highlight, clears the other tab's
        // background and shows fragment 0.
        recordTab.setBackground(getResources().getDrawable(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg));
        applyRecordTab.setBackground(null);
        showFragment(0);
    }

    private void selectApplyRecordTab(View view) {
        recordTab.setBackground(null);
        applyRecordTab.setBackground(getResources().getDrawable(com.torvenix.welfare.R.drawable.hometabpage_indicator_text_bg));
        showFragment(1);
    }

    private void bindViews() {
        rebateHint = (TextView) findViewById(R.id.tv_rebate_hint);
        actionBar = (BamenActionBar) findViewById(R.id.title_actionbar);
        recordTab = (TextView) findViewById(R.id.tv_rebate_record);
        applyRecordTab = (TextView) findViewById(R.id.tv_apply_record);
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        fragments.add(RebateApplyFragment.newInstance());
        fragments.add(RebateApplyRecordFragment.newInstance());
        Intent intent = getIntent();
        if(intent!=null){
            // Only 1 opens the record tab. A missing extra defaults to 0, and any other value such
            // as 2 falls back to the apply tab.
            int anInt = intent.getIntExtra("indicator_index", 0);
            if(anInt==1){
                applyRecordTab.callOnClick();
            }else {
                recordTab.callOnClick();
            }
        }else {
            recordTab.callOnClick();
        }
    }

    private void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops the fragment currently in the container before adding the chosen one, so
        // only one tab's fragment is shown at a time.
        transaction.replace(R.id.fl_rebate, fragments.get(position));
        transaction.commit();
    }

    public TextView getRebateHint() {
        return rebateHint;

    }
}
