/*
 * Shows point records, each with its content, creation time and an amount whose sign and color
 * depend on the record's points flag. BaseQuickAdapter creates the holders from item_bamen_bean
 * and calls convert for each row.
 */
package com.torvenix.pellanix.mvp.ui.adapter.task;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.task.BamenBeanRecordInfo;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class BamenBeanAdapter extends BaseQuickAdapter<BamenBeanRecordInfo, BaseViewHolder> {

    public BamenBeanAdapter(@Nullable List<BamenBeanRecordInfo> data) {
        super(R.layout.item_bamen_bean, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BamenBeanRecordInfo item) {
        bindRecordInfo(helper,item);
    }

    protected void bindRecordInfo(BaseViewHolder holder, BamenBeanRecordInfo item) {

        final int type = item.getPointsFlag();

        holder.setText(R.id.id_tv_item_bamenBean_name,item.getContent());
        holder.setText(R.id.id_tv_item_bamenBean_datetime,item.getCreateTime());

        // Flag 1 adds a "+" and the main color, e.g. 20 shows "+20" followed by the unit suffix;
        // flag 2 prints the number as given in a second color. Any other flag sets neither text
        // nor color on the amount view.
        if (type==1){
            holder.setText(R.id.id_tv_item_bamenBean_spend,"+"+item.getPointsNum()+"积分");
            holder.setTextColor(R.id.id_tv_item_bamenBean_spend,mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color));
        }else if (type==2){
            holder.setText(R.id.id_tv_item_bamenBean_spend,item.getPointsNum()+"积分");
            holder.setTextColor(R.id.id_tv_item_bamenBean_spend,mContext.getResources().getColor(R.color.color_F25050));
        }

    }



}
