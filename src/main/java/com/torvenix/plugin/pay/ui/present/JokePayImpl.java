/*
 * Fetches the pay parameters for an order and routes the outcome to a JokePayView. The request
 * runs on an RxJava io thread and is observed on the main thread, so the view and Toast calls in
 * the subscriber run on the UI thread. On success the order number is written to the shared static
 * JokePlugin.JokeOrderNo before the view is told, so the view can read it while it handles
 * showOrderInfo.
 */
package com.torvenix.plugin.pay.ui.present;

import android.content.Context;
import android.widget.Toast;

import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.plugin.pay.JokePlugin;
import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.ui.view.JokePayView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the payment of an order that the host's server created.
 */
public class JokePayImpl {

    /**
     * Asks the pay platform for the order's pay parameters in the channel's pay type (H5 cashier or
     * app) and hands them to the view; the order number is kept in JokePlugin.JokeOrderNo. A
     * refusal is shown and reported through onFilish.
     */
    public static void selH5OrAppByCF(JokePayChannelBean.PayChannelBean channel, Map<String, String> payParams,
                                      JokePayView payView, Context context) {
        // A copy, so adding payType leaves the caller's map unchanged; a payType already in it is
        // overwritten.
        Map<String, String> params = new HashMap<>(payParams);
        params.put("payType", channel.getPayType());
        JokePlugin.getService().payInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<JokeOrderInfoBean>() {
                    @Override
                    public void onNext(JokeOrderInfoBean orderInfo) {
                        // Status 1 with content is the only reply accepted; status 1 with null
                        // content also goes to fail with the server's msg.
                        if (orderInfo.getStatus() == 1 && orderInfo.getContent() != null) {
                            JokePlugin.JokeOrderNo = orderInfo.getContent().getOrderNo();
                            payView.showOrderInfo(channel.getPayType(), orderInfo);
                        } else {
                            fail(orderInfo.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // fail runs after the base class has handled the error, with a fixed
                        // network message in place of the throwable's text.
                        super.onError(t);
                        fail("网络异常，请稍后重试");
                    }

                    private void fail(String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        payView.onFilish(message);
                    }
                });
    }
}
