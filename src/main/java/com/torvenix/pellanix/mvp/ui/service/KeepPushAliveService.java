/*
 * A service that does no work of its own: it accepts start commands and refuses binding.
 */
package com.torvenix.pellanix.mvp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * The service that the push SDK is started in (PushManager.initialize); it stays alive so that
 * messages keep arriving while the app is in the background.
 */
public class KeepPushAliveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, possibly with a
        // null intent, which the ignored parameter tolerates.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
