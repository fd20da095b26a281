/*
 * Binds SettingActivity's fields and its single onClick handler to views in the layout. The
 * constructor looks up each view by id under source and throws if a required view is missing or
 * has the wrong type; the description string names the field or method. Six clickable views are
 * routed to onClick through DebouncingOnClickListener and also kept in fields, so unbind can
 * remove their listeners. unbind clears every bound field and may run only once.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.pellanix.widget.ToggleButton;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private SettingActivity target;

    private View viewLogout;
    private View viewWifiSwitch;
    private View viewAbout;
    private View viewVersionUpdate;
    private View viewAccountAndSafe;
    private View viewClearCache;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity activity) {
        // Uses the window's decor view as the root for all lookups.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType checks both presence and type; the description string goes into
        // the exception message.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.id_iv_view_userInfo_icon, "field 'iconIv'", ImageView.class);
        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.id_tv_view_userInfo_nickName, "field 'nickNameTv'", TextView.class);
        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.id_tv_view_userInfo_username, "field 'usernameTv'", TextView.class);
        target.accountAndSafeTvFlt = Utils.findRequiredViewAsType(source, R.id.id_tv_activity_setting_accountAndSafe_flt, "field 'accountAndSafeTvFlt'", FrameLayout.class);
        // This view is both a field and a click source, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.id_tb_activity_setting_wifiSwitch, "field 'wifiSwitchTgbtn' and method 'onClick'");
        target.wifiSwitchTgbtn = Utils.castView(view, R.id.id_tb_activity_setting_wifiSwitch, "field 'wifiSwitchTgbtn'", ToggleButton.class);
        viewWifiSwitch = view;
        // Butter Knife's debouncer drops repeated clicks in quick succession before onClick
        // applies its own two-second gate.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_activity_setting_about, "field 'aboutTv' and method 'onClick'");
        target.aboutTv = Utils.castView(view, R.id.id_tv_activity_setting_about, "field 'aboutTv'", TextView.class);
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_activity_setting_logout, "field 'logoutBtn' and method 'onClick'");
        target.logoutBtn = Utils.castView(view, R.id.id_tv_activity_setting_logout, "field 'logoutBtn'", LinearLayout.class);
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.settingPoint = Utils.findRequiredViewAsType(source, R.id.setting_point, "field 'settingPoint'", ImageView.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        target.versionInfo = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'versionInfo'", TextView.class);
        target.tv_version_update = Utils.findRequiredViewAsType(source, R.id.tv_version_update, "field 'tv_version_update'", TextView.class);
        // Only the click is bound here; the field for this row is the surrounding FrameLayout
        // bound above.
        view = Utils.findRequiredView(source, R.id.id_tv_activity_setting_accountAndSafe, "method 'onClick'");
        viewAccountAndSafe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_version_update, "method 'onClick'");
        viewVersionUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_clear_cache, "method 'onClick'");
        viewClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.iconIv = null;
        target.nickNameTv = null;
        target.usernameTv = null;
        target.accountAndSafeTvFlt = null;
        target.wifiSwitchTgbtn = null;
        target.aboutTv = null;
        target.logoutBtn = null;
        target.settingPoint = null;
        target.tvCacheSize = null;
        target.versionInfo = null;
        target.tv_version_update = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer keep the activity reachable.
        viewWifiSwitch.setOnClickListener(null);
        viewWifiSwitch = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewAccountAndSafe.setOnClickListener(null);
        viewAccountAndSafe = null;
        viewVersionUpdate.setOnClickListener(null);
        viewVersionUpdate = null;
        viewClearCache.setOnClickListener(null);
        viewClearCache = null;
    }
}
