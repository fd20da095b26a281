/*
 * Fills GameClassifyActivity's view fields from the layout with findRequiredViewAsType, which
 * fails when an id is missing or has the wrong type, and nulls them again on unbind. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set when binding happens.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

/**
 * 游戏分类
 */
public class GameClassifyActivity_ViewBinding implements Unbinder {

    private GameClassifyActivity target;

    @UiThread
    public GameClassifyActivity_ViewBinding(GameClassifyActivity activity) {
        // Uses the whole window as the root for the view lookups.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public GameClassifyActivity_ViewBinding(GameClassifyActivity target, View view) {
        this.target = target;

        target.tv_game_type = Utils.findRequiredViewAsType(view, R.id.tv_game_type, "field 'tv_game_type'", TextView.class);
        target.tv_game_order = Utils.findRequiredViewAsType(view, R.id.tv_game_order, "field 'tv_game_order'", TextView.class);
        target.tv_apk_size = Utils.findRequiredViewAsType(view, R.id.tv_apk_size, "field 'tv_apk_size'", TextView.class);
        target.rl_screen_tools = Utils.findRequiredViewAsType(view, R.id.rl_screen_tools, "field 'rl_screen_tools'", RelativeLayout.class);
        target.ll_list = Utils.findRequiredViewAsType(view, R.id.ll_list, "field 'll_list'", LinearLayout.class);
        target.rv_type_list = Utils.findRequiredViewAsType(view, R.id.rv_type_list, "field 'rv_type_list'", RecyclerView.class);
        target.rv_list = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.id_bab_activity_actionBar = Utils.findRequiredViewAsType(view, R.id.id_bab_activity_actionBar, "field 'id_bab_activity_actionBar'", BamenActionBar.class);

    }


    /**
     * A second call throws because target is nulled on the first; afterwards the activity's view
     * fields are null and must not be used.
     */
    @Override
    @CallSuper
    public void unbind() {
        GameClassifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_game_type = null;
        target.tv_game_order = null;
        target.tv_apk_size = null;
        target.rl_screen_tools = null;
        target.ll_list = null;
        target.rv_type_list = null;
        target.rv_list = null;
        target.id_bab_activity_actionBar = null;
    }
}
