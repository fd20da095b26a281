/*
 * Keeps a container's children in step with a count. It trims extra children from the end, then
 * walks indexes 0 to count-1, reusing a child whose class name matches exactly and replacing any
 * other through reflection. The binder is called for each index in order.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 往容器里填 count 个同类子 View：已有的子 View 复用，不够的按类名新建，多出的移除。
 * 每个子 View 都交给 binder，newCreated 表示它是这次新建的。
 */
public class FlowViewFiller {

    public interface ViewBinder {
        void bind(View view, int index, boolean newCreated);
    }

    public void fill(Context context, ViewGroup container, int count, String viewClassName, ViewBinder binder) {
        if (container == null) {
            return;
        }
        // A zero or negative count removes every child and binds nothing.
        while (container.getChildCount() > Math.max(count, 0)) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View child = i < container.getChildCount() ? container.getChildAt(i) : null;
            // The match is on the exact class name, so even a subclass of the wanted class gets
            // replaced.
            boolean newCreated = child == null || !child.getClass().getName().equals(viewClassName);
            if (newCreated) {
                if (child != null) {
                    container.removeViewAt(i);
                }
                child = create(context, viewClassName);
                if (child == null) {
                    // If creation fails, filling stops here: later indexes are not bound, and a
                    // mismatched child at this index has already been removed.
                    return;
                }
                container.addView(child, i);
            }
            binder.bind(child, i, newCreated);
        }
    }

    public void fillViews(Context context, ViewGroup container, int count, String viewClassName, ViewBinder binder) {
        fill(context, container, count, viewClassName, binder);
    }

    private static View create(Context context, String viewClassName) {
        try {
            // Needs a public constructor that takes only a Context; a class that is not a View
            // fails the cast and yields null.
            return (View) Class.forName(viewClassName).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            BmLogUtils.logError("FlowViewFiller", viewClassName, e);
            return null;
        }
    }
}
