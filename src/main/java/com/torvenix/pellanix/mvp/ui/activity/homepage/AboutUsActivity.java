/*
 * Sets up a white action bar whose back button closes the screen, then shows the app name with the
 * installed version.
 */
package com.torvenix.pellanix.mvp.ui.activity.homepage;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.xiaoheihe.gamebox.R;

/**
 * 关于我们：应用名与当前版本。
 */
public class AboutUsActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {
        BamenActionBar actionBar = findViewById(R.id.id_bab_activity_aboutUs_actionBar);
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.setMiddleTitleAndColor("关于我们", "#000000");
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        TextView version = findViewById(R.id.id_tv_activity_aboutUs_version);
        try {
            // Reads this package's own versionName, so version 2.1 shows as the app name followed
            // by " V2.1".
            version.setText(getString(R.string.app_name) + " V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Only this checked exception is handled; it leaves the bare app name.
            version.setText(R.string.app_name);
        }
    }
}
