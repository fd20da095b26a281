/*
 * Serves a list of fragments as pager pages. Until setFragments is called, the count is 0 and
 * getItem returns null. setFragments notifies the pager so it recounts its pages.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MainTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments != null ? this.fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return this.fragments != null ? this.fragments.size() : 0;
    }
}
