/*
 * Shows the details of one bill using only extras from the launching intent, without loading
 * anything. Amounts passed as integers are in hundredths and are shown with two decimals and a
 * leading minus sign. The platform-coin row and the coupon or red-packet row are hidden when their
 * amounts are zero.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.xiaoheihe.gamebox.R;

public class BillDetailsActivity extends BamenActivity {
    private TextView tvTransName;
    private TextView tvCreateTime;
    private TextView tvOrderNo;
    private TextView tvTransAmount;
    private TextView tvBmbAmount;
    private TextView tvCardSum;
    private TextView tvCardType;
    private ImageView ivBack;
    private View redCardLayout;
    private View platformBiLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_billdetails;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        findViews();
        // Must run after findViews, because it writes into the views found there.
        hideLoading2();
    }

    private void findViews() {
        tvTransName = findViewById(R.id.tv_transname);
        tvCreateTime = findViewById(R.id.tv_createtime);
        tvOrderNo = findViewById(R.id.tv_orderno);
        tvTransAmount = findViewById(R.id.tv_transamountstr);
        tvBmbAmount = findViewById(R.id.tv_bmbamountstr);
        tvCardSum = findViewById(R.id.tv_card_sum);//卡券总额
        tvCardType = findViewById(R.id.tv_card_type);//显示当前为卡券还是红包
        ivBack = findViewById(R.id.iv_back);
        redCardLayout = findViewById(R.id.rl_zd_red_card);
        platformBiLayout = findViewById(R.id.rl_zd_platform_bi);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Sets the back button and fills every field. If there is no intent, the views keep their
     * layout defaults.
     */
    public void hideLoading2() {
        ivBack.setOnClickListener(this::onBackClick);
        //获取详情页面信息
        Intent intent = getIntent();
        if (intent != null) {
            String transname = intent.getStringExtra("transname");//标题
            String createtime = intent.getStringExtra("createtime");//创建时间
            String orderno = intent.getStringExtra("orderno");//订单号
            String transamountstr = intent.getStringExtra("transamountstr");//金额
            // A missing int extra reads as 0, which hides its row below.
            int bmbamount = intent.getIntExtra("bmbamount", 0);//币的数量
            int bmbcardamount = intent.getIntExtra("bmbcardamount", 0);//红包数量
            int voucheramount = intent.getIntExtra("voucheramount", 0);//卡券数量


            tvTransName.setText(transname);
            tvCreateTime.setText(createtime);
            tvOrderNo.setText(orderno);
            tvTransAmount.setText("-" + transamountstr);
            if (bmbamount > 0) {
                // For example, 1250 becomes 1250/100f = 12.5, shown as "-12.50".
                tvBmbAmount.setText("-" + String.format("%.2f", bmbamount / 100f));//平台币
            } else {
                platformBiLayout.setVisibility(View.GONE);//币的数量为0时不显示
            }
            // The voucher amount takes priority. If both amounts are non-zero, only the voucher is
            // shown, labelled "卡券".
            if (voucheramount != 0) {//卡券优先显示
                tvCardType.setText("卡券");
                tvCardSum.setText(String.format("-%.2f", voucheramount / 100f));
            } else if (bmbcardamount != 0) {//红包次显示
                tvCardType.setText("红包");
                tvCardSum.setText(String.format("-%.2f", bmbcardamount / 100f));
            } else {//两项都没有时不显示
                redCardLayout.setVisibility(View.GONE);
            }
        }

    }
}
