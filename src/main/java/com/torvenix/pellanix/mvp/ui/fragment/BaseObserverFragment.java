/*
 * Base fragment that relays two event payload types, delivered on the main thread by EventBus, to
 * hooks that subclasses override. It also lends its activity to the shared MessageDispatcher
 * between onCreate and onDestroy. ObjectTray values go to handleEventData and ObjectSlot values go
 * to handleOtherEvent, and each hook does nothing by default.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.os.Bundle;

import com.torvenix.pellanix.mvp.ui.fragment.base.BamenFragment;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.manager.MessageDispatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseObserverFragment extends BamenFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageDispatcher.getInstance().setContext(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectTray data){
        handleEventData(data.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectSlot data){
        handleOtherEvent(data.value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the setContext call in onCreate, so the dispatcher is given this activity
        // only for the fragment's lifetime.
        MessageDispatcher.getInstance().clearContext();
    }

    /**
     * The default ignores the data and returns 0. onEvent discards the returned value.
     */
    public int handleEventData(Object data){
        return 0;
    }
    public void handleOtherEvent(Object data){

    }
    public void handleExtraEvent(Object data){

    }
}
