/*
 * What MagicIndicator drives: the three page callbacks, the attach and detach notices from
 * setNavigator, and a request to refresh after the data changes.
 */
package com.pellanix.basecommonlib.widget.magicindicator.abs;

/**
 * 挂在 MagicIndicator 上的导航器: 接收翻页的滚动、选中与状态变化
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
