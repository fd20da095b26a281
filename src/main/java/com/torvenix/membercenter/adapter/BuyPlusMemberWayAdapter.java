/*
 * Renders the list of payment channels for buying a Plus membership, with one row per channel
 * showing an icon, a button name and a check mark. The icon is picked from the channel's
 * payment-mode string. The check mark comes from selectedPosition, an index the adapter holds and
 * that callers read and set from outside. Each bind compares that index with the row's current
 * layout position, so only the matching row shows as selected.
 */
package com.torvenix.membercenter.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.membercenter.R;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;

import java.util.List;

public class BuyPlusMemberWayAdapter extends BaseQuickAdapter<JokePayChannelBean.PayChannelBean, BaseViewHolder> {

    /**
     * Index of the checked row, starting at the first row; it is a plain int with no bounds check,
     * so a value outside the list simply leaves no row checked.
     */
    private int selectedPosition = 0;

    public BuyPlusMemberWayAdapter(@Nullable List<JokePayChannelBean.PayChannelBean> data) {
        super(R.layout.item_buy_plus_member, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows already on screen keep their old check mark until the adapter is
     * notified to rebind them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, JokePayChannelBean.PayChannelBean item) {
        bindPayChannel(holder, item);
    }

    protected void bindPayChannel(BaseViewHolder holder, JokePayChannelBean.PayChannelBean item) {
        String paymentMode = item.getPaymentMode();
        // The payment mode must not be null, because a switch on a null String throws
        // NullPointerException; any unknown mode falls through to the default logo.
        switch (paymentMode) {
            case "Alipay":
                //支付宝
                holder.setBackgroundRes(R.id.joke_item_pay_icon,R.drawable.joke_pay_zhifubao);
                break;
            case "Unionpay":
                //银联
                holder.setBackgroundRes(R.id.joke_item_pay_icon,R.drawable.joke_pay_unionpay);
                break;
            case "WeChatPay":
                //微信
                holder.setBackgroundRes(R.id.joke_item_pay_icon,R.drawable.joke_pay_weixin);
                break;
            case "Qpay":
                //QQ钱包
                holder.setBackgroundRes(R.id.joke_item_pay_icon,R.drawable.joke_pay_qq_wallet);
                break;
            case "Jdpay":
                //京东钱包
                holder.setBackgroundRes(R.id.joke_item_pay_icon,R.drawable.joke_pay_qq_jd);
                break;
            // Shares the Unionpay drawable, so these two modes look alike in the list.
            case "BankPay":
                //网银支付
                holder.setBackgroundRes(R.id.joke_item_pay_icon,R.drawable.joke_pay_unionpay);
                break;
            default:
                //其他默认显示厂商信息
                holder.setBackgroundRes(R.id.joke_item_pay_icon,R.drawable.joke_pay_logo);
                break;
        }
        holder.setText(R.id.joke_item_pay_name, item.getPayButtonName());
        // The layout position is compared rather than the data index, so with selectedPosition 2
        // only the third visible row gets the selected drawable and every other row is reset to
        // unselected.
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.setBackgroundRes(R.id.iv_check_state, R.drawable.icon_pay_select);
        } else {
            holder.setBackgroundRes(R.id.iv_check_state, R.drawable.icon_pay_unselect);
        }
    }
}
