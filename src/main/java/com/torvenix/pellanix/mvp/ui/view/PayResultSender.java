/*
 * Process-wide singleton that sends any given intent as a broadcast through the application
 * context.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the pay web page's results (com.torvenix.sdk.ACTION_PAY_ERROR and the like) as app-wide
 * broadcasts.
 */
public class PayResultSender {

    private static PayResultSender instance;

    private final Context context;

    private PayResultSender(Context context) {
        // Holds the application context, so an activity passed in is not kept alive by the static
        // instance.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized ensures only one instance is created; the context argument of later calls is
     * ignored.
     */
    public static synchronized PayResultSender getInstance(Context context) {
        if (instance == null) {
            instance = new PayResultSender(context);
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }
}
