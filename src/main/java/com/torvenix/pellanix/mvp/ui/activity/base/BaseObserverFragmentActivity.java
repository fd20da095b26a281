/*
 * Receives the download framework's three task events on whatever thread EventBus delivers them
 * and drops those with a null value. The rest are replayed on the main thread into hooks that do
 * nothing by default. The dispatcher context is set before the base onCreate and cleared on
 * destroy, and pending hooks are removed before the views are unbound.
 */
package com.torvenix.pellanix.mvp.ui.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.utils.SpUtils;
import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.manager.MessageDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen that follows the download tasks: the framework's task events (ObjectTray: progress,
 * ObjectSlot: a task begins, ObjectBox: a task's state changed) reach the screen on the main
 * thread through getEventResult, onFirstEvent and onSecondEvent.
 */
public abstract class BaseObserverFragmentActivity extends BamenActivity {

    /** Rule for posting a comment when the server names none: the user must be logged in. */
    private static final int COMMENT_NEEDS_LOGIN = 1;

    /**
     * Bound to the main looper, so hooks can touch views whatever thread posted the event.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate because that call runs initViews, which may already use the
        // dispatcher.
        MessageDispatcher.getInstance().setContext(this);
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(ObjectTray event) {
        // The int returned by getEventResult is discarded here.
        post(() -> getEventResult(event.value), event.value);
    }

    @Subscribe
    public void onEvent(ObjectSlot event) {
        post(() -> onFirstEvent(event.value), event.value);
    }

    @Subscribe
    public void onEvent(ObjectBox event) {
        post(() -> onSecondEvent(event.value), event.value);
    }

    private void post(Runnable callback, Object value) {
        if (value != null) {
            handler.post(callback);
        }
    }

    public int getEventResult(Object object) {
        return 0;
    }

    public void onFirstEvent(Object object) {
    }

    public void onSecondEvent(Object object) {
    }

    /**
     * The rule for posting a comment that the server gave at start ("comment_authority_list"):
     * 1 logged in, 2 the game installed, 3 a bound phone.
     */
    protected int getCommentAuthority() {
        String rule = SpUtils.getString("comment_authority_list");
        try {
            // Only the first comma-separated entry counts: "3,1" gives 3. A null value, or a first
            // entry that is not a whole number such as "" or "a,2", throws and falls back to
            // COMMENT_NEEDS_LOGIN.
            return Integer.parseInt(rule.split(",")[0].trim());
        } catch (RuntimeException e) {
            return COMMENT_NEEDS_LOGIN;
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Done before super.onDestroy unbinds the views, so no queued hook runs against cleared
        // fields.
        handler.removeCallbacksAndMessages(null);
        MessageDispatcher.getInstance().clearContext();
        super.onDestroy();
    }
}
