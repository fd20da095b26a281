/*
 * Butter Knife binding for ApkListAdapter.ApkListVH. The constructor finds the four row views in
 * the inflated item and assigns them to the holder's fields, throwing if an id is missing or has
 * the wrong type; unbind clears them. The icon id comes from com.torvenix.welfare.R and the text
 * ids from com.xiaoheihe.gamebox.R.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.welfare.R;

public class ApkListAdapter$ApkListVH_ViewBinding implements Unbinder {
    private ApkListAdapter.ApkListVH target;

    @UiThread
    public ApkListAdapter$ApkListVH_ViewBinding(ApkListAdapter.ApkListVH target, View source) {
        this.target = target;

        // The quoted field name appears in the exception message if the lookup fails.
        target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
        target.appName = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.app_name, "field 'appName'", TextView.class);
        target.appVersion = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.app_version, "field 'appVersion'", TextView.class);
        target.appSize = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.app_size, "field 'appSize'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ApkListAdapter.ApkListVH target = this.target;
        // The target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appIcon = null;
        target.appName = null;
        target.appVersion = null;
        target.appSize = null;
    }
}
