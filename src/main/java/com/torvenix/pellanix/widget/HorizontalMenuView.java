/*
 * Draws a pill-shaped track in one color and, on top of it, a second pill of a set width whose
 * left edge sits at a horizontal offset, serving as a sliding indicator. Colors come from XML
 * attributes or built-in defaults at construction and can be replaced later. The width and offset
 * both start at zero, so no slider shows until setSlideWidth and setmProgress are called. Each
 * setter stores its value and calls invalidate, so onDraw repaints from the current fields.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiaoheihe.gamebox.R;

public class HorizontalMenuView extends View {

        /**
         * Left edge of the slider in pixels, measured from the view's left edge; onDraw uses it
         * without clamping.
         */
        private float progress;

        private float slideWidth;

        private int paintColor;
        //滑动颜色
        private int paintSlideColor;

        private Paint slidePaint;

        private Paint backgroundPaint;

        private ShapeDrawable roundRectShape;

    public HorizontalMenuView(Context context) {
        this(context, null);
    }

    public HorizontalMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    private void initPaints(Context context, AttributeSet attrs) {

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        slidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (attrs !=null){
            // The attributes are read by index, so 0 and 1 must match the order of the entries in
            // the styleable array.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalMenuView);
            paintSlideColor = a.getColor(1, Color.parseColor("#FF664D"));
            paintColor = a.getColor(0, Color.parseColor("#eeeeee"));
        }else {
            paintSlideColor = Color.parseColor("#FF664D");
            paintColor = Color.parseColor("#eeeeee");
        }



        backgroundPaint.setColor(paintColor);

        slidePaint.setColor(paintSlideColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        slidePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A corner radius of half the height rounds both ends fully; for example, a 40 px tall
        // view gets a 20 px radius.
        canvas.drawRoundRect(new RectF(0,0,getWidth(),getHeight()), getHeight() * 1f / 2 , getHeight() * 1f / 2,backgroundPaint);
        // The slider spans from progress to progress plus slideWidth; for example, progress 30 and
        // width 100 draw it from x 30 to x 130, over the track.
        canvas.drawRoundRect(new RectF(progress, 0, slideWidth+progress,getHeight()), getHeight() *1f/ 2 , getHeight() * 1f / 2, slidePaint);
    }

    public void setSlideWidth(float slideWidth){
        this.slideWidth = slideWidth;
        invalidate();
    }

    public void setmProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setmPaintColor(int mPaintColor) {
        this.paintColor = mPaintColor;
        backgroundPaint.setColor(mPaintColor);
        invalidate();
    }

    public void setmPaintSlideColor(int mPaintSlideColor) {
        this.paintSlideColor = mPaintSlideColor;
        slidePaint.setColor(mPaintSlideColor);
        invalidate();
    }

}
