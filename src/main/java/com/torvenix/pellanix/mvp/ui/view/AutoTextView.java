/*
 * Shows one line of text at a time and animates each change as a vertical 3D flip. The switcher
 * builds its single-line TextViews through makeView, using a colour and size read from XML
 * attributes, and plays a Rotate3dAnimation pair on every change. A forward pair and a reverse
 * pair are built once, and callers pick one with setDefaultAnimation or setReverseAnimation before
 * changing the text. The attributes must be read and the context stored before the factory is set,
 * because makeView reads all three.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.xiaoheihe.gamebox.R;

/**
 * 自动切换的TextView，支持动画
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    private Rotate3dAnimation enterAnimation;
    private Rotate3dAnimation reverseEnterAnimation;
    private Rotate3dAnimation exitAnimation;
    private Rotate3dAnimation reverseExitAnimation;
    private int textColor;
    private float textSize;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Must run before initAnimations, because setFactory there calls makeView, which uses
        // textColor and textSize.
        readAttributes(context,attributeSet);
        // Assigned before initAnimations for the same reason: makeView builds each TextView from
        // this context.
        this.context = context;
        initAnimations();
    }

    private void initAnimations() {
        setFactory(this);
        // In the forward pair the incoming view turns from -90 to 0 degrees while the outgoing one
        // turns from 0 to 90, both sliding in the positive direction. The reverse pair mirrors the
        // angles and flips the slide direction.
        enterAnimation = createAnimation(-90, 0, true, true);
        exitAnimation = createAnimation(0, 90, false, true);
        reverseEnterAnimation = createAnimation(90, 0, true, false);
        reverseExitAnimation = createAnimation(0, -90, false, false);
        setInAnimation(enterAnimation);
        setOutAnimation(exitAnimation);
    }
    public void setHeight(float height){
        // Only makeView reads textSize, so this affects TextViews built after the call.
        textSize=height;
    }
    private Rotate3dAnimation createAnimation(float start, float end, boolean turnIn, boolean turnUp) {
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, turnIn, turnUp);
        rotation.setDuration(300);
        // With fill-after off, the last frame's matrix is dropped when the 300 ms run ends, so
        // each view returns to its untransformed layout.
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    @Override
    public View makeView() {
        TextView antv = new TextView(context);//创建内部组件 TextView
        antv.setMaxLines(1);
        antv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        antv.setTextColor(textColor);
        antv.setTextSize(textSize);
        antv.setSingleLine(true);
        antv.setEllipsize(TextUtils.TruncateAt.END);
        return antv;
    }

    /**
     * 逆时针旋转Item
     */
    public void setReverseAnimation() {
        // The identity checks skip re-setting an animation that is already installed.
        if (getInAnimation() != reverseEnterAnimation) {
            setInAnimation(reverseEnterAnimation);
        }
        if (getOutAnimation() != reverseExitAnimation) {
            setOutAnimation(reverseExitAnimation);
        }
    }

    /**
     * 恢复顺时针旋转Item
     */
    public void setDefaultAnimation() {
        if (getInAnimation() != enterAnimation) {
            setInAnimation(enterAnimation);
        }
        if (getOutAnimation() != exitAnimation) {
            setOutAnimation(exitAnimation);
        }
    }

    /**
     * 动画实现旋转
     */
    class Rotate3dAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final boolean reverse;
        private final boolean positiveDirection;
        private float centerX;
        private float centerY;
        private Camera camera;

        Rotate3dAnimation(float fromDegrees, float toDegrees, boolean reverse, boolean positiveDirection) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.reverse = reverse;
            this.positiveDirection = positiveDirection;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // The division is done in integers before widening, so a height of 41 px gives a
            // centerY of 20.0.
            centerY = getHeight() / 2;
            centerX = getWidth() / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            final float fromDegrees = this.fromDegrees;
            // The angle is blended linearly: for the enter animation (-90 to 0) at
            // interpolatedTime 0.5 this gives -45 degrees.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            final float centerX = this.centerX;
            final float centerY = this.centerY;
            final Camera camera = this.camera;
            // This sign is applied to the slide; when positiveDirection is false the vertical
            // offset is mirrored.
            final int derection = positiveDirection ? 1 : -1;
            final Matrix matrix = t.getMatrix();

            // The save and restore calls bracket this frame's changes, so translation and rotation
            // do not pile up across frames on the shared Camera.
            camera.save();
            if (reverse) {
                // Incoming views slide from -centerY*direction to 0: with centerY 20 at time 0.5
                // the offset is -10. Outgoing views slide from 0 to centerY*direction.
                camera.translate(0.0f, derection * centerY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, derection * centerY * (interpolatedTime), 0.0f);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the pivot to the origin before the camera matrix and back after it makes the
            // flip turn about the view's centre instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    public void readAttributes(Context context, AttributeSet attr) {
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.auto3d);
        // Index 1 is the size. It is read in pixels with a default of 10, passed through
        // SmartUtil.px2dp, and later applied by makeView through TextView.setTextSize, which takes
        // scaled-pixel units.
        textSize = com.scwang.smart.refresh.layout.util.SmartUtil.px2dp((int) ta.getDimension(1, 10));
        // Index 0 is the text colour.
        textColor = ta.getColor(0, Color.parseColor("#1b1a1a"));
        ta.recycle();
    }
}
