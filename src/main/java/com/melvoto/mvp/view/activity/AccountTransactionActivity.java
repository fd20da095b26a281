/*
 * Hosts BmTransactionFragment in transaction_container. Its data is reloaded on every resume, and
 * a page-changed event is posted once per activity instance.
 */
package com.melvoto.mvp.view.activity;

import com.melvoto.R;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.mvp.view.fragment.BmTransactionFragment;
import com.pellanix.basecommonlib.entity.CommontEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号交易页：主页收到 IntentTransactionEvent（网页的 goGhTransactionFragment）时打开，承载
 * BmTransactionFragment。页面显示时列表才加载，并告知它已切到交易页（首次引导、绑定手机提示）。
 */
public class AccountTransactionActivity extends AtBaseActivity {

    private BmTransactionFragment fragment;
    private boolean shown;

    @Override
    public int getLayoutId() {
        return R.layout.at_activity_transaction;
    }

    @Override
    public void initData() {
        fragment = new BmTransactionFragment();
        // commitNow attaches the fragment synchronously, so it is already in place when the first
        // onResume calls loadData on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.transaction_container, fragment).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, so the list refreshes each
        // time the page comes back.
        fragment.loadData();
        // shown belongs to this instance, so a recreated activity posts the event again.
        if (!shown) {
            shown = true;
            // 首次引导按控件位置摆放，待页面布局完成后再通知
            getWindow().getDecorView().post(() -> EventBus.getDefault().post(new CommontEvent(CommontEvent.NOTICE_PAGE_CHANGED_TRANSACTION_PAGE)));
        }
    }
}
