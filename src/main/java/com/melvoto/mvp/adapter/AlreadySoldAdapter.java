/*
 * Binds InAuditBean records into the shared already_purchased_item layout for the sold list. Each
 * row is labelled with the already_sold string and shows creation time, title, game name, the sale
 * amount and a rounded thumbnail.
 */
package com.melvoto.mvp.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melvoto.R;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.utils.AmountFormat;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AlreadySoldAdapter extends BaseQuickAdapter<InAuditBean, BaseViewHolder> {
    public AlreadySoldAdapter(@Nullable List<InAuditBean> data) {
        super(R.layout.already_purchased_item, data);
    }

    @Override
    protected void convert( BaseViewHolder helper, InAuditBean item) {
        bindSoldItem(helper,item);
    }

    protected void bindSoldItem(BaseViewHolder helper,InAuditBean item){
        // The tag view id comes from the shared layout; only its text is changed here, not its
        // color or background.
        helper.setText(R.id.item_myaccout,mContext.getResources().getString(R.string.already_sold));
        helper.setText(R.id.showtime,item.getCreateTime());
        helper.setText(R.id.tv_introduction,item.getTradeTitle());
        helper.setText(R.id.tv_game_name,item.getGameName());
        // Unlike the purchased list, this row shows realAmount rather than amount, with no sign
        // prefix.
        helper.setText(R.id.price_number,AmountFormat.formatCentsFloor(item.getRealAmount()));
        ImageView iv_transaction_img = (ImageView) helper.getView(R.id.transaction_img);
        ImageLoaderFacade.loadUrlRounded(mContext, item.getThumbnail(),iv_transaction_img,5,R.drawable.customer_agent);
    }
}
