/*
 * Connects BmSearchActivity's annotated fields to views found under a source view and routes
 * clicks on the clear and back views to its onClick, then undoes all of it in unbind. The
 * one-argument constructor uses the activity's window decor view as the source. unbind works only
 * once, because a second call throws.
 */
package com.torvenix.pellanix.mvp.ui.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class BmSearchActivity_ViewBinding implements Unbinder {
    private BmSearchActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View clearView;
    private View backView;

    @UiThread
    public BmSearchActivity_ViewBinding(BmSearchActivity target) {
        // Searches the whole window's decor view for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BmSearchActivity_ViewBinding(final BmSearchActivity target, View source) {
        this.target = target;

        View view;
        // The findRequiredView calls throw when an id is missing, naming the field or method in
        // the message.
        target.inputKeyEt = Utils.findRequiredViewAsType(source, R.id.id_ib_include_viewSearch_inputKey, "field 'inputKeyEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.id_ib_include_viewSearch_clear, "field 'clear' and method 'onClick'");
        target.clear = Utils.castView(view, R.id.id_ib_include_viewSearch_clear, "field 'clear'", ImageButton.class);
        clearView = view;
        // The listener drops a click that arrives while an earlier one is still pending, then
        // forwards to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.search = Utils.findRequiredViewAsType(source, R.id.id_ib_include_viewSearch_search, "field 'search'", TextView.class);
        // The back view gets only a click listener; no field holds it.
        view = Utils.findRequiredView(source, R.id.id_ib_include_viewSearch_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BmSearchActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputKeyEt = null;
        target.clear = null;
        target.search = null;

        // Removing the listeners means the views no longer hold the activity.
        clearView.setOnClickListener(null);
        clearView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
