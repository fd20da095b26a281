/*
 * Binds each income record's nickname, creation time and rebate amount string to the three text
 * views of an income row, showing the values exactly as the entity supplies them.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.IncomeDetailsEntity;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class IncomeDetailsAdapter extends BaseQuickAdapter<IncomeDetailsEntity, BaseViewHolder> {


    public IncomeDetailsAdapter(@Nullable List<IncomeDetailsEntity> data) {
        super(R.layout.income_details_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeDetailsEntity item) {
        bindIncome(helper,item);
    }

    protected void bindIncome(BaseViewHolder holder,IncomeDetailsEntity item){
        // No formatting or empty checks happen here, so any display formatting must already be
        // done by the entity's getters.
        holder.setText(R.id.tv_income_name,item.getNickname());
        holder.setText(R.id.tv_income_time, item.getCreateTime());
        holder.setText(R.id.tv_income_money, item.getRebateAmountStr());
    }
}
