/*
 * Static factories for common onboarding layouts: each one reads its target views' screen
 * positions with getLocationOnScreen, registers the targets as highlights on a
 * NoviceGuide.Builder, adds hint images at coordinates derived from those positions, and returns
 * the guide without showing it. Every factory sets dismissOnTouchOutside to false and clickThrough
 * to true, so a finger lift dismisses the overlay only when isTouchInView matches a highlighted
 * view, which then gets performClick(). The targets must already be laid out, since positions and
 * sizes read before layout are zero. Image coordinates follow addTipView's scheme, where negative
 * values align to the right or bottom edge.
 */
package com.pellanix.basecommonlib.widget.noviceGuide;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.pellanix.basecommonlib.widget.noviceGuide.support.HShape;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 各种类型新手引导便捷方式
 * <p>
 */
public final class NoviceGuides {

    /**
     * Selectors for showByMode; any other value falls back to the MODE_FIRST layout.
     */
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    /**
     * 不同的场景调用不同的方法
     * @param activity 上下文
     * @param targetView 要高亮显示的view
     * @param extraImg 额外的图片
     * @param mode 不同模式在不同的地方显示高亮
     * @param highLightPad 高亮区域的形状
     */
    public static NoviceGuide showByMode(Activity activity,View targetView,@DrawableRes int extraImg,int mode,@HShape int highLightPad){
        // MODE_SECOND right-aligns the image under the target via customViewWithImage; MODE_FIRST
        // and unknown modes use singleView. Either way the guide comes back unshown, so the caller
        // must call show().
        NoviceGuide guide;
        switch (mode){
            case MODE_FIRST:
                guide = singleView(activity,targetView,extraImg,highLightPad);
                break;
            case MODE_SECOND:
                guide = customViewWithImage(activity,targetView,extraImg,highLightPad);
                break;
            default:
                guide = singleView(activity,targetView,extraImg,highLightPad);
                break;
        }
        return guide;
    }

    /**
     * Delegates to threeViews: one highlight and one image per target.
     */
    public static NoviceGuide buildThreeViewGuide(Activity activity,View target1,View target2,View target3,int img1,int img2,int img3,int scrollY,@HShape int highLightPad) {
        NoviceGuide guide = threeViews(activity, target1, target2, target3, img1, img2, img3,highLightPad);

        return guide;
    }

    /**
     * Delegates to singleViewRight.
     */
    public static NoviceGuide buildSingleViewGuide(Activity activity,View targetView,int extraImg,int scrollY,@HShape int highLightPad) {
        NoviceGuide guide = singleViewRight(activity,targetView,extraImg,highLightPad);

        return guide;
    }

    /**
     * Delegates to twoViewsLower with img1 and img2.
     */
    public static NoviceGuide buildTwoViewGuideA(Activity activity,View target1,View target2,int img1,int img2,int img3,@HShape int highLightPad) {
        NoviceGuide guide = twoViewsLower(activity,target1,target2,img1,img2,highLightPad);

        return guide;
    }

    /**
     * Delegates to twoViewsNestLeft with img1 and img2.
     */
    public static NoviceGuide buildTwoViewGuideB(Activity activity,View target1,View target2,int img1,int img2,int img3,@HShape int highLightPad) {
        NoviceGuide guide = twoViewsNestLeft(activity,target1,target2,img1,img2,highLightPad);
        return guide;
    }

    /**
     * Delegates to threeViewLeftCombine.
     */
    public static NoviceGuide buildThreeViewGuideAlt(Activity activity, View target1, View target2, View target3, int img1, int img2, int img3, int scrollY, @HShape int highLightPad) {
        NoviceGuide guide = threeViewLeftCombine(activity, target1, target2, target3, img1, img2, img3,highLightPad);
        return guide;
    }

