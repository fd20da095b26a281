/*
 * Carries one of the four scroll codes below in its public, mutable flag, which the constructor
 * sets.
 */
package com.pellanix.basecommonlib.entity;

public class HomeScollEvent {
    public static final int PAGE_SCOLL_DOWN = 1; // 向下滑动
    public static final int PAGE_SCOLL_TO_TOP = 2; // 回到页面顶部
    public static final int EVENT_SCOLL_TO_TOP = 3; // 置顶头条置顶活动悬浮窗回到顶部
    public static final int EVENT_HEADLINE_SCOLL_TO_TOP = 4; // 头条置顶活动悬浮窗回到顶部
    public int flag = 0;
    public HomeScollEvent(int microlearningflag) {
        this.flag = microlearningflag;
    }
}
