/*
 * Shows one application record per row: the account nickname, the status text and an optional
 * action button. The button reads as re-edit for type 4 and as view gift code for type 2 with a
 * non-empty cdk; otherwise it is hidden. Both visible cases register the same child view id as a
 * click target, so the host's item-child click listener must tell them apart by the record's type.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class GiftListAccountAdapter extends BaseQuickAdapter<RechargeGiftListBean.ApplicationRecordListBean, BaseViewHolder> {

    public GiftListAccountAdapter(@Nullable List<RechargeGiftListBean.ApplicationRecordListBean> data) {
        super(R.layout.gift_list_account_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeGiftListBean.ApplicationRecordListBean item) {
        bindRecord(helper,item);
    }

    protected void bindRecord(BaseViewHolder holder,RechargeGiftListBean.ApplicationRecordListBean item){
        TextView tvName = holder.getView(R.id.tv_account_nick_name);
        TextView tvState = holder.getView(R.id.tv_gift_state);
        TextView tvBottom = holder.getView(R.id.tv_re_edit);
        // Each view is set only when ObjectUtils.isEmpty does not report it empty.
        if (!ObjectUtils.isEmpty(tvName)){
            tvName.setText(item.getChildUserNick());
        }
        if (!ObjectUtils.isEmpty(tvState)){
            tvState.setText(item.getPromptingStr());
        }
        if (!ObjectUtils.isEmpty(tvBottom)){
            if (item.getType() == 4){
                tvBottom.setVisibility(View.VISIBLE);
                tvBottom.setText("重新编辑");
                holder.addOnClickListener(R.id.tv_re_edit);
            } else if (item.getType() == 2 && !TextUtils.isEmpty(item.getCdk())) {
                tvBottom.setVisibility(View.VISIBLE);
                tvBottom.setText("查看礼包码");
                holder.addOnClickListener(R.id.tv_re_edit);
            }else {
                // Hiding the button explicitly matters because a recycled row may still carry
                // VISIBLE from an earlier record.
                tvBottom.setVisibility(View.GONE);
            }
        }
    }

}
