/*
 * Binds InAuditBean records into in_sale_item rows for listings currently on sale. Unlike the
 * audit list, every row gets the same fixed green status badge with a literal label. The re-edit
 * button is always visible, relabelled with editing_price and styled in orange. Rows show shelves
 * time instead of creation time. Taps on the cancel and price-edit buttons go to the adapter's
 * child click listener.
 */
package com.melvoto.mvp.adapter;

import android.text.TextUtils;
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

public class InSaleAdapter extends BaseQuickAdapter<InAuditBean, BaseViewHolder> {
    public InSaleAdapter(@Nullable List<InAuditBean> data) {
        super(R.layout.in_sale_item, data);
    }

    @Override
    protected void convert( BaseViewHolder helper, InAuditBean item) {
        bindSaleItem(helper,item);
    }

    protected void bindSaleItem(BaseViewHolder helper, InAuditBean item){
        helper.addOnClickListener(R.id.tv_cancel_transaction)
                .addOnClickListener(R.id.tv_re_edit);
        TextView tv_order_status = (TextView) helper.getView(R.id.tv_order_status);

        TextView tv_cancel_transaction = (TextView) helper.getView(R.id.tv_cancel_transaction);
        TextView tv_re_edit = (TextView) helper.getView(R.id.tv_re_edit);

        tv_cancel_transaction.setTextColor(mContext.getResources().getColor(R.color.color_8A9197));
        tv_cancel_transaction.setBackground(DrawableUtils.createRoundedStrokeDrawable(mContext,mContext.getResources().getColor(R.color.color_D9D9D9),3));

        // The status label is a fixed literal, not a value from the bean.
        tv_order_status.setText("出售中");
        helper.setText(R.id.showtime,item.getShelvesTime());
        helper.setText(R.id.tv_introduction,item.getTradeTitle());
        helper.setText(R.id.tv_game_name,item.getGameName());
        // A non-empty newPrice is shown exactly as stored, with no formatting; otherwise price is
        // passed through formatCentsFloor. E.g., newPrice "12.50" displays that string unchanged.
        if (TextUtils.isEmpty(item.getNewPrice())){
            helper.setText(R.id.price_number,AmountFormat.formatCentsFloor(item.getPrice()));
        }else {
            helper.setText(R.id.price_number,item.getNewPrice());
        }
        ImageView iv_transaction_img = (ImageView) helper.getView(R.id.transaction_img);
        ImageLoaderFacade.loadUrlRounded(mContext, item.getThumbnail(),iv_transaction_img,5,R.drawable.customer_agent);

        tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_22A658));
        tv_order_status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext,mContext.getResources().getColor(R.color.color_3322A658)));

        // Visibility is set on every bind rather than relying on the layout default.
        tv_re_edit.setVisibility(View.VISIBLE);
        tv_re_edit.setText(mContext.getResources().getString(R.string.editing_price));
        tv_re_edit.setTextColor(mContext.getResources().getColor(R.color.color_FF9800));
        tv_re_edit.setBackground(DrawableUtils.createRoundedStrokeDrawable(mContext,mContext.getResources().getColor(R.color.color_FF9800),3));
    }
}
