/*
 * Builds a new GradientDrawable on every call, so a caller may change one without affecting any
 * other. The public methods are aliases over two private builders: solid fills the shape with the
 * colour, and stroke draws only a 1 dp border in it. Sizes go from dp to pixels through
 * AutoSizeUtils.dp2px, and image loading is handed to ImageLoaderFacade.
 */
package com.melvoto.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Rounded backgrounds built in code for tags, labels and buttons: filled ones, and outlined ones
 * whose text is drawn in the outline's colour. Radii are in dp.
 */
public class DrawableUtils {

    /**
     * Used by the two-argument builders; for example, at 3 px per dp this corner becomes 6 px.
     */
    private static final int DEFAULT_RADIUS = 2;
    private static final int STROKE_WIDTH = 1;

    public static GradientDrawable createBackground(Context context, int color) {
        return solid(context, color, DEFAULT_RADIUS);
    }

    public static GradientDrawable createBackground(Context context, int color, int radius) {
        return solid(context, color, radius);
    }

    public static GradientDrawable createRoundedSolidDrawable(Context context, int color) {
        return solid(context, color, DEFAULT_RADIUS);
    }

    public static GradientDrawable createRoundRectDrawable(Context context, int color, int radius) {
        return solid(context, color, radius);
    }

    /**
     * Despite the name, this method and the next two give the outlined form, not a fill.
     */
    public static GradientDrawable createRoundedBackground(Context context, int color, int radius) {
        return stroke(context, color, radius);
    }

    public static GradientDrawable getRoundedDrawable(Context context, int color, int radius) {
        return stroke(context, color, radius);
    }

    public static GradientDrawable createRoundedStrokeDrawable(Context context, int color, int radius) {
        return stroke(context, color, radius);
    }

    /** Loads the picture at url into the view, showing the placeholder until it arrives. */
    public static void showImage(Activity activity, ImageView imageView, int placeholder, String url) {
        // The facade takes the url before the view, so the arguments are reordered here.
        ImageLoaderFacade.loadUrlWithPlaceholder(activity, url, imageView, placeholder);
    }

    private static GradientDrawable solid(Context context, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(AutoSizeUtils.dp2px(context, radius));
        return drawable;
    }

    /**
     * No fill colour is set, so the area inside the border stays transparent.
     */
    private static GradientDrawable stroke(Context context, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(AutoSizeUtils.dp2px(context, STROKE_WIDTH), color);
        drawable.setCornerRadius(AutoSizeUtils.dp2px(context, radius));
        return drawable;
    }
}
