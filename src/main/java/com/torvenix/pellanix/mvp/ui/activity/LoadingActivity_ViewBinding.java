/*
 * Connects six views of the launch layout to LoadingActivity's fields by id, and disconnects them
 * again. Each lookup throws if the id is missing or the view has another type, so the layout and
 * the field types must match. The one-argument constructor searches the window's decor view, so
 * the content view must already be set. unbind nulls the fields and clears target, which makes a
 * second call throw.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaoheihe.gamebox.R;

import pl.droidsonroids.gif.GifImageView;

public class LoadingActivity_ViewBinding implements Unbinder {
    private LoadingActivity target;

    @UiThread
    public LoadingActivity_ViewBinding(LoadingActivity target) {
        // The whole window is the search root, so views anywhere in the activity's layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        target.advOpenIv = Utils.findRequiredViewAsType(source, R.id.adv_open_iv, "field 'advOpenIv'", GifImageView.class);
        target.advOpenTimeTv = Utils.findRequiredViewAsType(source, R.id.adv_open_time_tv, "field 'advOpenTimeTv'", TextView.class);
        target.linearTime = Utils.findRequiredViewAsType(source, R.id.linear_time, "field 'linearTime'", LinearLayout.class);
        target.mLayoutAdvCenter = Utils.findRequiredViewAsType(source, R.id.layout_adv_center, "field 'mLayoutAdvCenter'", LinearLayout.class);
        target.loadingBg = Utils.findRequiredViewAsType(source, R.id.loading_bg_llt, "field 'loadingBg'", RelativeLayout.class);
        target.mLayoutAdvBottom = Utils.findRequiredViewAsType(source, R.id.layout_adv_bottom, "field 'mLayoutAdvBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingActivity target = this.target;
        // A cleared target means unbind has already run, so a double unbind fails at once instead
        // of silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.advOpenIv = null;
        target.advOpenTimeTv = null;
        target.linearTime = null;
        target.mLayoutAdvCenter = null;
        target.loadingBg = null;
        target.mLayoutAdvBottom = null;
    }
}
