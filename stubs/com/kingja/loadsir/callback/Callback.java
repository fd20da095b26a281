// Stand-in for LoadSir (com.kingja.loadsir) callback.Callback: not served by any registry here.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One state of a LoadService's layout (loading, empty, error...): a view made from onCreateView
 * (or onBuildView), shown in place of, or over, the registered content. A tap on it reloads,
 * unless onReloadEvent takes the tap.
 */
public abstract class Callback {
    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;
    private boolean successViewVisible;

    public interface OnReloadListener {
        void onReload(View v);
    }

    public Callback() {
    }

    public Callback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    /** This state's view, made on first use. */
    public View getRootView() {
        if (rootView != null) {
            return rootView;
        }
        View view = onBuildView(context);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(onCreateView(), null);
        }
        rootView = view;
        view.setOnClickListener(v -> {
            if (onReloadEvent(context, rootView)) {
                return;
            }
            if (onReloadListener != null) {
                onReloadListener.onReload(v);
            }
        });
        onViewCreate(context, view);
        return view;
    }

    /** The layout of this state's view. */
    protected abstract int onCreateView();

    /** A view made in code instead of onCreateView's layout; null uses the layout. */
    protected View onBuildView(Context context) {
        return null;
    }

    /** True when the tap is handled here and no reload follows. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    protected void onViewCreate(Context context, View view) {
    }

    /** Called when this state is shown. */
    public void onAttach(Context context, View view) {
    }

    /** Called when another state takes its place. */
    public void onDetach() {
    }

    /** Whether the registered content stays visible under this state. */
    public boolean getSuccessVisible() {
        return successViewVisible;
    }

    public void setSuccessVisible(boolean visible) {
        this.successViewVisible = visible;
    }

    /** A fresh instance of the same state for another layout (callbacks keep a no-argument constructor). */
    public Callback copy() {
        // LoadSir's copy serializes the callback, so every serializable field goes with it. This
        // stub instead builds a new instance through the no-argument constructor and carries over
        // only the success-visible flag.
        try {
            java.lang.reflect.Constructor<? extends Callback> c = getClass().getDeclaredConstructor();
            c.setAccessible(true);
            Callback copy = c.newInstance();
            copy.successViewVisible = successViewVisible;
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Callback " + getClass().getName() + " needs a no-argument constructor", e);
        }
    }
}
