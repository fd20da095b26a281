/*
 * Keeps a private copy of the page list, and setFragments swaps in a new copy and notifies the
 * pager. getItemId returns each fragment object's identity value instead of its position, so the
 * page tag follows the fragment when it moves. getItemPosition reports an existing page's new
 * index, or POSITION_NONE for a page no longer in the list, which makes the pager remove it.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose list of pages may change while shown (a tab inserted in the middle): each
 * fragment keeps its own item id, so a page moved to another position is not rebuilt.
 */
public class BmDynamicPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public BmDynamicPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = new ArrayList<>(fragments);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = new ArrayList<>(fragments);
        notifyDataSetChanged();
    }

    /**
     * Returns the live copy; changes made to it without setFragments do not notify the pager.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The same fragment object gives the same id at any position.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        // E.g. after a tab is inserted at 1, the old page 1 reports 2 and is moved instead of
        // recreated.
        return index < 0 ? POSITION_NONE : index;
    }
}
