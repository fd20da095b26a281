/*
 * Static helpers that build a Guide for one, two or three target views. Each reads the targets'
 * on-screen position and size, registers every target with Guide.Builder.addHighLight using the
 * caller's shape, and adds one tip image per target at coordinates worked out from those
 * measurements. The public methods either pick a placement by code (selectGuide) or forward
 * straight to a private builder with a fixed formula, and every chain ends with
 * setCancelable(false) and setAutoDismiss(true) before build(). The readings come from
 * getLocationOnScreen and getWidth/getHeight, so the targets must already be laid out, or the
 * numbers read as zero.
 */
package com.torvenix.pellanix.widget.noviceGuide;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.pellanix.basecommonlib.widget.noviceGuide.support.HShape;

/**
 * 出现位置
 * <p>
 * 1：目标控件的下方（默认）
 * <p>
 * 2：目标控件的上方
 */
public final class GuideFactory {

    /**
     * Codes for selectGuide's pos argument: MODE_FIRST uses the bottom-centre placement of
     * createBelowTarget, and MODE_SECOND uses the offsets of createAboveTarget.
     */
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    /**
     * Any pos other than MODE_SECOND, including unknown codes, falls through to createBelowTarget,
     * so an unrecognised value behaves like MODE_FIRST.
     */
    public static Guide selectGuide(Activity activity, View view, @DrawableRes int layoutId, int pos, @HShape int shape) {
        switch (pos) {
            case MODE_FIRST:
                return createBelowTarget(activity, view, layoutId, shape);
            case MODE_SECOND:
                return createAboveTarget(activity, view, layoutId, shape);

            default:
                return createBelowTarget(activity, view, layoutId, shape);
        }
    }

    /**
     * Forwards to createOffsetRight with viewId as the tip image.
     */
    public static Guide createSingle(Activity context, View view, int viewId, int xOffset, @HShape int shape) {
        return GuideFactory.createOffsetRight(context, view, viewId, shape);
    }

    /**
     * Forwards to createPairAbove, with views_0 and views_1 as the left and right targets and
     * viewId1 and viewId2 as their tips.
     */
    public static Guide createPairA(Activity context, View views_0, View views_1, int viewId1, int viewId2, int viewId3, @HShape int shape) {
        return GuideFactory.createPairAbove(context, views_0, views_1, viewId1, viewId2, shape);
    }

    /**
     * Forwards to createTripleSeparate, pairing views_0, views_1 and views_2 with viewId1, viewId2
     * and viewId3 in that order.
     */
    public static Guide createTripleA(Activity context, View views_0, View views_1, View views_2, int viewId1, int viewId2,
                                      int viewId3, int viewId4, @HShape int shape) {
        return GuideFactory.createTripleSeparate(context, views_0, views_1, views_2, viewId1, viewId2, viewId3, shape);
    }

    /**
     * Forwards to createPairBelow, with the same pairing of views and tip ids as createPairA.
     */
    public static Guide createPairB(Activity context, View views_0, View views_1, int viewId1, int viewId2, int viewId3, @HShape int shape) {
        return GuideFactory.createPairBelow(context, views_0, views_1, viewId1, viewId2, shape);
    }

    /**
     * Forwards to createPair, with views_0 as the first target and views_1 as the second.
     */
    public static Guide createPairC(Activity context, View views_0, View views_1, int viewId1, int viewId2, int viewId3, @HShape int shape) {
        return GuideFactory.createPair(context, views_0, views_1, viewId1, viewId2, shape);
    }

    /**
     * Forwards to createTripleWithOffsets, pairing the three views with viewId1 to viewId3 in
     * order.
     */
    public static Guide createForThreeTargets(Activity context, View views_0, View views_1, View views_2, int viewId1,
                                              int viewId2, int viewId3, int viewId4, @HShape int shape) {
        return GuideFactory.createTripleWithOffsets(context, views_0, views_1, views_2, viewId1, viewId2, viewId3, shape);
    }

    /**
     * Passes xOffset and yi to addTipImage exactly as given, so the caller supplies the tip
     * coordinates directly.
     */
    public static Guide createAtPosition(Activity context, View view, int viewId, @HShape int shape, int xOffset, int yi) {
        int[] gl1 = new int[2];
        view.getLocationOnScreen(gl1);
        return new Guide.Builder(context)
                .addHighLight(view, shape)
                .addTipImage(viewId, xOffset, yi)
                .setCancelable(false)
                .setAutoDismiss(true)
                .build();
    }

