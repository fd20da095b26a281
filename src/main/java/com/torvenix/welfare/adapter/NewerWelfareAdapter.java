/*
 * Lists reward goods in item_newer_dialog rows. Each row shows the amount with a larger currency
 * character, the name and, if enabled, a quantity. showCount is one flag for all rows and is read
 * only while binding, so setShowCount must come before the rows bind or be followed by a data
 * refresh. The Context passed to the constructor is kept only to turn 16sp into pixels.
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

public class NewerWelfareAdapter extends BaseQuickAdapter<RewardInfoBean.GoodsInfosBean, BaseViewHolder> {

    private Context context;
    private boolean showCount = false;

    public NewerWelfareAdapter( @Nullable List<RewardInfoBean.GoodsInfosBean> list, Context context) {
        super(R.layout.item_newer_dialog, list);
        this.context = context;

    }

    public void setShowCount(boolean show) {
        showCount = show;
    }

    @Override
    protected void convert(BaseViewHolder holder, RewardInfoBean.GoodsInfosBean item) {
        bindGoods(holder, item);
    }

    protected void bindGoods(BaseViewHolder holder, RewardInfoBean.GoodsInfosBean item) {
        TextView tv_sum = holder.getView(R.id.tv_sum);
        TextView tv_record = holder.getView(R.id.tv_record);
        TextView tv_count = holder.getView(R.id.tv_count);


        tv_sum.setText(buildAmountSpan(item.getAmount()));
        tv_record.setText(item.getName());
        // setGone gets the flag itself, so the count view's visibility follows showCount. A count
        // of 3 reads "x3".
        if (showCount) {
            tv_count.setText(String.format("x%d", item.getNum()));
            holder.setGone(R.id.tv_count, true);
        } else {
            holder.setGone(R.id.tv_count, false);
        }
    }

    /**
     * Only the character after the digits is enlarged to 16sp. For 50 the text is "50元", and the
     * span covers index 2 to 3. For -5, String.valueOf counts the minus sign too, so the span
     * still lands on the last character.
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
