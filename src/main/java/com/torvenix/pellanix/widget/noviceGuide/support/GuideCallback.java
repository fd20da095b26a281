/*
 * Receives the guide's next, skip and view-click actions, one method for each.
 */
package com.torvenix.pellanix.widget.noviceGuide.support;

import android.view.View;

public interface GuideCallback {
    /**
     * 点击下一步
     */
    void onNext();

    /**
     * 点击跳过
     */
    void onSkip();

    /**
     * 点击View
     */
    void onViewClick(View view);
}
