/*
 * Binds AtHomeBean trade listings into adapter_transaction rows. Each row shows the game name and
 * title, then picks one of two states by whether a clinch time exists. Without one, it shows the
 * listing price and shelves time. With one, it shows the deal amount and the clinch time behind a
 * fixed label. A tag appears when the current user, read from SystemUserCache, is the buyer or the
 * seller.
 */
package com.melvoto.mvp.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melvoto.R;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.utils.AmountFormat;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AtHomeAdapter extends BaseQuickAdapter<AtHomeBean, BaseViewHolder> {
    public AtHomeAdapter(@Nullable List<AtHomeBean> data) {
        super(R.layout.adapter_transaction, data);
    }

    @Override
    protected void convert( BaseViewHolder helper, AtHomeBean item) {
        bindHomeItem(helper,item);
    }

    protected void bindHomeItem(BaseViewHolder helper, AtHomeBean item){
        helper.setText(R.id.tv_game_name, item.getGameName())
                .setText(R.id.tv_introduction, item.getTradeTitle());
        // A null or empty clinch time means the item is treated as still listed; e.g., clinchTime
        // "" shows price and shelvesTime, while any non-empty value switches the row to amount and
        // that time.
        if (TextUtils.isEmpty(item.getClinchTime())){
            helper.setText(R.id.price_number,String.valueOf(AmountFormat.formatCentsFloor(item.getPrice())))
                    .setText(R.id.showtime,item.getShelvesTime());
        }else {
            helper.setText(R.id.price_number, String.valueOf(AmountFormat.formatCentsFloor(item.getAmount())))
                    .setText(R.id.showtime, "成交时间："+item.getClinchTime());
        }
        // Shows the tag when the current user bought or sells this account
        helper.setGone(R.id.item_myaccout,(item.getBuyUserId() == SystemUserCache.loadUserCache().userId || item.getUserId() == SystemUserCache.loadUserCache().userId) ? true:false);
        // The image falls back to default_transaction_pic, whereas the trade-record adapters pass
        // customer_agent.
        ImageView transaction_img = helper.getView(R.id.transaction_img);
        ImageLoaderFacade.loadUrlRounded(mContext,item.getThumbnail(),transaction_img,5,R.drawable.default_transaction_pic);
    }
}
