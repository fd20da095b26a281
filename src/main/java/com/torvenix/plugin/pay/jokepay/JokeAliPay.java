/*
 * Runs an Alipay payment off the main thread and hands the app's answer back to the caller. pay
 * takes the signed order string from the fetched order info and blocks a worker thread on
 * PayTask.payV2. It then posts the wrapped answer to the main looper, where the AliPayResult given
 * to the constructor is called once for each pay call.
 */
package com.torvenix.plugin.pay.jokepay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;

import java.util.Map;

/**
 * Pays through the Alipay app with the signed order string; its answer comes back on the main
 * thread.
 */
public class JokeAliPay implements JokePay {

    public interface AliPayResult {
        void aliPayResult(PayResult payResult);
    }

    private final AliPayResult callback;

    public JokeAliPay(AliPayResult callback) {
        this.callback = callback;
    }

    @Override
    public void pay(Activity activity, JokeOrderInfoBean orderInfo) {
        String order = orderInfo.getContent().getOrderInfo();
        Handler main = new Handler(Looper.getMainLooper());
        // The Alipay SDK blocks until the user is done, so it is never called on the main thread.
        new Thread(() -> {
            Map<String, String> answer = new PayTask(activity).payV2(order, true);
            // Posting through the main-looper Handler lets the callback update views directly.
            main.post(() -> callback.aliPayResult(new PayResult(answer)));
        }).start();
    }
}
