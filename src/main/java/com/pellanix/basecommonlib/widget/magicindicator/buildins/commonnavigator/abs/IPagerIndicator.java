/*
 * Receives page events and, through onPositionDataProvide, the title bounds from CommonNavigator's
 * layout, which it uses to place itself.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 导航栏里标题下方的指示物, 按各标题的位置跟随翻页移动
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * @param positions 每个标题在标题栏中的位置
     */
    void onPositionDataProvide(List<Rect> positions);
}
