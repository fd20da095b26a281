/*
 * ViewPager that turns an IllegalArgumentException from the standard intercept logic into a plain
 * "do not intercept".
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pictures: a touch that the pager cannot read (a lost pointer while a
 * picture is pinched) is dropped instead of ending the screen.
 */
public class InterceptingViewPager extends ViewPager {

    public InterceptingViewPager(Context context) {
        super(context);
    }

    public InterceptingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // On that exception the event is left to the child views instead of crashing. Other
            // exceptions, and onTouchEvent, are not guarded.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
