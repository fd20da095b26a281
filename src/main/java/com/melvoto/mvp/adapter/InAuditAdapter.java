/*
 * Binds InAuditBean records into in_sale_item rows for listings under audit. Every row gets cancel
 * and re-edit click hooks and the shared fields, then auditStatus picks the badge colors and which
 * controls appear. Statuses 0, 1 and 2 each get their own badge color, with re-edit hidden. Status
 * 3 gets a red badge, a visible re-edit button and the audit reason. Statuses 4 and 5 replace the
 * status text with the closed string and hide the button row and divider. Views that later
 * branches change are reset first, so recycled rows start from a known state.
 */
package com.melvoto.mvp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvoto.R;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.utils.AmountFormat;
import com.melvoto.utils.DrawableUtils;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InAuditAdapter extends BaseQuickAdapter<InAuditBean, BaseViewHolder> {
    public InAuditAdapter(@Nullable List<InAuditBean> data) {
        super(R.layout.in_sale_item, data);
    }

    @Override
    protected void convert( BaseViewHolder helper, InAuditBean item) {
        bindAuditItem(helper,item);
    }

    protected void bindAuditItem(BaseViewHolder helper,InAuditBean item){
        // Taps on both buttons go to the adapter's child click listener; the re-edit hook stays
        // registered even while that button is hidden.
        helper.addOnClickListener(R.id.tv_cancel_transaction)
                .addOnClickListener(R.id.tv_re_edit);
        TextView tv_order_status = (TextView) helper.getView(R.id.tv_order_status);
        TextView tv_cancel_transaction = (TextView) helper.getView(R.id.tv_cancel_transaction);
        TextView tv_re_edit = (TextView) helper.getView(R.id.tv_re_edit);
        TextView tv_official_introduction = (TextView) helper.getView(R.id.tv_official_introduction);

        // Cancel styling does not depend on status: grey text on a rounded light-grey outline.
        tv_cancel_transaction.setTextColor(mContext.getResources().getColor(R.color.color_8A9197));
        tv_cancel_transaction.setBackground(DrawableUtils.createRoundedStrokeDrawable(mContext,mContext.getResources().getColor(R.color.color_D9D9D9),3));

        // The text comes from the bean's status name, except for statuses 4 and 5, which overwrite
        // it below.
        tv_order_status.setText(item.getAuditStatusName());
        helper.setText(R.id.showtime,item.getCreateTime());
        helper.setText(R.id.tv_introduction,item.getTradeTitle());
        helper.setText(R.id.tv_game_name,item.getGameName());
        helper.setText(R.id.price_number, AmountFormat.formatCentsFloor(item.getPrice()));
        ImageView iv_transaction_img = (ImageView) helper.getView(R.id.transaction_img);
        ImageLoaderFacade.loadUrlRounded(mContext, item.getThumbnail(),iv_transaction_img,5,R.drawable.customer_agent);
        // Reset before branching. Statuses 4 and 5 hide these two views and status 3 shows the
        // reason text, so without this step a recycled row would carry those changes into the next
        // item.
        helper.getView(R.id.linear_btnState).setVisibility(View.VISIBLE);
        helper.getView(R.id.line).setVisibility(View.VISIBLE);
        tv_official_introduction.setVisibility(View.GONE);
        if (item.getAuditStatus() == 0) {
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_AB47BC));
            tv_order_status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext,mContext.getResources().getColor(R.color.color_33AB47BC)));
            tv_re_edit.setVisibility(View.GONE);
        }else if (item.getAuditStatus() == 1) {
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_FF9800));
            tv_order_status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext,mContext.getResources().getColor(R.color.color_33FF9800)));
            tv_re_edit.setVisibility(View.GONE);
        }else if (item.getAuditStatus() == 2) {
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_22A658));
            tv_order_status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext,mContext.getResources().getColor(R.color.color_3322A658)));
            tv_re_edit.setVisibility(View.GONE);
        }else if (item.getAuditStatus() == 3) {
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_E63946));
            tv_order_status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext,mContext.getResources().getColor(R.color.color_33E63946)));
            tv_re_edit.setText(mContext.getResources().getString(R.string.re_edit));
            tv_re_edit.setVisibility(View.VISIBLE);
            tv_re_edit.setTextColor(mContext.getResources().getColor(R.color.color_101A1E));
            tv_re_edit.setBackground(DrawableUtils.createRoundedStrokeDrawable(mContext,mContext.getResources().getColor(R.color.color_101A1E),3));
            tv_official_introduction.setText(item.getAuditReason());
            tv_official_introduction.setVisibility(View.VISIBLE);
        }else if (item.getAuditStatus() == 4 || item.getAuditStatus() == 5) {
            tv_order_status.setText(mContext.getString(R.string.closed));
            tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_8A9197));
            tv_order_status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext,mContext.getResources().getColor(R.color.color_33909090)));
            helper.getView(R.id.linear_btnState).setVisibility(View.GONE);
            helper.getView(R.id.line).setVisibility(View.GONE);
        }
    }
}
