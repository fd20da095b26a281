/*
 * Fills GameClassifyFragment's four annotated view fields from the inflated root view, and clears
 * them again on unbind.
 */
package com.torvenix.pellanix.mvp.ui.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.ExpandView;
import com.xiaoheihe.gamebox.R;

public class GameClassifyFragment_ViewBinding implements Unbinder {
    private GameClassifyFragment target;

    @UiThread
    public GameClassifyFragment_ViewBinding(GameClassifyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is absent from
        // the layout or has a different view type.
        target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_game_classify, "field 'tvClassify'", TextView.class);
        target.ivClassifyIcon = Utils.findRequiredViewAsType(source, R.id.iv_classify_icon, "field 'ivClassifyIcon'", ImageView.class);
        target.rvExpandViewClassify = Utils.findRequiredViewAsType(source, R.id.expand_view, "field 'rvExpandViewClassify'", ExpandView.class);
        target.classifyLayout = Utils.findRequiredViewAsType(source, R.id.classifyLayout, "field 'classifyLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GameClassifyFragment target = this.target;
        // A second unbind is rejected with an exception instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views that are being destroyed.
        target.tvClassify = null;
        target.ivClassifyIcon = null;
        target.rvExpandViewClassify = null;
        target.classifyLayout = null;
    }
}
