/*
 * Looks up each view field of BmModDialog from a root view and stores it on the dialog, and unbind
 * later clears those fields. Construction must happen on the UI thread, and unbind may run once
 * only.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.welfare.R;

public class BmModDialog_ViewBinding implements Unbinder {
    private BmModDialog target;

    @UiThread
    public BmModDialog_ViewBinding(BmModDialog target) {
        // With no root given, the dialog window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BmModDialog_ViewBinding(BmModDialog target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the view is missing or has the wrong
        // type, so a layout change shows up when the view is bound, not at first use.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_common_title, "field 'titleTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_common_content, "field 'contentTv'", TextView.class);
        target.backgroundRl = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.id_rl_dialog_common_background, "field 'backgroundRl'", RelativeLayout.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_common_bottomRightButton, "field 'rightButton'", TextView.class);
        // The divider is kept as a plain View, so no type check is made.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.imgSelect = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.img_select, "field 'imgSelect'", ImageView.class);
        target.linearSwitch = Utils.findRequiredViewAsType(source, com.xiaoheihe.gamebox.R.id.linear_switch, "field 'linearSwitch'", LinearLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        BmModDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind call throw instead of clearing again.
        this.target = null;

        target.titleTv = null;
        target.contentTv = null;
        target.backgroundRl = null;
        target.rightButton = null;
        target.divider = null;
        target.imgSelect = null;
        target.linearSwitch = null;
    }
}
