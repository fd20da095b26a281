/*
 * Binds each bill's transaction name, order number, date and amount to one row. It adds label
 * prefixes to the order number and date and puts a minus sign before the amount.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.BillBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class MyBillAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> {

    public MyBillAdapter(@Nullable List<BillBean> data) {
        super(R.layout.bm_mybill_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillBean item) {
        bindBill(helper,item);
    }

    protected void bindBill(BaseViewHolder holder, BillBean item) {
        // An empty or null field shows as blank text with no label or sign, so a missing value
        // never leaves a dangling prefix.
        holder.setText(R.id.txt_mybill_title,TextUtils.isEmpty(item.getTransName())?"":item.getTransName());
        holder.setText(R.id.txt_mybill_number,TextUtils.isEmpty(item.getOrderNo())?"":"订单编号："+item.getOrderNo());
        holder.setText(R.id.txt_mybill_time,TextUtils.isEmpty(item.getCreateTime())?"":"交易日期："+item.getCreateTime());
        holder.setText(R.id.txt_mybill_money,TextUtils.isEmpty(item.getTransAmountStr())?"":"-"+item.getTransAmountStr());
    }
}
