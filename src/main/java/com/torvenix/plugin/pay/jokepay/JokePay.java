/*
 * The one contract the Alipay and H5 cashier payers share, so a screen can call pay the same way
 * for either.
 */
package com.torvenix.plugin.pay.jokepay;

import android.app.Activity;

import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;

/**
 * One way of paying an order whose pay parameters the plugin has fetched.
 */
public interface JokePay {

    void pay(Activity activity, JokeOrderInfoBean orderInfo);
}
