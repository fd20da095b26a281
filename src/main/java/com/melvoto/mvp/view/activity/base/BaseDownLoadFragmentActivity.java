/*
 * Adds an event-bus bridge to the base activity: while it is alive, ObjectTray events pass their
 * value to onDownloadTask and ObjectSlot events pass theirs to onDownloadUpdate. Both methods do
 * nothing here and are meant for subclasses to override. The activity also gives itself to the
 * MessageDispatcher singleton on create and clears it on destroy.
 */
package com.melvoto.mvp.view.activity.base;

import android.os.Bundle;

import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.manager.MessageDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseDownLoadFragmentActivity extends AtBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate, so this activity receives no events posted
        // while the subclass's initData runs.
        EventBus.getDefault().register(this);
        MessageDispatcher.getInstance().setContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEvent(ObjectTray objectDownloadEntry) {
        onDownloadTask(objectDownloadEntry.value);
    }

    @Subscribe
    public void onEvent(ObjectSlot objectDownloadEntry) {
        onDownloadUpdate(objectDownloadEntry.value);
    }

    public void onDownloadUpdate(Object obj) {
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        MessageDispatcher.getInstance().clearContext();
    }

    public int onDownloadTask(Object obj) {
        return 0;
    }

    public void onDownloadError(Object obj) {
    }
}
