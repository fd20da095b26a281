/*
 * Callbacks CommonNavigator sends to each title. onSelected and onDeselected come when a page is
 * chosen or the bar is rebuilt; onLeave and onEnter carry the scroll fraction while pages move.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航栏里的一个标题: 选中、取消选中, 以及翻页时离开与进入的进度
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param leavePercent 离开的进度, 0 仍是选中, 1 已完全离开
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * @param enterPercent 进入的进度, 0 还未进入, 1 已完全选中
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
