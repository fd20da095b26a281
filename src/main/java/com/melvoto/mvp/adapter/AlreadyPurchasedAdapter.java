/*
 * Binds InAuditBean records into already_purchased_item rows for a purchased list. Each row shows
 * a fixed already-purchased tag, creation time, trade title, game name, amount and a rounded
 * thumbnail. The same layout and bean also back the sold and closed lists, which differ in the
 * fields and tag styling they use.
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

public class AlreadyPurchasedAdapter extends BaseQuickAdapter<InAuditBean, BaseViewHolder> {
    public AlreadyPurchasedAdapter(@Nullable List<InAuditBean> data) {
        super(R.layout.already_purchased_item, data);
    }

    @Override
    protected void convert( BaseViewHolder helper, InAuditBean item) {
        bindPurchasedItem(helper,item);
    }

    protected void bindPurchasedItem(BaseViewHolder helper,InAuditBean item){
        helper.setText(R.id.item_myaccout,mContext.getResources().getString(R.string.already_purchased));
        helper.setText(R.id.showtime,item.getCreateTime());
        helper.setText(R.id.tv_introduction,item.getTradeTitle());
        helper.setText(R.id.tv_game_name,item.getGameName());
        // A purchase is shown as a debit, so a minus sign is prepended to the floor-formatted
        // amount.
        helper.setText(R.id.price_number,"-"+ AmountFormat.formatCentsFloor(item.getAmount()));
        ImageView iv_transaction_img = (ImageView) helper.getView(R.id.transaction_img);
        ImageLoaderFacade.loadUrlRounded(mContext, item.getThumbnail(),iv_transaction_img,5,R.drawable.customer_agent);
    }
}
