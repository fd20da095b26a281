/*
 * Assigns the view fields of CustomAvatarDialog by finding each required view under a root view,
 * and unbind clears them again. The root is either given or taken from the dialog window's decor
 * view. A binding can be cleared only once.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

public class CustomAvatarDialog_ViewBinding implements Unbinder {
    private CustomAvatarDialog target;

    @UiThread
    public CustomAvatarDialog_ViewBinding(CustomAvatarDialog target) {
        // Without a root, the views are found under the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomAvatarDialog_ViewBinding(CustomAvatarDialog target, View source) {
        this.target = target;
        
        target.mUploadHeadDialog = Utils.findRequiredViewAsType(source, R.id.upload_head_dialog, "field 'mUploadHeadDialog'", TextView.class);
        target.mSelectDefaultDialog = Utils.findRequiredViewAsType(source, R.id.select_default_dialog, "field 'mSelectDefaultDialog'", TextView.class);
        target.dialogClose = Utils.findRequiredView(source, R.id.dialog_close, "field 'dialogClose'");
    }

    @CallSuper
    @Override
    public void unbind() {
        CustomAvatarDialog target = this.target;
        // A second unbind throws, because the target reference is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mUploadHeadDialog = null;
        target.mSelectDefaultDialog = null;
        target.dialogClose = null;
    }
}
