/*
 * Fills each voucher row of a BaseQuickAdapter list from a GameVouchersBean: icon, name, validity,
 * deadline or scope text, receive button state, bottom divider and receive conditions. In this
 * library, setGone(id, true) makes a view visible and false hides it. The receive button is
 * registered as a child click target, so its taps go to the adapter's child-click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.GameVouchersBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class VoucherAcquisitionAdapter extends BaseQuickAdapter {

    public VoucherAcquisitionAdapter(@Nullable List data) {
        super(R.layout.voucher_acquisition_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // Every item is assumed to be a GameVouchersBean; any other type fails the cast.
        bindCouponView(holder, (GameVouchersBean) o);
    }

    protected void bindCouponView(BaseViewHolder holder, GameVouchersBean item) {
        holder.addOnClickListener(R.id.btn_receive);
        ImageLoaderFacade.loadUrlWithPlaceholder(mContext, item.getIcon(), (ImageView) holder.getView(R.id.iv_coupon_icon), R.drawable.daijin);
        holder.setText(R.id.tv_coupon_title, item.getName());
        holder.setText(R.id.tv_coupon_validity, item.getValidityStr());
        // With no receive term, the deadline line shows the scope text in the main color and the
        // separate scope text and divider are hidden. Otherwise the deadline line shows the term
        // in grey, and the scope text and divider are shown.
        if (TextUtils.isEmpty(item.getReceiveTermStr())) {
            holder.setText(R.id.tv_coupon_receiving_deadline, item.getSuitScopeStr());
            holder.setTextColor(R.id.tv_coupon_receiving_deadline, mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color));
            holder.setGone(R.id.tv_coupon_scope, false);
            holder.setGone(R.id.view_line,false);
        } else {
            holder.setText(R.id.tv_coupon_receiving_deadline, item.getReceiveTermStr());
            holder.setTextColor(R.id.tv_coupon_receiving_deadline, mContext.getResources().getColor(com.torvenix.welfare.R.color.color_62696F));
            holder.setGone(R.id.tv_coupon_scope, true);
            holder.setGone(R.id.view_line,true);
            holder.setText(R.id.tv_coupon_scope, item.getSuitScopeStr());
        }
        //钱已经领取了
        if (item.getReceiveStatus() == 1) {
            holder.getView(R.id.btn_receive).setBackgroundResource(R.drawable.shape_bg_gift_received);
            holder.getView(R.id.btn_receive).setClickable(false);
            holder.setTextColor(R.id.btn_receive, ContextCompat.getColor(mContext, com.torvenix.welfare.R.color.color_62696F));
            holder.setText(R.id.btn_receive, mContext.getString(R.string.received_gift));
        } else {
            //显示领取按钮
            holder.setGone(R.id.btn_receive, true);
            holder.getView(R.id.btn_receive).setBackgroundResource(R.drawable.shape_101a1e_r2);
            holder.setTextColor(R.id.btn_receive, ContextCompat.getColor(mContext, com.torvenix.welfare.R.color.white));
            holder.setText(R.id.btn_receive, mContext.getString(R.string.receive_gift));
        }
        // Only the row whose item indexOf finds at the last index shows the bottom view.
        if (getData().indexOf(item)==getData().size()-1){
            holder.setGone(R.id.view_bottom,true);
        } else {
            holder.setGone(R.id.view_bottom,false);
        }

        // The conditions line is shown, with a fixed prefix, only when a condition string is
        // present.
        if (!TextUtils.isEmpty(item.getReceiveConditionStr())){
            holder.setGone(R.id.tv_receive_conditions,true);
            holder.setText(R.id.tv_receive_conditions,"领取条件: "+item.getReceiveConditionStr());
        } else {
            holder.setGone(R.id.tv_receive_conditions,false);
        }
    }
}
