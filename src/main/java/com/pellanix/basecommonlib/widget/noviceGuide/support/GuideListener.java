/*
 * Callbacks for a guide's lifecycle: shown, dismissed, and a click on each highlighted view.
 */
package com.pellanix.basecommonlib.widget.noviceGuide.support;

import android.view.View;

/**
 * 新手引导的显示、关闭与点击高亮区域的回调
 */
public interface GuideListener {

    /**
     * 在引导上抬起手指时, 对每个高亮的 view 各回调一次
     */
    void onGuideClick(View view);

    void onShown();

    void onDismissed();
}
