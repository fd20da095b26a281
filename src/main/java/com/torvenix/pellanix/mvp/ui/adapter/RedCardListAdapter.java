/*
 * Lists red-card usage records, one UseRecordsBean per row in red_card_list_item, showing
 * transaction name, creation time and amount. The amount's color depends only on its first
 * character.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class RedCardListAdapter extends BaseQuickAdapter {


    public RedCardListAdapter(@Nullable List data) {
        super(R.layout.red_card_list_item,data);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void convert(BaseViewHolder helper, Object item) {
        bindUseRecord(helper,(UseRecordsBean) item);
    }

    /**
     * 配置实体
     * @param helper
     * @param recordsBean
     */
    @SuppressLint("CheckResult")
    protected void bindUseRecord(BaseViewHolder helper, UseRecordsBean recordsBean) {
        // Empty or null values are written as "", so a recycled row never keeps another record's
        // name or time.
        helper.setText(R.id.tv_type,TextUtils.isEmpty(recordsBean.getTransName())?"":recordsBean.getTransName());// 交易名称
        helper.setText(R.id.tv_time,TextUtils.isEmpty(recordsBean.getCreateTime())?"":recordsBean.getCreateTime());// 创建时间
        String transAmountStr = recordsBean.getTransAmountNewStr();// 交易金额展示
        if(!TextUtils.isEmpty(transAmountStr)){
            // Only a leading "+" counts: "+10.00" takes main_color, while "-10.00" or "10.00" take
            // color_62696F.
            if (transAmountStr.startsWith("+")){
                helper.setTextColor(R.id.tv_profit,mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color));
            }else {
                helper.setTextColor(R.id.tv_profit,mContext.getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
            }
            helper.setText(R.id.tv_profit,recordsBean.getTransAmountNewStr());// 信息
        }else {
            // An empty amount clears the text but leaves whatever color the view had from its
            // previous bind.
            helper.setText(R.id.tv_profit,"");// 信息
        }
    }

}
