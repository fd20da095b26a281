/*
 * Draws a dimming overlay with holes cut over chosen views. setHighLightAreas merges every area's
 * padded screen rectangle into one bounding box, and buildMask fills a bitmap of that box's size
 * with the mask colour. onDraw then clears each area's shape out of that bitmap with a CLEAR
 * transfer mode, draws it at the box's screen position, and covers everything outside the box with
 * one wide stroked rectangle in the same colour. Area rectangles are screen coordinates drawn
 * straight onto this view's canvas, so they line up only when the view starts at the screen's
 * top-left.
 */
package com.torvenix.pellanix.widget.noviceGuide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torvenix.pellanix.widget.noviceGuide.model.HighlightArea;

import java.util.List;

public class NoviceGuideView extends RelativeLayout {
    /**
     * 遮罩外围描边的扩散宽度
     */
    private float spread;
    /**
     * 背景Mask颜色
     */
    private int maskColor = 0xAA000000;

    /**
     * Shared by the clearing pass and the outer stroke. onDraw switches its transfer mode and
     * style between the two.
     */
    private Paint paint;
    /**
     * Covers only the highlight bounding box, not the whole screen. maskCanvas draws into it and
     * stays null until buildMask runs.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;

    /**
     * 高亮区域
     */
    private List<HighlightArea> highlightAreas;
    /**
     * Union of the areas' padded rectangles in screen coordinates. It also gives the point where
     * the mask bitmap is drawn.
     */
    private RectF highlightBounds;
    /**
     * highlightBounds grown by spread/2 on every side, used as the path of the outer stroke.
     */
    private RectF paddedBounds = new RectF();

    /**
     * 用于在遮罩上清除高亮区域
     */
    private Xfermode clearMode;

    /**
     * Display size read in the constructor and used only to compute spread.
     */
    private int screenWidth, screenHeight;

    public NoviceGuideView(Context context) {
        this(context, null);
    }

    public NoviceGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoviceGuideView(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        init();
    }

    /**
     * 使用PorterDuff.Mode.CLEAR：
     * 在已绘制的遮罩上再画高亮图形，重叠的内容将被清除掉
     */
    private void init() {
        initPaint();

        highlightBounds = new RectF();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        // viewGroup必须设置此属性为false，否则背景不会被绘制
        setWillNotDraw(false);
        // A clickable view consumes the touches it receives, so taps on the overlay do not reach
        // views beneath it.
        setClickable(true);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(maskColor);
        // 画笔向内模糊
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
    }

    /**
     * 创建正文页面的遮罩
     */
    private void buildMask() {
        // Bitmap.createBitmap rejects a zero width or height. The int casts truncate fractional
        // sizes.
        if (highlightBounds.width() > 0 && highlightBounds.height() > 0) {
            maskBitmap = Bitmap.createBitmap((int) highlightBounds.width(), (int) highlightBounds.height(), Bitmap.Config.ARGB_8888);
        } else {
            // 宽度或高度为0时使用默认大小
            maskBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        // spread is the largest gap from the box to any screen edge. On a 1080x1920 screen with
        // bounds (100,500,400,700), the gaps are 100, 500, 680 and 1220, so spread is 1220.
        spread = Math.max(Math.max(highlightBounds.left, highlightBounds.top)
                , Math.max(screenWidth - highlightBounds.right, screenHeight - highlightBounds.bottom));
        paddedBounds.left = highlightBounds.left - spread / 2;
        paddedBounds.top = highlightBounds.top - spread / 2;
        paddedBounds.right = highlightBounds.right + spread / 2;
        paddedBounds.bottom = highlightBounds.bottom + spread / 2;

        maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawColor(maskColor);
    }

    /**
     * 设置高亮的区域
     */
    public void setHighLightAreas(List<HighlightArea> areas) {
        highlightAreas = areas;

        // A null or empty list leaves highlightBounds unchanged, so buildMask uses its 10x10
        // fallback if the bounds are still empty.
        if (areas != null && !areas.isEmpty()) {
            for (HighlightArea area : areas) {
                highlightBounds.union(area.computeBounds());
            }
        }

        buildMask();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returning here also keeps onDraw away from maskCanvas before setHighLightAreas has built
        // it.
        if (highlightAreas == null || highlightAreas.size() <= 0) {
            return;
        }
        paint.setXfermode(clearMode);
        paint.setStyle(Paint.Style.FILL);

        for (HighlightArea area : highlightAreas) {
            RectF bounds = area.computeBounds();
            // Moves from screen coordinates into the bitmap's own coordinates, whose origin is the
            // top-left of highlightBounds.
            bounds.offset(-highlightBounds.left, -highlightBounds.top);

            // Shape codes are 0 circle, 2 oval and 1 rectangle. Any other code leaves that area
            // dimmed.
            switch (area.shape) {
                case 0:
                    // 圆形
                    int r1 = Math.min(area.view.getWidth(), area.view.getHeight()) / 2;
                    // The radius is half of the view's smaller side, not of the padded box. An
                    // 80x60 view gets radius 30, centred in its 134x114 box.
                    maskCanvas.drawCircle(bounds.centerX(), bounds.centerY(), r1, paint);
                    break;
                case 2:
                    // 椭圆
                    maskCanvas.drawOval(bounds, paint);
                    break;
                case 1:
                    // 矩形
                    maskCanvas.drawRect(bounds, paint);
                    break;
            }
        }

        canvas.drawBitmap(maskBitmap, highlightBounds.left, highlightBounds.top, null);

        // Without this reset, the stroke below would clear pixels instead of painting the mask
        // colour.
        paint.setXfermode(null);

        paint.setStyle(Paint.Style.STROKE);
        // The stroke straddles paddedBounds, so its inner edge sits 0.05 pixels inside
        // highlightBounds and its outer edge lies spread beyond it. This reaches at least as far
        // as the farthest screen edge.
        paint.setStrokeWidth(spread + 0.1f);
        canvas.drawRect(paddedBounds, paint);
    }

    /**
     * The null check makes repeated calls harmless.
     */
    public void recycleBitmap() {
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }


}