    /**
     * With ya true, yi 20 and a target whose top is at screen y 300, the tip y becomes 320. With
     * ya false it stays 20.
     */
    public static Guide createAtPositionOptionalOffset(Activity context, View view, int viewId, @HShape int shape,
                                                       int xOffset, int yi, boolean ya) {
        int[] gl = new int[2];
        view.getLocationOnScreen(gl);
        // 需要时把目标控件的纵坐标加到给定的偏移上
        int yo = ya ? yi + gl[1] : yi;
        return new Guide.Builder(context)
                .addHighLight(view, shape)
                .addTipImage(viewId, xOffset, yo)
                .setCancelable(false)
                .setAutoDismiss(true)
                .build();
    }

    /**
     * Tip y is the target's bottom edge, and tip x is the negated distance from the target's
     * horizontal centre to the right edge of the screen.
     */
    private static Guide createAboveTarget(Activity context, View targetView, int imageRes, @HShape int shape) {
        int[] viewXY = new int[2];
        targetView.getLocationOnScreen(viewXY);
        int targetX = viewXY[0];
        int targetY = viewXY[1];
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // On a 1080-pixel-wide screen, a 200-wide target at x 300 has its centre at 400, giving
        // xOffset -(1080 - 400) = -680. width/2 uses integer division.
        int xOffset = -(screenWidth - (targetX + targetView.getWidth() / 2));
        int yOffset = targetY + targetView.getHeight();

        return new Guide.Builder(context)
                .addHighLight(targetView, shape)
                .addTipImage(imageRes, xOffset, yOffset)
                .setCancelable(false)
                .setAutoDismiss(true)
                .build();
    }

    /**
     * The tip goes at the target's bottom centre: x is left + width/2 (integer division) and y is
     * top + height.
     */
    private static Guide createBelowTarget(Activity context, View targetView, int imageRes, @HShape int shape) {
        int[] viewXY = new int[2];
        targetView.getLocationOnScreen(viewXY);
        int targetX = viewXY[0], targetY = viewXY[1];
        return new Guide.Builder(context)
                .addHighLight(targetView, shape)
                .addTipImage(imageRes, Math.round(targetX + targetView.getWidth() / 2), Math.round(targetY + targetView.getHeight()))
                .setCancelable(false)
                .setAutoDismiss(true)
                .build();
    }

    /**
     * x is left + width/1.2, rounded, which is about five-sixths of the way across. A 120-wide
     * target at x 100 gives 200. y is the bottom edge.
     */
    private static Guide createOffsetRight(Activity context, View targetView, int imageRes, @HShape int shape) {
        int[] viewXY = new int[2];
        targetView.getLocationOnScreen(viewXY);
        int targetX = viewXY[0], targetY = viewXY[1];
        return new Guide.Builder(context)
                .addHighLight(targetView, shape)
                .addTipImage(imageRes, (int) Math.round(targetX + targetView.getWidth() / 1.2), Math.round(targetY + targetView.getHeight()))
                .setCancelable(false)
                .setAutoDismiss(true)
                .build();
    }

    /**
     * Both tips sit at their target's right edge. y is the whole bottom-edge screen coordinate
     * divided by 1.2 (left) or 1.15 (right) and truncated, not just the height. A bottom edge of
     * 360 gives 300 on the left and 313 on the right.
     */
    private static Guide createPairAbove(Activity context, View leftTarget, View rightTarget, int leftTip, int rightTip,
                                         @HShape int shape) {
        int[] leftXY = new int[2];
        int[] rightXY = new int[2];
        leftTarget.getLocationOnScreen(leftXY);
        rightTarget.getLocationOnScreen(rightXY);
        return new Guide.Builder(context)
                .addHighLight(leftTarget, shape)
                .addHighLight(rightTarget, shape)
                .addTipImage(leftTip, Math.round(leftXY[0] + leftTarget.getWidth()), (int) (Math.round(leftXY[1] + leftTarget.getHeight()) / 1.2))
                .addTipImage(rightTip, Math.round(rightXY[0] + rightTarget.getWidth()), (int) (Math.round(rightXY[1] + rightTarget.getHeight()) / 1.15))
                .setCancelable(false)
                .setAutoDismiss(true)
                .build();
    }

    /**
     * Same layout as createPairAbove, but with divisors 1.3 and 1.36. A bottom edge of 390 gives
     * 300 for the left tip and 286 for the right tip.
     */
    private static Guide createPairBelow(Activity context, View leftTarget, View rightTarget, int leftTip, int rightTip,
                                         @HShape int shape) {
        int[] leftXY = new int[2];
        int[] rightXY = new int[2];
        leftTarget.getLocationOnScreen(leftXY);
        rightTarget.getLocationOnScreen(rightXY);
        return new Guide.Builder(context)
                .addHighLight(leftTarget, shape)
                .addHighLight(rightTarget, shape)
                .addTipImage(leftTip, Math.round(leftXY[0] + leftTarget.getWidth()), (int) (Math.round(leftXY[1] + leftTarget.getHeight()) / 1.3))
                .addTipImage(rightTip, Math.round(rightXY[0] + rightTarget.getWidth()), (int) (Math.round(rightXY[1] + rightTarget.getHeight()) / 1.36))
                .setCancelable(false)
                .setAutoDismiss(true)
                .build();
    }

