/*
 * Loads images into ImageViews: a banner loader that draws home banner items through
 * ImageLoaderFacade with a placeholder, plus static helpers that load a Uri through Glide at a
 * fixed size. displayImage first checks isActivityDestroyed so that no load starts for a finished
 * Activity; the static Glide helpers make no such check.
 */
package com.torvenix.pellanix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torvenix.pellanix.data.model.home.BmHomeBannerData;
import com.torvenix.pellanix.widget.banner.ImageLoader;
import com.xiaoheihe.gamebox.R;

public class ImageUtils extends ImageLoader {

    /**
     * 判断Context是否已失效.
     *
     * @param context Context.
     * @return Context为空，或Android平台大于等于4.2且Activity.isDestroyed()为true时返回true,否则返回false.
     */
    public static boolean isActivityDestroyed(Context context) {
        // Null counts as destroyed. Only an Activity on API 17 or above can be reported destroyed,
        // because isDestroyed exists only there; other contexts, and Activities on older releases,
        // count as alive.
        if (context == null) {
            return true;
        } else {
            if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final Activity activityInstance = (Activity) context;
                return activityInstance.isDestroyed();
            }
        }
        return false;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
       // path must be a BmHomeBannerData; any other type throws ClassCastException here.
       ImageLoaderFacade.loadUrlWithPlaceholder(context,
               ((BmHomeBannerData) path).getImgUrl(), imageView, R.drawable.banner_zhanwei);
    }

    /**
     * 加载Uri图片，设置占位图并按指定尺寸居中裁剪
     */
    public static void loadUriWithPlaceholder(Context context, int errorSize, Drawable errorHolder, ImageView imageView, Uri resourceId) {
        // errorHolder is shown while loading, and errorSize sets both width and height, so a value
        // of 120 gives a 120x120 center-cropped image.
        RequestOptions options = new RequestOptions()
                .placeholder(errorHolder)
                .override(errorSize, errorSize)
                .centerCrop();
        Glide.with(context)
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    public static void loadUriWithSize(Context context, int containerWidth,int containerHeight, ImageView imageView, Uri resourceId) {
        // The image is sized to the container with no placeholder or crop, and Glide queues it at
        // high priority.
        RequestOptions options = new RequestOptions()
                .override(containerWidth,containerHeight)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }
}
