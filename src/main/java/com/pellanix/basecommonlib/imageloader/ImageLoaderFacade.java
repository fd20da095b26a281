/*
 * Gives callers one static entry point for image work. Each load, cache and avatar method forwards
 * its arguments unchanged to the GlideImageLoader method of the same name, so context checks,
 * default options and the Referer header all come from there. The remaining two methods load
 * nothing: they build rounded background drawables with DrawableCreator and size them with
 * AutoSizeUtils. The class holds no state.
 */
package com.pellanix.basecommonlib.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.pellanix.basecommonlib.R;
import com.bumptech.glide.request.RequestListener;
import com.noober.background.drawable.DrawableCreator;

import java.io.File;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 图片加载管理，使用外观模式
 */

public class ImageLoaderFacade {

    public static void loadResource(Context context, int resourceId, ImageView imageView) {
        GlideImageLoader.loadResource(context, resourceId, imageView);
    }

    public static void loadUrl(Context context, String url, ImageView imageView) {
        // Uses GlideImageLoader's defaults: color placeholder and error image, plus full disk
        // caching.
        GlideImageLoader.loadUrl(context, url, imageView);
    }

    public static void loadUrlWithoutOptions(Context context, String url, ImageView imageView) {
        // Forwards to the variant that applies no options, so there is no placeholder or error
        // drawable and Glide's default caching is used.
        GlideImageLoader.loadUrlWithoutOptions(context, url, imageView);
    }

    public static void loadFileWithPlaceholder(Context context, File file, ImageView imageView, int default_img) {
        GlideImageLoader.loadFileWithPlaceholder(context, file, imageView, default_img);
    }

    public static void loadUrlWithPlaceholder(Context context, String url, ImageView imageView, int default_img) {
        // A default_img of -1 makes GlideImageLoader drop all options; any other value replaces
        // the placeholder and error image.
        GlideImageLoader.loadUrlWithPlaceholder(context, url, imageView, default_img);
    }

    public static void loadUrlBlurred(Context context, String url, ImageView imageView, int default_img) {
        GlideImageLoader.loadUrlBlurred(context, url, imageView, default_img);
    }

    public static void loadUrlWithListener(Context context, String url, ImageView imageView, int default_img, RequestListener<Drawable> listener) {
        // The listener's return values decide whether Glide still puts the result or the error
        // drawable on the view.
        GlideImageLoader.loadUrlWithListener(context, url, imageView, default_img, listener);
    }

    public static void loadUrlCenterCropThumbnail(Context context, String url, ImageView imageView, int default_img) {
        GlideImageLoader.loadUrlCenterCropThumbnail(context, url, imageView, default_img);
    }

    public static void loadFragmentUrl(Fragment fragment, String url, ImageView imageView) {
        // Fragment loads return without doing anything when fragment.getContext() is null, and
        // their requests follow the fragment's lifecycle.
        GlideImageLoader.loadFragmentUrl(fragment, url, imageView);
    }

    public static void loadFragmentUrlHidingLayout(Fragment fragment, String url, ImageView imageView, RelativeLayout layout) {
        // The layout is set to GONE on failure and is never made visible again by this call.
        GlideImageLoader.loadFragmentUrlHidingLayout(fragment, url, imageView, layout);
    }

    public static void loadFragmentUrlWithPlaceholder(Fragment fragment, String url, ImageView imageView, int default_img) {
        // default_img is used only as the error image here; the placeholder stays the default
        // color.
        GlideImageLoader.loadFragmentUrlWithPlaceholder(fragment, url, imageView, default_img);
    }

    public static void loadAvatar(Context mContext, String url, ImageView iv_head) {
        // Despite its name, url is parsed as an avatar index: null, "" or "0" give header_1, other
        // numbers map through getHeaderDrawable, and non-numeric text throws
        // NumberFormatException.
        GlideImageLoader.loadAvatar(mContext, url, iv_head);
    }

    public static void loadDefaultAvatar(Context mContext, String url, ImageView iv_head) {
        GlideImageLoader.loadDefaultAvatar(mContext, url, iv_head);
    }

    public static void loadResourceCircle(Context mContext, int resID, ImageView iv_head) {
        GlideImageLoader.loadResourceCircle(mContext, resID, iv_head);
    }

    public static void loadUrlCircle(Context mContext, String url, ImageView iv_head) {
        GlideImageLoader.loadUrlCircle(mContext, url, iv_head);
    }

    public static void loadUrlCircleWithPlaceholder(Context mContext, String url, ImageView iv_head, int drawableID) {
        GlideImageLoader.loadUrlCircleWithPlaceholder(mContext, url, iv_head, drawableID);
    }

    public static void loadFragmentUrlCircle(Fragment fragment, String url, ImageView iv_head) {
        GlideImageLoader.loadFragmentUrlCircle(fragment, url, iv_head);
    }