    /**
     * The first tip sits at targetOne's horizontal centre, with y equal to its bottom edge divided
     * by 1.8 (bottom 540 gives 300). The second sits one sixth of the way across targetTwo, at its
     * bottom edge; integer division means a 100-wide view adds 16.
     */
    private static Guide createPair(Activity context, View targetOne, View targetTwo, int tipLeft, int tipRight,
                                    @HShape int shape) {
        int[] viewOneXY = new int[2];
        int[] viewTwoXY = new int[2];
        targetOne.getLocationOnScreen(viewOneXY);
        targetTwo.getLocationOnScreen(viewTwoXY);
        return new Guide.Builder(context)
                .addHighLight(targetOne, shape)
                .addHighLight(targetTwo, shape)
                .addTipImage(tipLeft, Math.round(viewOneXY[0] + targetOne.getWidth() / 2), (int) (Math.round(viewOneXY[1] + targetOne.getHeight()) / 1.8))
                .addTipImage(tipRight, Math.round(viewTwoXY[0] + targetTwo.getWidth() / 6), Math.round(viewTwoXY[1] + targetTwo.getHeight()))
                .setCancelable(false)
                .setAutoDismiss(true)
                .build();
    }

    /**
     * The first two tips follow createPair's formulas. The third starts at width/20 past views_2's
     * left edge, moves 100 pixels left, and takes y = bottom/1.2. For example, left 500 and width
     * 200 give x 410.
     */
    private static Guide createTripleWithOffsets(Activity context, View views_0, View views_1, View views_2,
                                                 int viewId1, int viewId2, int viewId3, @HShape int shape) {
        int[] gl = new int[2];
        int[] gl_1 = new int[2];
        int[] gl_2 = new int[2];
        views_0.getLocationOnScreen(gl);
        views_1.getLocationOnScreen(gl_1);
        views_2.getLocationOnScreen(gl_2);
        return new Guide.Builder(context)
                .addHighLight(views_0, shape)
                .addHighLight(views_1, shape)
                .addHighLight(views_2, shape)
                .addTipImage(viewId1, Math.round(gl[0] + views_0.getWidth() / 2), (int) (Math.round(gl[1] + views_0.getHeight()) / 1.8))
                .addTipImage(viewId2, Math.round(gl_1[0] + views_1.getWidth() / 6), Math.round(gl_1[1] + views_1.getHeight()))
                .addTipImage(viewId3, Math.round(gl_2[0] + views_2.getWidth() / 20 - 100), (int) (Math.round(gl_2[1] + views_2.getHeight()) / 1.2))
                .setCancelable(false)
                .setAutoDismiss(true)
                .build();
    }

    /**
     * Each tip sits at its target's right edge, with y equal to the bottom edge divided by 1.3,
     * 1.3 and 1.2 and truncated.
     */
    private static Guide createTripleSeparate(Activity context, View firstTarget, View secondTarget, View thirdTarget,
                                              int tipOne, int tipTwo, int tipThree, @HShape int shape) {
        int[] firstXY = new int[2];
        int[] secondXY = new int[2];
        int[] thirdXY = new int[2];
        firstTarget.getLocationOnScreen(firstXY);
        secondTarget.getLocationOnScreen(secondXY);
        thirdTarget.getLocationOnScreen(thirdXY);
        return new Guide.Builder(context)
                .addHighLight(firstTarget, shape)
                .addHighLight(secondTarget, shape)
                .addHighLight(thirdTarget, shape)
                .addTipImage(tipOne, Math.round(firstXY[0] + firstTarget.getWidth()), (int) (Math.round(firstXY[1] + firstTarget.getHeight()) / 1.3))
                .addTipImage(tipTwo, Math.round(secondXY[0] + secondTarget.getWidth()), (int) (Math.round(secondXY[1] + secondTarget.getHeight()) / 1.3))
                .addTipImage(tipThree, Math.round(thirdXY[0] + thirdTarget.getWidth()), (int) (Math.round(thirdXY[1] + thirdTarget.getHeight()) / 1.2))
                .setCancelable(false)
                .setAutoDismiss(true)
                .build();
    }
}
