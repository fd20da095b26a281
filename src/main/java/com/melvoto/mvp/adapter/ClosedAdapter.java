/*
 * Binds InAuditBean records into the shared already_purchased_item layout for closed listings. The
 * tag is restyled with the closed string, grey text and a rounded grey background. The row then
 * shows shelves time, title, game name, listing price and a rounded thumbnail.
 */
package com.melvoto.mvp.adapter;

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

public class ClosedAdapter extends BaseQuickAdapter<InAuditBean, BaseViewHolder> {
    public ClosedAdapter(@Nullable List<InAuditBean> data) {
        super(R.layout.already_purchased_item, data);
    }

    @Override
    protected void convert( BaseViewHolder helper, InAuditBean item) {
        bindClosedItem(helper,item);
    }

    protected void bindClosedItem(BaseViewHolder helper,InAuditBean item){

        // Here the tag's color and background are set on every bind, whereas the purchased and
        // sold adapters set only its text.
        TextView item_myaccout = (TextView) helper.getView(R.id.item_myaccout);
        item_myaccout.setText(mContext.getResources().getString(R.string.closed));
        item_myaccout.setTextColor(mContext.getResources().getColor(R.color.color_8A9197));
        item_myaccout.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext, mContext.getResources().getColor(R.color.color_33909090)));

        // Closed rows use shelvesTime and price, where the purchased and sold rows use createTime
        // and an amount field.
        helper.setText(R.id.showtime,item.getShelvesTime());
        helper.setText(R.id.tv_introduction,item.getTradeTitle());
        helper.setText(R.id.tv_game_name,item.getGameName());
        helper.setText(R.id.price_number,AmountFormat.formatCentsFloor(item.getPrice()));
        ImageView iv_transaction_img = (ImageView) helper.getView(R.id.transaction_img);
        ImageLoaderFacade.loadUrlRounded(mContext, item.getThumbnail(),iv_transaction_img,5,R.drawable.customer_agent);
    }
}
