/*
 * Fills the tab screen with a download list and an update list, both built from this activity's
 * intent extras. The fragments write counts into their tab titles through setDownloadCount and
 * setUpdateCount. Position 0 is downloads and 1 is updates, in the fragment list, the title array
 * and the count setters alike.
 */
package com.torvenix.pellanix.mvp.ui.activity.download;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.torvenix.pellanix.mvp.ui.activity.base.BaseTabActivity;
import com.torvenix.pellanix.mvp.ui.fragment.DownlodManagerFragment;
import com.torvenix.pellanix.mvp.ui.fragment.DownlodUpdateFragment;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下载管理: the download tasks and the app updates, one tab each; the fragments report their
 * counts into the tab titles.
 */
public class DownloadManagerActivity extends BaseTabActivity {

    private DownlodManagerFragment downloadFragment;
    private DownlodUpdateFragment updateFragment;
    /**
     * The unchanged tab names. setTabCount always builds from these, so a new count never stacks
     * onto an earlier one.
     */
    private String[] tabNames;

    @Override
    public List<Fragment> getFragments() {
        downloadFragment = DownlodManagerFragment.newInstance(getIntent().getExtras());
        updateFragment = DownlodUpdateFragment.newInstance(getIntent().getExtras());
        return new ArrayList<>(Arrays.asList(downloadFragment, updateFragment));
    }

    @Override
    public List<String> getTitles() {
        tabNames = getResources().getStringArray(R.array.download_manager_titles);
        // The copy keeps tabNames apart from titles, which setTabCount overwrites. The list is
        // fixed-size, but set still works on it.
        return Arrays.asList(tabNames.clone());
    }

    @Override
    public void preInit() {
        mActionBar.setBackBtnResource(R.drawable.icon_back);
        mActionBar.setActionBarBackgroundColor("#FFFFFF");
        mActionBar.setMiddleTitleWithColorRes(getString(R.string.download_manager), R.color.bm_color_black_000000);
        mActionBar.getBackBtn().setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_manager;
    }

    public void setDownloadCount(int count) {
        setTabCount(0, count);
    }

    public void setUpdateCount(int count) {
        setTabCount(1, count);
    }

    public void refreshUpdateFragment() {
        // The fragment manager's own instance is the one on screen. After the activity is
        // recreated it may not be the one newInstance made. If none matches, the field is used as
        // it is.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DownlodUpdateFragment) {
                updateFragment = (DownlodUpdateFragment) fragment;
            }
        }
        updateFragment.reload();
    }

    /** The count goes into the page title too, so the tabs keep it when TabLayout reads the titles again. */
    private void setTabCount(int index, int count) {
        // With the name "X", a count of 3 gives "X(3)", and a count of 0 or less gives "X" again.
        titles.set(index, count > 0 ? tabNames[index] + "(" + count + ")" : tabNames[index]);
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            tab.setText(titles.get(index));
        }
    }
}