    /**
     * Delegates to twoViewsInline with img1 and img2.
     */
    public static NoviceGuide buildTwoViewGuideC(Activity activity, View target1, View target2, int img1, int img2, int img3, @HShape int highLightPad) {
        NoviceGuide guide = twoViewsInline(activity, target1, target2, img1, img2, highLightPad);
        return guide;
    }

    public static NoviceGuide buildTwoViewGuideBelow(Activity activity, View target1, View target2, int img1, int img2, @HShape int highLightPad) {
        int[] twoPositions = new int[2];
        int[] thPositions = new int[2];
        target1.getLocationOnScreen(twoPositions);
        target2.getLocationOnScreen(thPositions);
        // Both targets are highlighted with an offset of 7.
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlightWithOffset(target1, highLightPad,7).addHighlightWithOffset(target2,highLightPad,7);
        // img1's left edge sits at target1's right edge, with its top a 40 dp value from
        // AutoSizeUtils.dp2px above target1's top; img2 is centred horizontally by
        // Integer.MAX_VALUE and starts 5 dp below target2's bottom. A target1 at x 300 that is 80
        // wide gives img1 an x of 380.
        builder.addImage(img1,
                Math.round(twoPositions[0] + target1.getWidth()),
                Math.round(twoPositions[1] - AutoSizeUtils.dp2px(activity,40)))
                .addImage(img2,
                        Integer.MAX_VALUE,
                        Math.round(thPositions[1] + target2.getHeight() + AutoSizeUtils.dp2px(activity,5)))
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }

    public static NoviceGuide buildLeftGuide(Activity activity, View drawerView, int target1) {
        int[] circles = new int[2];
        drawerView.getLocationOnScreen(circles);
        int x = circles[0];
        int y = circles[1];
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Shape value 3 is passed as is, with an offset of 6, rather than a shape chosen by the
        // caller.
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlightWithOffset(drawerView, 3,6);
        // The image starts 31 dp right of the view's left edge and two view heights below its top:
        // a view at y 200 with height 60 gives y = 320.
        builder.addImage(target1, x + AutoSizeUtils.dp2px(activity,31), y + drawerView.getHeight() * 2)
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }

    public static NoviceGuide buildBelowGuide(Activity activity, View toggleView, int target1) {
        int[] circles = new int[2];
        toggleView.getLocationOnScreen(circles);
        int x = circles[0];
        int y = circles[1];
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Fixed shape value 3 with an offset of 5.
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlightWithOffset(toggleView, 3,5);
        // The image starts 15 dp right of the view's left edge and 5 dp below its bottom edge.
        builder.addImage(target1, x + AutoSizeUtils.dp2px(activity,15), y + toggleView.getHeight() + AutoSizeUtils.dp2px(activity,5))
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }

    private static NoviceGuide customViewWithImage(Activity activity, View toggleView, int target1,@HShape int highLightPad) {
        int[] circles = new int[2];
        toggleView.getLocationOnScreen(circles);
        int x = circles[0];
        int y = circles[1];
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width in pixels from the default display, used to turn the target's centre into a
        // right margin.
        int screenWidth = metrics.widthPixels;
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlight(toggleView, highLightPad);
        // A negative x makes addTipView right-align the image with rightMargin = screenWidth -
        // centre, so the image's right edge lands on the target's horizontal centre: width 1080, x
        // 900 and view width 100 give centre 950, x = -130 and a right margin of 130. The top sits
        // at the target's bottom.
        builder.addImage(target1, -(screenWidth - (x + toggleView.getWidth() / 2)), y + toggleView.getHeight())
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }

    public static NoviceGuide buildAtPosition(Activity activity, View toggleView, int target1,@HShape int highLightPad,int extraX, int extraY) {
        int[] circles = new int[2];
        toggleView.getLocationOnScreen(circles);
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlight(toggleView, highLightPad);
        // extraX and extraY are used as given, so addTipView's rules apply directly.
        builder.addImage(target1, extraX, extraY)
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }
    public static NoviceGuide buildAtPositionWithOffset(Activity activity, View toggleView, int target1,@HShape int highLightPad,int extraX, int extraY,boolean offsetParentY) {
        int[] circles = new int[2];
        toggleView.getLocationOnScreen(circles);
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlight(toggleView, highLightPad);
        // With offsetParentY, extraY becomes relative to the target's top: top 400 plus 60 gives
        // 460. A negative extraY can turn positive here, as -50 with top 400 gives 350, which is
        // then a top margin rather than a bottom alignment.
        if(offsetParentY)
            extraY += circles[1];
        builder.addImage(target1, extraX, extraY)
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }
    public static NoviceGuide buildAtPositionWithPadding(Activity activity, View toggleView, int target1,@HShape int highLightPad,int extraX, int extraY,boolean offsetParentY,int shapePadding) {
        int[] circles = new int[2];
        toggleView.getLocationOnScreen(circles);
        // Same as buildAtPositionWithOffset, except that the highlight takes shapePadding as its
        // offset.
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlightWithOffset(toggleView, highLightPad,shapePadding);
        if(offsetParentY)
            extraY += circles[1];
        builder.addImage(target1, extraX, extraY)
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }

    private static NoviceGuide singleView(Activity activity, View toggleView, int target1,@HShape int highLightPad) {
        int[] circles = new int[2];
        toggleView.getLocationOnScreen(circles);
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlight(toggleView, highLightPad);
        // getWidth() / 2 is integer division, so the image's left edge is the target's centre
        // rounded down and its top is the target's bottom: a target at (200, 300) sized 101x40
        // gives (250, 340).
        builder.addImage(target1, Math.round(circles[0] + toggleView.getWidth() / 2), Math.round(circles[1] + toggleView.getHeight()))
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }

    private static NoviceGuide threeViewLeftCombine(Activity activity, View target1, View target2, View target3, int img1, int img2, int img3,@HShape int highLightPad) {
        int[] iconPos = new int[2];
        int[] itemPos = new int[2];
        int[] buyPos = new int[2];
        target1.getLocationOnScreen(iconPos);
        target2.getLocationOnScreen(itemPos);
        target3.getLocationOnScreen(buyPos);
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlight(target1, highLightPad).addHighlight(target2,highLightPad).addHighlight(target3,highLightPad);
        // Each y divides the whole bottom coordinate, not only the height: top 520 with height 40
        // gives (int)(560 / 1.8) = 311 for img1. img2 starts a sixth of target2's width in, at its
        // bottom. img3 starts a twentieth of target3's width in, less 100 px, so x 600 and width
        // 200 give 510, and its y is the bottom divided by 1.2.
        builder.addImage(img1,
                Math.round(iconPos[0] + target1.getWidth() / 2),
                (int) (Math.round(iconPos[1] + target1.getHeight()) / 1.8))
                .addImage(img2,
                        Math.round(itemPos[0] + target2.getWidth() / 6),
                        Math.round(itemPos[1] + target2.getHeight()))
                .addImage(img3,
                        Math.round(buyPos[0] + target3.getWidth() / 20 - 100),
                        (int) (Math.round(buyPos[1] + target3.getHeight()) / 1.2))
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }

    private static NoviceGuide twoViewsInline(Activity activity, View target1, View target2, int img1, int img2,@HShape int highLightPad) {
        int[] twoPositions = new int[2];
        int[] thPositions = new int[2];
        target1.getLocationOnScreen(twoPositions);
        target2.getLocationOnScreen(thPositions);
        // Both highlights use an offset of 3.
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlightWithOffset(target1, highLightPad,3).addHighlightWithOffset(target2,highLightPad,3);
        // Each image's left edge is at its target's horizontal centre and its top one target
        // height above the target's top: top 800 with height 60 gives 740. A target whose top is
        // smaller than its height yields a negative y, which addTipView treats as a bottom margin.
        builder.addImage(img1,
                twoPositions[0] + target1.getWidth() / 2,
                twoPositions[1] - target1.getHeight())
                .addImage(img2,
                        thPositions[0] + target2.getWidth() / 2,
                        thPositions[1] - target2.getHeight())
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }

