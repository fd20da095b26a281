/*
 * Renders payment channel rows, one JokePayChannelBean.PayChannelBean per row, using the
 * joke_item_paychannel layout. convert casts each raw item and passes it to bindPayChannel.
 * bindPayChannel picks an icon from the payment mode, sets the button name, and shows or hides a
 * discount badge. The item count comes from the data list alone.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvoto.utils.DrawableUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.welfare.R;

import java.util.List;

public class PaymentPageAdapter extends BaseQuickAdapter {

    private BaseQuickAdapter.OnItemClickListener itemClickListener = null;
    public PaymentPageAdapter(@Nullable List payChannels) {
        super(R.layout.joke_item_paychannel,payChannels);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every list item must be a PayChannelBean; any other type fails here with a
        // ClassCastException.
        bindPayChannel( helper, (JokePayChannelBean.PayChannelBean) item);
    }

    /*配置支付channel*/
    protected void bindPayChannel(BaseViewHolder helper,  JokePayChannelBean.PayChannelBean payChannelBean) {
        // The mode is matched exactly and case-sensitively, so an unrecognised or differently
        // cased value such as "alipay" falls to the default logo. A null mode throws
        // NullPointerException, as any switch on a null String does. Every branch sets the icon,
        // so a recycled row never keeps the previous row's icon.
        switch(payChannelBean.getPaymentMode()){
            case "Alipay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon,R.drawable.joke_pay_zhifubao);
                break;
            case "WeChatPay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_weixin);
                break;
            case "Qpay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_qq_wallet);
                break;
            case "Unionpay":
            // These two mode names share one icon.
            case "BankPay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_unionpay);
                break;
            case "Jdpay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_qq_jd);
                break;
            default:
                helper.setBackgroundRes(R.id.joke_item_pay_icon,R.drawable.joke_pay_logo);
                break;
        }

        helper.setText(R.id.joke_item_pay_name,payChannelBean.getPayButtonName());

        //折扣
        if(payChannelBean.getDiscount()>0){
            // With this adapter library, setGone(id, true) makes the view visible and false makes
            // it gone. The else branch resets it so a recycled row does not keep a stale badge.
            helper.setGone(com.xiaoheihe.gamebox.R.id.linear_pay_discount,true);
            // The discount value is shown with the 折 suffix appended.
            helper.setText(com.xiaoheihe.gamebox.R.id.joke_item_pay_discount,payChannelBean.getDiscount()+"折");
            TextView tvDiscount = helper.getView(com.xiaoheihe.gamebox.R.id.joke_item_pay_discount);
            int color = mContext.getResources().getColor(com.xiaoheihe.gamebox.R.color.color_ff7f2c);
            // The badge background is built in code from the color and the value 3, and it
            // replaces whatever background the text view had.
            Drawable drawable = DrawableUtils.createBackground(mContext, color, 3);
            tvDiscount.setBackground(drawable);
        }else{
            helper.setGone(com.xiaoheihe.gamebox.R.id.linear_pay_discount,false);
        }

    }


    @Override
    public int getItemCount() {
        // Counts only the data rows, and returns 0 while the list is null, rather than deferring
        // to the base class count.
        return mData == null ? 0 : mData.size();
    }
}
