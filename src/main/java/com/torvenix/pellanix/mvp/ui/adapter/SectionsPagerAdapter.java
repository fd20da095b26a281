/*
 * Feeds a ViewPager from a list of fragments set through setFragments. When the pager drops a
 * page, its fragment is hidden; when the pager asks for it again, it is shown. A fragment not yet
 * added is first added through the base class's instantiateItem. Each hide and show is its own
 * transaction committed with state loss allowed, and any exception from it is swallowed.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 切换页面时只隐藏/显示 Fragment，不销毁
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the list entry itself, so the pager's key object for a position is always that
        // fragment.
        return showFragment(container, position);
    }
    
    private List<Fragment> fragments;
    /**
     * Kept so hide and show transactions can run directly on the manager given to the constructor.
     */
    private FragmentManager fragmentManager;
    
    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }
    
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
    
    @Override
    public Fragment getItem(int position) {
        // Returns null for positions at or beyond the list size, or when no list is set.
        if (fragments != null && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }
    
    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base destroyItem is not called, so the fragment stays in the manager, hidden, and
        // keeps its view.
        try {
            fragmentManager.beginTransaction()
                    .hide(fragments.get(position))
                    .commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }
    
    public Fragment showFragment(ViewGroup container, int position) {
        Fragment fragment;
        // The list must be set and hold this position, or get throws here.
        fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            // The base call adds the fragment in its own transaction; its return value is not
            // needed because the list entry is returned.
            super.instantiateItem(container, position);
        }
        try {
            fragmentManager.beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
        
        }
        return fragment;
    }
}
