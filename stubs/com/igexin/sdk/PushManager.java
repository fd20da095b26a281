// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk): not served by any registry here. There is
// no push server: initialize hands this install a client id, and deliverMessage stands for a message
// arriving from the push host. Both reach the app by starting its registered GTIntentService subclass.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/** Starts the push service and passes its client id and messages to the registered intent service. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String clientId;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's push service and gives out the client id, once an intent service is registered. */
    public synchronized void initialize(Context context, Class<? extends Service> userServiceClass) {
        this.context = context.getApplicationContext();
        context.startService(new Intent(context, userServiceClass));
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        if (intentService != null) {
            start(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    /** Registers the service that receives the push events; it gets the client id if there is one. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context.getApplicationContext();
        intentService = service;
        if (clientId != null) {
            start(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    /** Delivers a pass-through message with payload to the registered intent service. */
    public synchronized void deliverMessage(byte[] payload) {
        if (intentService == null) {
            throw new IllegalStateException("No push intent service is registered");
        }
        start(new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    private void start(Intent intent) {
        context.startService(intent.setClass(context, intentService));
    }
}
