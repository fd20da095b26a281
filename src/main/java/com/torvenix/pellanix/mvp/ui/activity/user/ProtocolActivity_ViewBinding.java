/*
 * Butter Knife binding for ProtocolActivity: the constructors find the action bar and WebView in
 * the window's decor view, or in a given root, and assign them to the activity's package-private
 * fields. unbind clears those fields again. findRequiredViewAsType fails, naming the quoted field,
 * when an id is missing or the view has another type.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
    private ProtocolActivity target;

    @UiThread
    public ProtocolActivity_ViewBinding(ProtocolActivity target) {
        this(target, target.getWindow ().getDecorView ());
    }

    @UiThread
    public ProtocolActivity_ViewBinding(ProtocolActivity target, View source) {
        this.target = target;
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_protocol_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.protocolContainerWv = Utils.findRequiredViewAsType(source,
                R.id.id_wv_activity_protocol_container, "field 'protocolContainerWv'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProtocolActivity target = this.target;
        // A second unbind call throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");
        this.target = null;
        target.actionBar = null;
        target.protocolContainerWv = null;
    }
}
