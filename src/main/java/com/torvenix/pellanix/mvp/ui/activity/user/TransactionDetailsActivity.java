/*
 * Shows the result of a recharge. It reads the amount from the "money" intent extra, then asks
 * RechargePresenter for the current user's recharge info. When the info arrives in
 * onRechargeLoaded, it stores the points, shows or hides the card purchase row, and sets the VIP
 * badge. The card button opens WebViewActivity on the server root URL.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.data.cashflow.BmRechargeBean;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.RechargeContract;
import com.torvenix.pellanix.mvp.model.BlankModel;
import com.torvenix.pellanix.mvp.presenter.RechargePresenter;
import com.torvenix.pellanix.mvp.ui.activity.WebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;

public class TransactionDetailsActivity extends BamenActivity implements RechargeContract.RechargeCallback {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    /**
     * Declared as RechargeView but holds a RechargePresenter, which reports back through the
     * RechargeCallback methods of this activity.
     */
    private RechargeContract.RechargeView presenter;
    @BindView(R.id.bay_bmbean_card) Button mBayBmbeanCard;
    @BindView(R.id.txt_bay_bmcard)TextView mTxtBayBmcard;
    @BindView(R.id.txt_recharge_money)TextView mTxtRechargeMoney;
    @BindView(R.id.img_vip_grade)ImageView mImgVipGrade;
    @BindView(R.id.btn_view_privileges) Button mBtnViewPrivileges;
    @BindView(R.id.txt_congratulations)TextView mTxtCongratulations;
    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_details;
    }

    @Override
    public void initViews() {
        initActionBar();
        loadData();
    }


    private void initActionBar() {
        actionBar.setMiddleTitleResource(R.string.transaction_details, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void loadData() {
        // Posted sticky, so subscribers that register later still get this BlankModel.
        EventBus.getDefault().postSticky(new BlankModel());
        presenter = new RechargePresenter(this);
        // With "money" set to "30", the text reads "成功充值30平台币"; if the extra is absent, string
        // concatenation inserts "null".
        mTxtRechargeMoney.setText("成功充值" +getIntent().getStringExtra("money") + "平台币");
        SystemUserCache memoryUserCache = SystemUserCache.loadUserCache();
        // Requests data for the cached user id; the answer arrives in onRechargeLoaded.
        presenter.showRecharge(memoryUserCache.userId);
    }


    @OnClick({R.id.bay_bmbean_card,R.id.btn_view_privileges})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_privileges:
                // This button has no action.
                break;
            case R.id.bay_bmbean_card:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webUrl", BaseAppConfig.serverRootUrl);
                intent.putExtra("title", "平台币商城");
                startActivity(intent);
                break;
        }
    }


    /**
     * Maps grade 1 to 9 onto the nine badges through ids[grade - 1]; for example, grade 4 gives
     * ids[3], vip4, and shows the congratulation text. A grade of 0 or less clears the image and
     * hides that text.
     */
    public void showVipGrade(int grade){
        if (grade > 0) {
            int[] ids =
                    {R.drawable.vip1,R.drawable.vip2,R.drawable.vip3,R.drawable.vip4,R.drawable.vip5
                            ,R.drawable.vip6,R.drawable.vip7,R.drawable.vip8,R.drawable.vip9};
            Drawable drawable = getResources().getDrawable(ids[grade - 1]);
            mImgVipGrade.setImageDrawable(drawable);
            mTxtCongratulations.setVisibility(View.VISIBLE);
        } else {
            mImgVipGrade.setImageDrawable(null);
            mTxtCongratulations.setVisibility(View.GONE);
        }

    }
    @Override
    public void onRechargeLoaded(BmRechargeBean rechargeBean) {
        // On a failed request nothing changes: the points, the card rows and the badge all stay as
        // they were.
        if (rechargeBean.isRequestSuccess()) {
            SystemUserCache.setPoints(rechargeBean.getPoints()) ;
            // When switchVo is null, the card rows keep their layout visibility; a privilege value
            // of "1" shows them, and any other value hides them.
            if (rechargeBean.getSwitchVo() != null) {
                if (TextUtils.equals("1",rechargeBean.getSwitchVo().getBmbCardPrivilege())) {
                    mTxtBayBmcard.setVisibility(View.VISIBLE);
                    mBayBmbeanCard.setVisibility(View.VISIBLE);
                } else {
                    mTxtBayBmcard.setVisibility(View.GONE);
                    mBayBmbeanCard.setVisibility(View.GONE);
                }
            }
            showVipGrade(rechargeBean.getVipLevel());
        }
    }

    @Override
    public void onUseRecordsLoaded(ModelPageInfo<UseRecordsBean> moduleInfoBean) {
    }
}
