/*
 * Draws an app icon clipped to a rounded rectangle, with an optional corner-mark image in the top
 * start corner. The clipping comes from an outline provider that reads the radius field each time
 * it runs, so setRadius only needs to invalidate the outline. Icons load through Glide from URLs
 * or directly from resources, and setTagImage shows or hides the mark.
 */
package com.pellanix.basecommonlib.widget;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;

import java.util.List;

/**
 * 圆角卡片式的应用图标, 左上角可叠加应用的角标图片
 */
public class BmRoundCardImageView extends FrameLayout {
    private final ImageView iconView;
    private final ImageView tagView;
    private float radius;

    public BmRoundCardImageView(Context context) {
        this(context, null);
    }

    public BmRoundCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 8dp in pixels, for example 24px at density 3; the radius setters
        // later take pixels directly.
        radius = 8 * context.getResources().getDisplayMetrics().density;
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tagView = new ImageView(context);
        tagView.setScaleType(ImageView.ScaleType.FIT_START);
        tagView.setAdjustViewBounds(true);
        tagView.setVisibility(GONE);
        // Added after the icon, so it draws on top of it.
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping applies to the whole frame, so the corner mark is rounded along with the icon.
        setClipToOutline(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 角标最宽占图标宽度的一半
        tagView.setMaxWidth(w / 2);
        // Max height is half the view height; with adjustViewBounds the mark keeps its aspect
        // ratio within both limits.
        tagView.setMaxHeight(h / 2);
    }

    public void setIconImage(String url) {
        // The scale type is reset because setIconCenterCrop may have changed it on a reused view.
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getContext()).load(url).into(iconView);
    }

    /**
     * @param resId 图片或颜色资源
     */
    public void setIconImage(int resId) {
        // Clearing cancels any pending URL load that would otherwise replace this resource when it
        // finishes.
        Glide.with(getContext()).clear(iconView);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setImageResource(resId);
    }

    public void setIconCenterCrop(String url) {
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(url).into(iconView);
    }

    /**
     * @param radius 圆角半径(px)
     */
    public void setRoundIconImage(String url, int radius) {
        setRadius(radius);
        setIconImage(url);
    }

    public void setRoundIconImage(int resId, int radius) {
        setRadius(radius);
        setIconImage(resId);
    }

    private void setRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }

    /**
     * 显示第一个有图片的角标; 没有角标时隐藏
     */
    public void setTagImage(List<AppCornerMarkEntity> cornerMarks) {
        String icon = null;
        if (cornerMarks != null) {
            for (AppCornerMarkEntity mark : cornerMarks) {
                if (mark != null && !TextUtils.isEmpty(mark.getIcon())) {
                    icon = mark.getIcon();
                    break;
                }
            }
        }
        if (icon == null) {
            // Clearing stops a load started for an earlier mark from appearing after the view is
            // hidden or reused.
            Glide.with(getContext()).clear(tagView);
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(icon).into(tagView);
        }
    }
}
