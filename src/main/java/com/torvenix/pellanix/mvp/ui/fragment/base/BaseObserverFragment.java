/*
 * Base fragment that receives three EventBus event types and turns them into data, error and
 * completion callbacks run through a Handler. Each onEvent wraps the event's value in a Message
 * with its own what code and sends it to messageHandler. The handler unwraps the value and calls
 * the matching overridable method, dropping null values. Registration starts once the view exists
 * and lasts until onDestroy, and MessageDispatcher holds the host activity for the same span.
 */
package com.torvenix.pellanix.mvp.ui.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.manager.MessageDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseObserverFragment extends BamenFragment {

    private static final int MSG_DATA = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_COMPLETE = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity was set in the superclass's onAttach, which runs before onCreate.
        MessageDispatcher.getInstance().setContext(activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check matters when the
        // view is recreated while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Built with the creating thread's Looper, so the hooks run on that thread whichever thread
     * posted the event. Returning false lets the Handler's own handleMessage run too, which does
     * nothing here.
     */
    private Handler messageHandler = new Handler(msg -> {
        switch (msg.what) {
            case MSG_DATA:
                Object event = msg.obj;
                if (event != null) {
                    onDataEvent(event);
                }
                break;
            case MSG_ERROR:
                Object error = msg.obj;
                if (error != null) {
                    onErrorEvent(error);
                }
                break;
            case MSG_COMPLETE:
                Object status = msg.obj;
                if (status != null) {
                    onCompleteEvent(status);
                }
                break;
            default:
                break;
        }
        return false;
    });


    /**
     * No threadMode is given, so each subscriber runs on the posting thread and only hands the
     * value over to messageHandler.
     */
    @Subscribe
    public void onEvent(ObjectTray event) {
        Object data = event.value;
        Message msg = new Message();
        msg.what = MSG_DATA;
        msg.obj = data;
        messageHandler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(ObjectSlot event) {
        Message msg = new Message();
        msg.what = MSG_ERROR;
        msg.obj = event.value;
        messageHandler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(ObjectBox event) {
        Message msg = new Message();
        msg.what = MSG_COMPLETE;
        msg.obj = event.value;
        messageHandler.sendMessage(msg);
    }

    //处理数据
    public int onDataEvent(Object event) {
        return 0;
    }

    public void onErrorEvent(Object event) {

    }

    public void onCompleteEvent(Object event) {

    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new events before the rest of the teardown; the dispatcher
        // context is cleared last.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        MessageDispatcher.getInstance().clearContext();
    }
}
