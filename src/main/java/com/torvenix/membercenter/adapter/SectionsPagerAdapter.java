/*
 * Pages Fragments from a caller-supplied list through FragmentStatePagerAdapter. It also runs its
 * own attach and detach transactions on the FragmentManager passed in. instantiateItem lets the
 * superclass find or create the fragment, then commits an attach. destroyItem commits a detach of
 * the list's fragment at that position instead of calling the superclass. Both commit with
 * commitAllowingStateLoss and ignore any exception.
 */
package com.torvenix.membercenter.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {


    private List<Fragment> fragments;
    /**
     * Kept from the constructor because the attach and detach transactions below need a manager of
     * their own.
     */
    private FragmentManager fragmentManager;


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object isInstantiateItem = instantiateFragment(container, position);
        return isInstantiateItem;
    }

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        // Returns null when no list is set or the position is past its end.
        return fragments != null && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {

            // Detaches the list entry at position, not the object argument, and never calls
            // super.destroyItem.
            fragmentManager.beginTransaction().detach(fragments.get(position)).commitAllowingStateLoss();
        } catch (Exception e) {
        }

    }


    public Fragment instantiateFragment(ViewGroup container, int position) {
        // The superclass returns the fragment it already holds for this position, or one built
        // through getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        try {
            fragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }

        return fragment;

    }

}