    private static NoviceGuide threeViews(Activity activity, View target1, View target2, View target3, int img1, int img2, int img3,@HShape int highLightPad) {
        int[] itemPos = new int[2];
        int[] buyPos = new int[2];
        int[] twoPositions = new int[2];
        target1.getLocationOnScreen(twoPositions);
        target2.getLocationOnScreen(itemPos);
        target3.getLocationOnScreen(buyPos);
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlight(target1, highLightPad).addHighlight(target2,highLightPad).addHighlight(target3,highLightPad);
        // Each image's left edge is at its target's right edge, and y is the target's bottom
        // divided by 1.3 for the first two and by 1.2 for the third: top 1000 with height 100
        // gives (int)(1100 / 1.3) = 846.
        builder.addImage(img1, Math.round(twoPositions[0] + target1.getWidth()), (int) (Math.round(twoPositions[1] + target1.getHeight()) / 1.3))
                .addImage(img2, Math.round(itemPos[0] + target2.getWidth()), (int) (Math.round(itemPos[1] + target2.getHeight()) / 1.3))
                .addImage(img3, Math.round(buyPos[0] + target3.getWidth()), (int) (Math.round(buyPos[1] + target3.getHeight()) / 1.2))
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }

    private static NoviceGuide singleViewRight(Activity activity, View target1, int img1,@HShape int highLightPad) {
        int[] priceCoinPos = new int[2];
        target1.getLocationOnScreen(priceCoinPos);
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlight(target1, highLightPad);
        // Dividing by 1.2 makes this a double division: width 120 gives 100.0, so a target at x 50
        // yields round(150.0) = 150; the top is the target's bottom edge.
        builder.addImage(img1, (int) Math.round(priceCoinPos[0] + target1.getWidth() / 1.2), Math.round(priceCoinPos[1] + target1.getHeight()))
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }

    private static NoviceGuide twoViewsNestLeft(Activity activity, View target1, View target2, int img1, int img2,@HShape int highLightPad) {
        int[] priceCoinPos = new int[2];
        int[] selectThreePos = new int[2];
        target1.getLocationOnScreen(priceCoinPos);
        target2.getLocationOnScreen(selectThreePos);
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlight(target1, highLightPad).addHighlight(target2,highLightPad);
        // Same scheme as threeViews for two targets, with divisors 1.3 and 1.36 on the bottom
        // coordinate.
        builder.addImage(img1, Math.round(priceCoinPos[0] + target1.getWidth()), (int) (Math.round(priceCoinPos[1] + target1.getHeight()) / 1.3))
                .addImage(img2, Math.round(selectThreePos[0] + target2.getWidth()), (int) (Math.round(selectThreePos[1] + target2.getHeight()) / 1.36))
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);

        return builder.build();
    }

    private static NoviceGuide twoViewsLower(Activity activity, View target1, View target2, int img1, int img2,@HShape int highLightPad) {
        int[] priceCoinPos = new int[2];
        int[] circlePos = new int[2];
        target1.getLocationOnScreen(priceCoinPos);
        target2.getLocationOnScreen(circlePos);
        NoviceGuide.Builder builder = new NoviceGuide.Builder(activity).addHighlight(target1, highLightPad).addHighlight(target2,highLightPad);
        // Same scheme with divisors 1.2 and 1.15: a bottom of 1000 gives 833 for img1 and 869 for
        // img2.
        builder.addImage(img1, Math.round(priceCoinPos[0] + target1.getWidth()), (int) (Math.round(priceCoinPos[1] + target1.getHeight()) / 1.2))
                .addImage(img2, Math.round(circlePos[0] + target2.getWidth()), (int) (Math.round(circlePos[1] + target2.getHeight()) / 1.15))
                .setDismissOnTouchOutside(false)
                .setClickThrough(true);
        return builder.build();
    }
}
