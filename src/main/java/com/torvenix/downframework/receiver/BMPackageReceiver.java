/*
 * While registered, turns each package removal broadcast into an UnInstallAppEvent with no
 * payload. register and unregister must be paired on the same context, because unregistering a
 * receiver that was never registered throws.
 */
package com.torvenix.downframework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torvenix.downframework.data.entity.UnInstallAppEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered at run time by MainActivity; tells the download lists when an app is removed.
 */
public class BMPackageReceiver extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package data URI, so a filter without this scheme would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new UnInstallAppEvent());
    }
}
