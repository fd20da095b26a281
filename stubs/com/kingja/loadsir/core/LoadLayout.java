// Stand-in for LoadSir (com.kingja.loadsir) core.LoadLayout: not served by any registry here.
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the registered content and one view per state. The content stays a child and is hidden
 * unless the shown state keeps it visible; the view of the shown state lies over it.
 */
public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private View successView;
    private Class<? extends Callback> currentCallback;
    private View currentView;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    void setupSuccessLayout(View content) {
        successView = content;
        callbacks.put(SuccessCallback.class, new SuccessCallback(content, getContext(), onReloadListener));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentCallback = SuccessCallback.class;
    }

    void setupCallback(Callback callback) {
        callback.setCallback(null, getContext(), onReloadListener);
        callbacks.put(callback.getClass(), callback);
    }

    void showCallback(Class<? extends Callback> status) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(status);
        } else {
            post(() -> show(status));
        }
    }

    private void show(Class<? extends Callback> status) {
        Callback callback = callbacks.get(status);
        if (callback == null) {
            throw new IllegalArgumentException("The Callback (" + status.getName() + ") was not added to LoadSir");
        }
        if (status == currentCallback) {
            return;
        }
        callbacks.get(currentCallback).onDetach();
        if (currentView != null) {
            removeView(currentView);
            currentView = null;
        }
        currentCallback = status;
        if (status == SuccessCallback.class) {
            successView.setVisibility(View.VISIBLE);
            return;
        }
        successView.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.GONE);
        currentView = callback.getRootView();
        if (currentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        addView(currentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        callback.onAttach(getContext(), currentView);
    }

    Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    void setCallBack(Class<? extends Callback> status, Transport transport) {
        Callback callback = callbacks.get(status);
        if (callback == null) {
            throw new IllegalArgumentException("The Callback (" + status.getName() + ") was not added to LoadSir");
        }
        transport.order(getContext(), callback.getRootView());
    }
}
