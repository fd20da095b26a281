/*
 * Opens the H5 cashier in the host's web page, named by class name rather than by a class
 * reference, and passes the cashier URL as the bm_sdk_web_url extra.
 */
package com.torvenix.plugin.pay.jokepay;

import android.app.Activity;
import android.content.Intent;

import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;

/**
 * Pays on the pay platform's H5 cashier, opened in the host's pay web page (WebActivity, named as
 * the host declares it); the screen asks for the result when the user comes back.
 */
public class JokeWapPay implements JokePay {
    private static final String PAY_WEB_PAGE = "com.torvenix.pellanix.mvp.ui.activity.user.WebActivity";
    private final String payUrl;

    /** payWay names the H5 way of paying ("joke_H5"); the cashier at payUrl offers the rest. */
    public JokeWapPay(String payWay, String payUrl) {
        // payWay is not stored; only the URL reaches the web page.
        this.payUrl = payUrl;
    }

    @Override
    public void pay(Activity activity, JokeOrderInfoBean orderInfo) {
        // The order info is not read here; the URL from the constructor decides what the page
        // shows.
        activity.startActivity(new Intent().setClassName(activity, PAY_WEB_PAGE).putExtra("bm_sdk_web_url", payUrl));
    }
}
