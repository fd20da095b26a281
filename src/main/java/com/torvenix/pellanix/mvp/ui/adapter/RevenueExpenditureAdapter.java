/*
 * Lists account income and expense entries, one FlowingInfo per row in
 * activity_revenue_expenditure_item. Each amount gets a sign and a color chosen by its transaction
 * flag. The transaction name has two wording substitutions applied before display, and the
 * creation time is shown as given or cleared when empty.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.FlowingInfo;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class RevenueExpenditureAdapter extends BaseQuickAdapter {
    public RevenueExpenditureAdapter(@Nullable List data) {
        super(R.layout.activity_revenue_expenditure_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFlowingInfo(helper, (FlowingInfo) item);
    }

    protected void bindFlowingInfo(BaseViewHolder helper, FlowingInfo info) {

        //按交易类型显示金额的正负号和颜色
        switch (info.getTransFlag()) {
            // Flags 1 and 3 show a plus sign in green_00b6ec, and flag 2 shows a minus sign in
            // black_4d4d4d. For example, amount "12.00" with flag 2 shows -12.00. Any other flag
            // leaves the amount view untouched.
            case 1:
                helper.setText(R.id.bm_payrecord_money, "+" + info.getTransAmountStr());
                helper.setTextColor(R.id.bm_payrecord_money, mContext.getResources().getColor(com.torvenix.welfare.R.color.green_00b6ec));
                break;


            case 2:
                helper.setText(R.id.bm_payrecord_money, "-" + info.getTransAmountStr());
                helper.setTextColor(R.id.bm_payrecord_money, mContext.getResources().getColor(com.torvenix.welfare.R.color.black_4d4d4d));
                break;


            case 3:
                helper.setText(R.id.bm_payrecord_money, "+" + info.getTransAmountStr());
                helper.setTextColor(R.id.bm_payrecord_money, mContext.getResources().getColor(com.torvenix.welfare.R.color.green_00b6ec));
                break;
        }

        //交易名称
        String transName = info.getTransName();
        if (!TextUtils.isEmpty(transName)) {
            // The longer phrase ending in 卡 must be replaced first. Doing the shorter one first
            // would rewrite its beginning and leave a trailing 卡, so it would never become 红包.
            transName = transName.replace("八门币卡", "红包").replace("八门币", "平台币");
            helper.setText(R.id.bm_payrecord_cotent, transName);
        } else {
            // Empty names are written as "" to clear text left over from a recycled row.
            helper.setText(R.id.bm_payrecord_cotent, "");
        }

        //交易时间
        helper.setText(R.id.bm_payrecord_time, TextUtils.isEmpty(info.getCreateTime()) ? "" : info.getCreateTime());

    }


}
