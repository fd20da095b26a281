/*
 * Broadcast receiver whose onReceive reads the "phoneNum" string extra from the incoming intent.
 */
package com.torvenix.pellanix.mvp.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloudReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra("phoneNum");
    }
}
