/*
 * Wraps an inner title and an optional badge view in one FrameLayout, and forwards every pager
 * callback to the inner title. Selecting also removes the badge while autoCancelBadge is on. After
 * the normal FrameLayout layout, onLayout moves the badge horizontally to the text's right edge
 * plus an offset and vertically to the text's top plus an offset, as set by the x and y rules. The
 * text box is estimated from the TextView's paint and centering, so placement is text-relative
 * only when the inner title is a TextView; otherwise the inner view's whole bounds are used.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 带角标的标题: 包着一个标题视图, 角标按 x/y 规则贴在标题文字旁
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    /**
     * On by default, so a badge disappears the first time its title is selected.
     */
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
        // A badge moved past the title's edge would otherwise be cut off.
        setClipChildren(false);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // An inner title that is not a View still receives the callbacks but is never added to the
        // layout.
        if (this.innerPagerTitleView instanceof View) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            // Index 0 keeps the inner title behind the badge, which is always added after it.
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            // Placed first by the FrameLayout's default layout, then shifted in onLayout.
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
        // The rules are only applied in onLayout, so a layout pass is required for them to take
        // effect.
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.yBadgeRule = yBadgeRule;
        requestLayout();
    }

    /**
     * @param autoCancelBadge 为 true 时标题被选中后去掉角标
     */
    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super must run first: the offsets below are deltas from where FrameLayout just placed
        // the badge.
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || !(innerPagerTitleView instanceof View)) {
            return;
        }
        Rect content = contentBounds((View) innerPagerTitleView);
        // A rule whose anchor does not match its axis, such as CONTENT_TOP for x, is ignored.
        if (xBadgeRule != null && xBadgeRule.getAnchor() == BadgeAnchor.CONTENT_RIGHT) {
            // The delta is target minus current left; e.g. text right 120, offset 4 and badge left
            // 0 shift the badge by 124.
            badgeView.offsetLeftAndRight(content.right + xBadgeRule.getOffset() - badgeView.getLeft());
        }
        if (yBadgeRule != null && yBadgeRule.getAnchor() == BadgeAnchor.CONTENT_TOP) {
            badgeView.offsetTopAndBottom(content.top + yBadgeRule.getOffset() - badgeView.getTop());
        }
    }

    /** 标题文字(居中)所占的区域; 不是文字标题时取整个标题 */
    private static Rect contentBounds(View view) {
        // Starts as the view's whole frame in this layout's coordinates, which is the result for a
        // non-text view.
        Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
            // Measures the full text, not the ellipsized version, so a truncated title can place
            // the badge past the visible text.
            int textWidth = (int) textView.getPaint().measureText(textView.getText().toString());
            int textHeight = (int) (fm.descent - fm.ascent);
            // Center of the padded area; e.g. left 0, width 100 and padding 10/30 give 0 + (100 +
            // 10 - 30) / 2 = 40.
            int centerX = view.getLeft() + (view.getWidth() + view.getPaddingLeft() - view.getPaddingRight()) / 2;
            int centerY = view.getTop() + (view.getHeight() + view.getPaddingTop() - view.getPaddingBottom()) / 2;
            // Integer halving drops an odd pixel, e.g. width 41 spans center-20 to center+20.
            rect.set(centerX - textWidth / 2, centerY - textHeight / 2, centerX + textWidth / 2, centerY + textHeight / 2);
        }
        return rect;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            // The badge view is removed, not hidden; setBadgeView must be called again to show it.
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Deselection leaves the badge state unchanged.
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
