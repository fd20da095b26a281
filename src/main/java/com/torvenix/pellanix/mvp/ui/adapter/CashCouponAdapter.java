/*
 * Lists cash coupons with an icon, name, validity, scope and an optional expiry tag. The
 * displayLimit flag can cap the visible rows at two while getData still holds the full list.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.cashflow.CashCouponBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class CashCouponAdapter  extends BaseQuickAdapter<CashCouponBean, BaseViewHolder> {

    // 0 最多显示两条  非0 显示全部
    private int displayLimit;

    public CashCouponAdapter(@Nullable List<CashCouponBean> data,int displayLimit) {
        super(R.layout.bm_cashcoupon_item, data);
        this.displayLimit=displayLimit;
    }
    @Override
    protected void convert(BaseViewHolder helper, CashCouponBean item) {
        bindCoupon(helper,item);
    }

    protected void bindCoupon(BaseViewHolder helper, CashCouponBean item) {
        ImageLoaderFacade.loadUrlWithPlaceholder(mContext ,item.getIcon(), (ImageView) helper.getView(R.id.bm_icon_type), R.drawable.daijin);
        // Null or empty strings are replaced with empty text, so a recycled row never keeps
        // another coupon's values.
        helper.setText(R.id.bm_cashcoupon_title,TextUtils.isEmpty(item.getName())?"":item.getName());
        helper.setText(R.id.bm_cashcoupon_time,TextUtils.isEmpty(item.getValidityStr())?"":item.getValidityStr());
        helper.setText(R.id.bm_cashcoupon_scope,TextUtils.isEmpty(item.getSuitScopeStr())?"":item.getSuitScopeStr());
        // The expiry tag is shown only when it has text; otherwise it is removed from the layout.
        if(!TextUtils.isEmpty(item.getExpireStr())){
            helper.setText(R.id.bm_cashcoupon_type,item.getExpireStr());
            helper.setGone(R.id.bm_cashcoupon_type,true);
        }else{
            helper.setGone(R.id.bm_cashcoupon_type,false);
        }
    }

    @Override
    public int getItemCount() {
        // With displayLimit 0, five coupons give a count of 2 and one coupon gives 1. Any nonzero
        // displayLimit shows every item, because the value itself is never used as a count.
        if(displayLimit==0){
            if(getData().size()>=2){
                return 2;
            }
            return  super.getItemCount();
        }else{
            return  super.getItemCount();
        }
    }
}
