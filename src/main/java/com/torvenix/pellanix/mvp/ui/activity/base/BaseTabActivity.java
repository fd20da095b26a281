/*
 * Builds the tab screen once, in initViews. The subclass's title and fragment lists back a pager
 * adapter, and the tab bar takes its tabs from that adapter's page titles.
 */
package com.torvenix.pellanix.mvp.ui.activity.base;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * Base of the screens with an action bar over titled tabs, one fragment per tab. preInit sets up
 * the action bar; getTitles runs before getFragments.
 */
public abstract class BaseTabActivity extends BamenActivity {

    @BindView(R.id.id_bab_activity_tab_actionBar)
    protected BamenActionBar mActionBar;
    @BindView(R.id.id_tl_activity_tab_tabLayout)
    protected TabLayout mTabLayout;
    @BindView(R.id.id_vp_activity_tab_viewPager)
    protected ViewPager mViewPager;

    /**
     * The adapter reads these lists on every call, so changing an entry changes the title
     * TabLayout gets the next time it reads them. titles must hold at least as many entries as
     * fragments, or getPageTitle throws IndexOutOfBoundsException.
     */
    protected List<String> titles;
    protected List<Fragment> fragments;

    public abstract List<Fragment> getFragments();

    public abstract List<String> getTitles();

    public abstract void preInit();

    @Override
    public void initViews() {
        // Runs after BamenActivity has bound the views, so preInit can use mActionBar.
        preInit();
        titles = getTitles();
        fragments = getFragments();
        // Only the page on screen has its fragment resumed; the others are held at most at
        // started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Creates one tab per adapter page, titled from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