    public static void loadFragmentUrlCircleWithPlaceholder(Fragment fragment, String url, ImageView iv_head, int drawableID) {
        GlideImageLoader.loadFragmentUrlCircleWithPlaceholder(fragment, url, iv_head, drawableID);
    }

    public static void loadResourceRounded(Context context, int resourceId, ImageView imageView) {
        // The radius is fixed at 10, while the URL overload without a radius uses 5.
        GlideImageLoader.loadResourceRounded(context, resourceId, imageView);
    }

    public static void loadResourceRounded(Context context, int resourceId, ImageView imageView, int radius) {
        GlideImageLoader.loadResourceRounded(context, resourceId, imageView, radius);
    }

    public static void loadUrlRounded(Context context, String url, ImageView imageView) {
        GlideImageLoader.loadUrlRounded(context, url, imageView);
    }

    public static void loadUrlRoundedDefaultOpts(Context context, String url, ImageView imageView, int radius) {
        GlideImageLoader.loadUrlRoundedDefaultOpts(context, url, imageView, radius);
    }

    public static void loadUrlRounded(Context context, String url, ImageView imageView, int radius, int drawableID) {
        // A drawableID of -1 removes the placeholder and error image but keeps caching and
        // rounding.
        GlideImageLoader.loadUrlRounded(context, url, imageView, radius, drawableID);
    }

    public static void loadUrlThumbnailWithPlaceholder(Context context, String url, ImageView imageView, float thumbSizeMultiplier, int defaultImage) {
        // thumbSizeMultiplier must lie between 0 and 1 or Glide throws.
        GlideImageLoader.loadUrlThumbnailWithPlaceholder(context, url, imageView, thumbSizeMultiplier, defaultImage);
    }

    public static void loadUrlThumbnail(Context context, String url, ImageView imageView, float thumbSizeMultiplier) {
        GlideImageLoader.loadUrlThumbnail(context, url, imageView, thumbSizeMultiplier);
    }

    public static void loadGif(Context context, String url, ImageView imageView) {
        GlideImageLoader.loadGif(context, url, imageView);
    }

    public static void loadResourceThumbnail(Context context, int resourceId, ImageView imageView, float thumbSizeMultiplier) {
        GlideImageLoader.loadResourceThumbnail(context, resourceId, imageView, thumbSizeMultiplier);
    }

    public static void loadFragmentUrlRounded(Fragment fragment, String url, ImageView imageView, int radius) {
        GlideImageLoader.loadFragmentUrlRounded(fragment, url, imageView, radius);
    }

    public static void loadFragmentUrlRounded(Fragment fragment, String url, ImageView imageView, int radius, int drawableID) {
        // Unlike the Context overload, -1 gets no special handling here and is passed on as the
        // placeholder and error image.
        GlideImageLoader.loadFragmentUrlRounded(fragment, url, imageView, radius, drawableID);
    }

    public static void loadFragmentUrlThumbnail(Fragment fragment, String url, ImageView imageView, float thumbSizeMultiplier) {
        GlideImageLoader.loadFragmentUrlThumbnail(fragment, url, imageView, thumbSizeMultiplier);
    }

    public static void loadFragmentUrlThumbnailWithPlaceholder(Fragment fragment, String url, ImageView imageView, float thumbSizeMultiplier, int defaultImage) {
        GlideImageLoader.loadFragmentUrlThumbnailWithPlaceholder(fragment, url, imageView, thumbSizeMultiplier, defaultImage);
    }

    public static int getHeaderDrawable(int index) {
        return GlideImageLoader.getHeaderDrawable(index);
    }

    public static void clearMemory(Context context) {
        GlideImageLoader.clearMemory(context);
    }
    public static void clearDiskCache(Context context) {
        // Glide requires this call to run off the main thread.
        GlideImageLoader.clearDiskCache(context);
    }

    /**
     * 白色填充、带描边的圆角背景
     *
     * @param color   描边颜色
     * @param corners 圆角大小(dp)
     */
    public static Drawable createStrokeDrawable(Context context, int color, int corners) {
        // corners is given in dp and converted with AutoSizeUtils.dp2px, and the stroke width is
        // fixed at 1 dp. The white fill is resolved from a resource, while color is used as-is for
        // the stroke.
        return new DrawableCreator.Builder()
                .setCornersRadius(AutoSizeUtils.dp2px(context, corners))
                .setSolidColor(context.getResources().getColor(R.color.white))
                .setStrokeColor(color)
                .setStrokeWidth(AutoSizeUtils.dp2px(context, 1))
                .build();
    }

    /**
     * 填充颜色的圆角背景
     *
     * @param color 填充及描边颜色
     */
    public static Drawable createSolidDrawable(Context context, int color) {
        // The radius comes from a dimension resource, which getDimension returns in pixels. The
        // stroke color equals the fill color and no stroke width is set here.
        return new DrawableCreator.Builder()
                .setCornersRadius(context.getResources().getDimension(R.dimen.dp8))
                .setSolidColor(color)
                .setStrokeColor(color)
                .build();
    }
}
