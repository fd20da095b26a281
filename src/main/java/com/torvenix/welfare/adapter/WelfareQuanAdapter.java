/*
 * Binds each RewardInfoBean.GoodsInfosBean into the item_welfare_type1 layout, showing its name
 * and amount and choosing a background and count line by whether it is a point item.
 */
package com.torvenix.welfare.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.welfare.R;
import com.torvenix.welfare.bean.RewardInfoBean;

import java.util.List;

public class WelfareQuanAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindView(helper, (RewardInfoBean.GoodsInfosBean) item);
    }

    public WelfareQuanAdapter(@Nullable List data) {
        super(R.layout.item_welfare_type1, data);
    }

    protected void bindView(BaseViewHolder helper, RewardInfoBean.GoodsInfosBean item) {
        // Point items hide the count and use welfare_quan1; others show it, e.g. num 3 shows "3张",
        // on welfare_quan2. Both branches set visibility, so a recycled row never keeps the
        // previous row's state.
        if(item.isPointItem()){
            helper.setGone(R.id.tv_quan_sum,false);
            helper.setBackgroundRes(R.id.iv_quan_bg, R.mipmap.welfare_quan1);

        }else{
            helper.setText(R.id.tv_quan_sum,item.getNum()+"张");
            helper.setGone(R.id.tv_quan_sum,true);
            helper.setBackgroundRes(R.id.iv_quan_bg, R.mipmap.welfare_quan2);
        }
        helper.setText(R.id.tv_welfare_quan_text, String.valueOf(item.getName()));

        helper.setText(R.id.tv_welfare_count, String.valueOf(item.getAmount()));
    }
}
