/*
 * A RelativeLayout that paints a translucent black mask over its whole area and leaves a clear
 * hole at each highlighted view. Every draw rebuilds one path from the views' current screen
 * positions, so the holes follow views that move. The path is filled with inverse winding, so only
 * the outside of the shapes is painted. Children are drawn after onDraw and therefore appear on
 * top of the mask. release drops the list once the guide closes.
 */
package com.pellanix.basecommonlib.widget.noviceGuide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellanix.basecommonlib.widget.noviceGuide.model.HighlightArea;
import com.pellanix.basecommonlib.widget.noviceGuide.support.HShape;

import java.util.List;

/**
 * 新手引导的遮罩: 半透明底色铺满整个视图, 在各高亮 view 的位置挖出对应形状的透明区域;
 * 提示图片、文字和按钮作为子视图放在上面.
 */
public class NoviceGuideView extends RelativeLayout {
    /**
     * An alpha of 0xAA is 170/255, about 67% opaque black.
     */
    private static final int MASK_COLOR = 0xAA000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF bounds = new RectF();
    private List<HighlightArea> highlightAreas;

    public NoviceGuideView(Context context) {
        super(context);
        paint.setColor(MASK_COLOR);
        // ViewGroup 默认不绘制自身, 需打开才会画遮罩
        setWillNotDraw(false);
        // A clickable view consumes touches, so they do not pass to the screen underneath the
        // guide.
        setClickable(true);
    }

    public void setHighLightAreas(List<HighlightArea> areas) {
        // The caller's list is stored by reference, so later changes to it show at the next draw.
        highlightAreas = areas;
        invalidate();
    }

    /**
     * 引导关闭时释放对高亮 view 的引用
     */
    public void release() {
        highlightAreas = null;
        maskPath.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared every frame; otherwise holes from earlier frames would accumulate.
        maskPath.reset();
        // 反向填充: 路径中的形状是洞, 其余部分画上遮罩
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        if (highlightAreas != null) {
            int[] self = new int[2];
            // Both positions are screen coordinates, so their difference is the view's place in
            // this layout; e.g. view at (200, 500) and guide at (0, 80) give (200, 420).
            getLocationOnScreen(self);
            int[] location = new int[2];
            for (HighlightArea area : highlightAreas) {
                // Areas without a view are skipped and leave no hole.
                if (area.view == null) {
                    continue;
                }
                area.view.getLocationOnScreen(location);
                bounds.set(location[0] - self[0], location[1] - self[1],
                        location[0] - self[0] + area.view.getWidth(), location[1] - self[1] + area.view.getHeight());
                // A negative inset grows the rectangle outward by offset on each side.
                bounds.inset(-area.offset, -area.offset);
                addShape(area.shape, area.view);
            }
        }
        // With no areas the inverse-filled empty path covers the whole view, giving a mask with no
        // holes.
        canvas.drawPath(maskPath, paint);
    }

    private void addShape(int shape, View view) {
        switch (shape) {
            case HShape.CIRCLE:
                // The radius is half the larger side, e.g. 100x40 gives r = 50, so the circle
                // spans the full width and extends past the top and bottom.
                float r = Math.max(bounds.width(), bounds.height()) / 2;
                maskPath.addCircle(bounds.centerX(), bounds.centerY(), r, Path.Direction.CW);
                break;
            case HShape.OVAL:
                maskPath.addOval(bounds, Path.Direction.CW);
                break;
            case HShape.ROUND_RECTANGLE:
                // 8dp corner radius, in pixels.
                float corner = 8 * view.getResources().getDisplayMetrics().density;
                maskPath.addRoundRect(bounds, corner, corner, Path.Direction.CW);
                break;
            // RECTANGLE and any unknown value both produce a plain rectangle.
            default:
                maskPath.addRect(bounds, Path.Direction.CW);
                break;
        }
    }
}
