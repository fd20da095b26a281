/*
 * Lists reward goods in item_newer_activity rows, each with an amount, a name, a description and a
 * quantity. Unlike the dialog adapter, it always shows the quantity and has no toggle. The
 * constructor's Context is used only to turn 16sp into pixels for the amount's unit character.
 */
package com.torvenix.welfare.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.welfare.R;
import com.torvenix.welfare.bean.RewardInfoBean;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class NewerWelfarePageAdapter extends BaseQuickAdapter<RewardInfoBean.GoodsInfosBean, BaseViewHolder> {

    private Context context;

    public NewerWelfarePageAdapter( @Nullable List<RewardInfoBean.GoodsInfosBean> list, Context context) {
        super(R.layout.item_newer_activity, list);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, RewardInfoBean.GoodsInfosBean item) {
        bindGoods(holder, item);
    }

    protected void bindGoods(BaseViewHolder holder, RewardInfoBean.GoodsInfosBean item) {
        TextView tv_sum = holder.getView(R.id.tv_sum);
        TextView tv_record = holder.getView(R.id.tv_record);
        TextView tv_quan_record = holder.getView(R.id.tv_quan_record);
        TextView tv_count = holder.getView(R.id.tv_count);
        // The name goes to tv_quan_record and the description to tv_record. A change to the layout
        // ids must keep this pairing.
        tv_sum.setText(buildAmountSpan(item.getAmount()));
        tv_quan_record.setText(item.getName());
        tv_record.setText(item.getDescribe());
        // The quantity is always shown; a count of 2 reads "x2".
        tv_count.setText(String.format("x%d", item.getNum()));
    }

    /**
     * The span starts after the number's digits and covers one character. For 100 the text is
     * "100元", and the span covers index 3 to 4.
     */
    private SpannableString buildAmountSpan(int money) {
        String text = String.format("%d元", money);
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new AbsoluteSizeSpan(AutoSizeUtils.sp2px(context,16f)),
                String.valueOf(money).length(), String.valueOf(money).length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
