/*
 * Feeds a list of AtBaseFragment pages to a pager through the fragment-state adapter, and handles
 * pages moving on and off screen with show and hide transactions on the same FragmentManager.
 * setFragments replaces the list and refreshes the pager. instantiateItem goes through
 * showFragment, and destroyItem issues a hide, so pages that leave the screen stay in the manager,
 * hidden.
 */
package com.melvoto.mvp.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melvoto.mvp.view.fragment.base.AtBaseFragment;

import java.util.List;

/**
 * Description: 给fragment用的适配器
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Null until setFragments is called; until then getCount reports zero pages and getItem
     * returns null.
     */
    private List<AtBaseFragment> fragments;
    private FragmentManager fragmentManager;


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return showFragment(container, position);
    }

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void setFragments(List<AtBaseFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null && position < fragments.size()){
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
        try {
            // Hides the page instead of calling the base destroyItem, so the fragment is kept in
            // the manager. The fragment is looked up in the list by position.
            fragmentManager.beginTransaction().hide(fragments.get(position)).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public Fragment showFragment(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        try {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }
        return fragment;
    }
}
