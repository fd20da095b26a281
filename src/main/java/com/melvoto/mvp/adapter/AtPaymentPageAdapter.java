/*
 * Binds payment channel entries into atjoke_item_paychannel rows. Each row gets an icon chosen by
 * payment mode, the channel's button name and an optional bonus-points note. discountPoints is
 * fixed at construction and applied the same way to every row. Taps on the pay view are routed to
 * the adapter's child click listener. The divider under a row is hidden only for the last entry of
 * the data list.
 */
package com.melvoto.mvp.adapter;

import androidx.annotation.Nullable;

import com.melvoto.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;

import java.util.List;

public class AtPaymentPageAdapter extends BaseQuickAdapter<JokePayChannelBean.PayChannelBean, BaseViewHolder> {

    /**
     * Value filled into the bonus note; zero or negative suppresses the note.
     */
    private int discountPoints;

    public AtPaymentPageAdapter(@Nullable List<JokePayChannelBean.PayChannelBean> data, int discountPoints) {
        super(R.layout.atjoke_item_paychannel, data);
        this.discountPoints = discountPoints;
    }

    @Override
    protected void convert(BaseViewHolder helper, JokePayChannelBean.PayChannelBean item) {
        bindPayChannel(helper, item);
    }

    protected void bindPayChannel(BaseViewHolder helper, JokePayChannelBean.PayChannelBean item){
        // Routes taps on the pay view to the adapter's item child click listener, so the owning
        // screen learns which channel was chosen.
        helper.addOnClickListener(R.id.pay);
        // The mode must be non-null, because a switch on a null String throws
        // NullPointerException. Matching is exact and case-sensitive, and any unlisted value gets
        // the generic logo.
        switch (item.getPaymentMode()) {
            case "Alipay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_zhifubao);
                break;
            case "Unionpay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_unionpay);
                break;
            case "WeChatPay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_weixin);
                break;
            case "Qpay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_qq_wallet);
                break;
            case "Jdpay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_qq_jd);
                break;
            // BankPay reuses the same icon as Unionpay.
            case "BankPay":
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_unionpay);
                break;
            default:
                helper.setBackgroundRes(R.id.joke_item_pay_icon, R.drawable.joke_pay_logo);
                break;
        }
        helper.setText(R.id.joke_item_pay_name, item.getPayButtonName());
        // E.g., discountPoints 3 fills %d with 3. Otherwise the text is cleared, so a recycled row
        // drops a note left from an earlier bind.
        if (discountPoints > 0) {
            helper.setText(R.id.joke_item_reback_sum,
                    String.format("（返%d倍积分）", discountPoints));
        } else {
            helper.setText(R.id.joke_item_reback_sum, "");
        }
        // indexOf finds the first equal element, so this check assumes each channel appears once
        // in the list. Both branches set visibility so recycled rows stay consistent.
        if (getData().indexOf(item) == getData().size() - 1) {
            helper.setVisible(R.id.adapter_line,false);
        } else {
            helper.setVisible(R.id.adapter_line,true);
        }
    }
}
