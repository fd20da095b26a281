/*
 * Replays the ViewPager event order for a direct selection: select, scroll to the index at offset
 * 0, then idle.
 */
package com.pellanix.basecommonlib.widget.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * 没有 ViewPager 时(用 Fragment 切换页面)由它把选中的位置告诉指示器
 */
public class FragmentContainerHelper {
    private final MagicIndicator magicIndicator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void handlePageSelected(int selectedIndex) {
        magicIndicator.onPageSelected(selectedIndex);
        // Navigators that place themselves only from onPageScrolled need this call to jump to the
        // new index.
        magicIndicator.onPageScrolled(selectedIndex, 0f, 0);
        magicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
    }
}
