/*
 * Fragment base that receives download-framework events through EventBus and handles them on its
 * Handler's thread. Each onEvent overload wraps the value of an ObjectTray, ObjectSlot or
 * ObjectBox into a Message tagged MSG_TASK, MSG_PROGRESS or MSG_STATE; handleMessage routes
 * non-null values to onTaskEvent, onProgressEvent or onStateEvent for subclasses to override.
 * Registration happens in onViewCreated and unregistration in onDestroy, while the
 * MessageDispatcher singleton holds the host activity as context between onCreate and onDestroy.
 */
package com.torvenix.basecommonres.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.manager.MessageDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseObserverFragment extends BamenFragment {

    /* 消息类型： 任务 */
    private static final int MSG_TASK = 1;

    /* 消息类型： 进度 */
    private static final int MSG_PROGRESS = 2;

    /* 消息类型： 任务状态 */
    private static final int MSG_STATE = 3;

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the fragment, so
     * callbacks run on that thread.
     */
    private Handler handler = new Handler(it -> handleMessage(it));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity was assigned in onAttach, which precedes onCreate.
        MessageDispatcher.getInstance().setContext(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because onViewCreated can run again for the same instance after its view is
        // recreated, and EventBus rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 在主线程分发事件
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 任务
            case MSG_TASK:
                // Null values are dropped in every branch, so subclass callbacks never receive
                // null.
                if (msg.obj != null) {
                    onTaskEvent(msg.obj);
                }
                break;
            // 进度
            case MSG_PROGRESS:
                if (msg.obj != null) {
                    onProgressEvent(msg.obj);
                }
                break;
            // 状态
            case MSG_STATE:
                if (msg.obj != null) {
                    onStateEvent(msg.obj);
                }
                break;
        }
        // Returning false lets Handler fall through to its own handleMessage, which does nothing
        // by default.
        return false;
    }

    @Subscribe
    public void onEvent(ObjectTray tray) {
        Object taskObj = tray.value;
        Message msg = new Message();
        msg.what = MSG_TASK;
        msg.obj = taskObj;
        handler.sendMessage(msg);

    }
    @Subscribe
    public void onEvent(ObjectSlot slot) {
        Message msg = new Message();
        msg.what = MSG_PROGRESS;
        msg.obj = slot.value;
        handler.sendMessage(msg);
    }

    @Subscribe
    public void onEvent(ObjectBox box) {
        Message msg = new Message();
        msg.what = MSG_STATE;
        msg.obj = box.value;
        handler.sendMessage(msg);
    }
    /**
     * 任务回调
     */
    public int onTaskEvent(Object taskObj) {
        // handleMessage ignores the returned value.
        return 0;
    }

    /**
     * 进度回调
     */
    public void onProgressEvent(Object progObj) {
    }

    /**
     * 状态回调
     */
    public void onStateEvent(Object stateObj) {
    }
    @Override
    public void onDestroy() {
        // Unregistered before the superclass teardown, so no new events are queued after this
        // point.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        MessageDispatcher.getInstance().clearContext();

    }
}
