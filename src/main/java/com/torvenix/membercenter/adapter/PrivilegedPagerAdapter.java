/*
 * Serves a pager with a list of ready-built View pages held in one shared list. setViews, addView
 * and clear change that list and then call notifyDataSetChanged. instantiateItem adds the stored
 * View to the container and returns that same View as the page key, which isViewFromObject matches
 * by identity.
 */
package com.torvenix.membercenter.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.torvenix.membercenter.interfaces.RealPagerAdapterImp;

import java.util.ArrayList;
import java.util.List;

public class PrivilegedPagerAdapter extends RealPagerAdapterImp {

    /**
     * Stays null until setViews or addView runs, and the counts treat null as zero pages. getView
     * and instantiateItem need it non-null and need a position inside its range.
     */
    private List<View> views;

    /**
     * The caller's list is stored as is, not copied, so later changes the caller makes to it reach
     * the pager.
     */
    public void setViews(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    public void addView(View view) {
        if (null == views) {
            views = new ArrayList<>();
        }
        views.add(view);
        notifyDataSetChanged();
    }

    public View getView(int position) {
        return views.get(position);
    }

    public void clear() {
        if (null != views) {
            views.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == views ? 0 : views.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view passed as the key, so the list may shrink or reorder between
        // instantiateItem and destroyItem.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Index 0 puts the page first among the container's children.
        container.addView(views.get(position), 0);
        return views.get(position);
    }


    @Override
    public int getRealCount() {
        return null == views ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
