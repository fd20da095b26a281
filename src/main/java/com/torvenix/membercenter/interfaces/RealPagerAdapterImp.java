/*
 * Abstract ViewPager PagerAdapter that makes subclasses also supply getRealCount.
 */
package com.torvenix.membercenter.interfaces;

import androidx.viewpager.widget.PagerAdapter;

public abstract class RealPagerAdapterImp extends PagerAdapter {

    public abstract int getRealCount();

}
