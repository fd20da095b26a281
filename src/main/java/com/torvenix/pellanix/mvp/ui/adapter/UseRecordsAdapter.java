/*
 * Lists billing records, one UseRecordsBean per row in bm_mybill_item, showing transaction name,
 * order number, date and amount. Unlike RedCardListAdapter, it sets no color on the amount.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class UseRecordsAdapter extends BaseQuickAdapter {


    public UseRecordsAdapter(@Nullable List data) {
        super(R.layout.bm_mybill_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindUseRecord(helper,(UseRecordsBean) item);
    }

    /**
     * 配置实体
     * @param helper
     * @param recordsBean
     */
    protected void bindUseRecord(BaseViewHolder helper,UseRecordsBean recordsBean) {
        // Each field falls back to "" when empty, and labels are added only to present values.
        // transNo "A1" shows as 订单编号：A1, while an empty one shows nothing rather than a bare
        // label.
        helper.setText(R.id.txt_mybill_title,TextUtils.isEmpty( recordsBean.getTransName())?"":recordsBean.getTransName());// 交易名称
        helper.setText(R.id.txt_mybill_number,TextUtils.isEmpty(recordsBean.getTransNo())?"":"订单编号："+recordsBean.getTransNo());// 交易编号
        helper.setText(R.id.txt_mybill_time,TextUtils.isEmpty(recordsBean.getCreateTime())?"":"交易日期："+recordsBean.getCreateTime());// 创建时间
        helper.setText(R.id.txt_mybill_money,TextUtils.isEmpty(recordsBean.getTransAmountNewStr())?"":recordsBean.getTransAmountNewStr());// 交易金额展示
    }

}
