/*
 * Lists rebate gift codes, one row each with the activity title, the code and the claim time. Each
 * row also has a copy button whose taps go to the adapter's item child click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * Rebate RecyclerView 的适配器
 */

public class NoticeRebateAdapter extends BaseQuickAdapter<RebateGiftCodeBean, BaseViewHolder> {
    public NoticeRebateAdapter(@Nullable List<RebateGiftCodeBean> data) {
        super(R.layout.item_notice_rebate, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RebateGiftCodeBean bean) {
        bindRebateGift(baseViewHolder, bean);
    }

    protected void bindRebateGift(@NonNull BaseViewHolder baseViewHolder, RebateGiftCodeBean bean) {
        // A null bean hides all three fields, so non-null rows show them again, since a recycled
        // holder may carry the hidden state.
        if(bean == null){
            baseViewHolder.setGone(R.id.tv_rebate_gift_name, false);
            baseViewHolder.setGone(R.id.tv_rebate_gift_code, false);
            baseViewHolder.setGone(R.id.tv_rebate_gift_time, false);
            return;
        }
        baseViewHolder.addOnClickListener(R.id.tv_copy);
        baseViewHolder.setGone(R.id.tv_rebate_gift_name, true);
        baseViewHolder.setGone(R.id.tv_rebate_gift_code, true);
        baseViewHolder.setGone(R.id.tv_rebate_gift_time, true);

        if (!TextUtils.isEmpty(bean.getActTitle())){
            baseViewHolder.setText(R.id.tv_rebate_gift_name, bean.getActTitle());
        }
        // An empty code clears the field so a recycled row does not keep an old code; an empty
        // title, by contrast, leaves the field unchanged.
        if (!TextUtils.isEmpty(bean.getCardNo())){
            baseViewHolder.setText(R.id.tv_rebate_gift_code, "礼包码：" + bean.getCardNo());

        }else{
            baseViewHolder.setText(R.id.tv_rebate_gift_code, "");
        }
        baseViewHolder.setText(R.id.tv_rebate_gift_time, "领取时间：" + bean.getOrderTime());
    }
}
