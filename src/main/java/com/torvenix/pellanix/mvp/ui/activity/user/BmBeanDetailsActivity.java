/*
 * Fills a detail page from one FlowingInfo passed in the intent. It sets up the action bar with a
 * back button, then shows the name, signed amount, income or spending label, and time.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.widget.TextView;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.xiaoheihe.gamebox.R;

/**
 * One platform-coin flow from the income and spending list ("flowing" extra): what it was, how
 * much came in or went out, and when.
 */
public class BmBeanDetailsActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_bm_bean_details;
    }

    @Override
    public void initViews() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_actionBar);
        actionBar.setMiddleTitleResource(R.string.wallet_bean_details, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(v -> finish());

        // Every flag other than 2 shows as income with "+", not just 1 and 3. With amount text
        // "10", flag 2 reads "-10" with the spending label, and flag 1 reads "+10" with the income
        // label.
        FlowingInfo flowing = (FlowingInfo) getIntent().getSerializableExtra("flowing");
        // As in the list: flags 1 and 3 bring coins in, 2 takes them out.
        boolean spending = flowing.getTransFlag() == 2;
        ((TextView) findViewById(R.id.tv_bean_name)).setText(flowing.getTransName());
        ((TextView) findViewById(R.id.tv_bean_amount)).setText((spending ? "-" : "+") + flowing.getTransAmountStr());
        ((TextView) findViewById(R.id.tv_bean_kind)).setText(spending ? R.string.wallet_bean_spending : R.string.wallet_bean_income);
        ((TextView) findViewById(R.id.tv_bean_time)).setText(flowing.getCreateTime());
    }
}
