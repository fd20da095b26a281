/*
 * The callbacks a paying screen implements: loading and error display, the channel list, its
 * order's pay parameters and the pay result.
 */
package com.torvenix.plugin.pay.ui.view;

import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.http.bean.JokePayResultBean;

/**
 * A screen that pays through the plugin. showOrderInfo hands it the pay parameters of its order
 * for the chosen pay type, and it pays with JokeAliPay or JokeWapPay.
 */
public interface JokePayView {

    void showLoading();

    void hideLoading();

    void showError(String message);

    /** The plugin gave up on the payment, with the reason. */
    void onFilish(String message);

    void showPayChannel(JokePayChannelBean channels);

    void showPayResult(JokePayResultBean result);

    /**
     * payType is the chosen channel's type, passed beside the order info so the screen knows which
     * payer to use.
     */
    void showOrderInfo(String payType, JokeOrderInfoBean orderInfo);
}
