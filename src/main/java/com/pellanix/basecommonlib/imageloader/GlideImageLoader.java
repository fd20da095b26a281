/*
 * Wraps Glide so UI code can load a drawable resource, a URL, a file or a GIF into an ImageView
 * with one static call. Each load method checks isContextDestroyed, either itself or through the
 * loader it calls. It returns silently for a null context or a destroyed Activity. Otherwise it
 * builds a request, mostly starting from defaultRequestOptions (color placeholder, color error
 * image, full disk caching) and adding a custom placeholder or a rounded, circular, blurred or
 * thumbnail variant. Every URL string passes through toGlideUrl, which attaches a fixed Referer
 * header. Fragment overloads give the Fragment to Glide.with, and the avatar helpers turn a
 * numeric string into a bundled drawable through getHeaderDrawable.
 */
package com.pellanix.basecommonlib.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pellanix.basecommonlib.R;
import com.pellanix.basecommonlib.utils.RoundCornerTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Glide 图片加载工具类
 */

public class GlideImageLoader {

    /**
     * Glide.get returns the process-wide Glide instance, so this empties the memory cache for
     * every request in the app, not only for this context's.
     */
    public static void clearMemory(Context context) {
        if (isContextDestroyed(context)) return;
        Glide.get(context).clearMemory();//清理内存缓存  可以在UI主线程中进行
    }

    /**
     * This clears the disk cache of the shared Glide instance. Glide asserts that this call runs
     * on a background thread and throws if it is made on the main thread.
     */
    public static void clearDiskCache(Context context) {
        if (isContextDestroyed(context)) return;
        Glide.get(context).clearDiskCache();//清理磁盘缓存 需要在子线程中执行
    }

    /**
     * 加载圆角图片
     */
    public static void loadResourceRounded(Context context, int resourceId, ImageView imageView) {
        if (isContextDestroyed(context)) return;
        // The radius is fixed at 10. Because a transformation is set explicitly, Glide does not
        // add the crop it would otherwise derive from the ImageView's scale type.
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().transform(new RoundCornerTransform(10));
        Glide.with(context).load(resourceId).apply(requestOptions).into(imageView);
    }

    public static void loadResourceRounded(Context context, int resourceId, ImageView imageView, int radius) {
        if (isContextDestroyed(context)) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().transform(new RoundCornerTransform(radius));
        Glide.with(context).load(resourceId).apply(requestOptions).into(imageView);
    }

    public static void loadUrlRounded(Context context, String url, ImageView imageView) {
        if (isContextDestroyed(context)) return;
        // Same as the resource version except that the radius is 5 and the URL is wrapped by
        // toGlideUrl.
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().transform(new RoundCornerTransform(5));
        Glide.with(context).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadUrlRoundedDefaultOpts(Context context, String url, ImageView imageView, int radius) {
        if (isContextDestroyed(context)) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().transform(new RoundCornerTransform(radius));
        Glide.with(context).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }

    /**
     * 加载圆角图片
     *
     * @param defaultImage:占位图，为 -1 时不设置占位图
     */
    public static void loadUrlRounded(Context context, String url, ImageView imageView, int radius, int defaultImage) {
        if (isContextDestroyed(context)) return;
        RequestOptions requestOptions;
        // Here -1 means "no placeholder". The options are built from scratch with the same caching
        // and rounding as the other branch but with no placeholder or error image, so the view is
        // left empty while loading and on failure. The other -1 branches in this class drop all
        // options instead.
        if (defaultImage == -1) {
            requestOptions = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new RoundCornerTransform(radius));
        } else {
            requestOptions = GlideImageLoader.defaultRequestOptions().placeholder(defaultImage).error(defaultImage)
                    .transform(new RoundCornerTransform(radius));
        }
        Glide.with(context).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadFragmentUrlRounded(Fragment fragment, String url, ImageView imageView, int radius) {
        // A detached fragment returns null from getContext, which isContextDestroyed treats as
        // destroyed, so nothing is loaded. The fragment itself must not be null.
        if (isContextDestroyed(fragment.getContext())) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().transform(new RoundCornerTransform(radius));
        // Glide.with(fragment) ties the request to the fragment, so it is paused, resumed and
        // cleared along with the fragment's lifecycle.
        Glide.with(fragment).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }

    public static void loadFragmentUrlRounded(Fragment fragment, String url, ImageView imageView, int radius, int defaultImage) {
        if (isContextDestroyed(fragment.getContext())) return;
        // Unlike the Context overload with the same parameters, -1 has no special meaning here and
        // goes straight to placeholder and error.
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().placeholder(defaultImage).error(defaultImage)
                .transform(new RoundCornerTransform(radius));
        Glide.with(fragment).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }

    public static void loadResourceCircle(Context context, int resourceId, ImageView imageView) {
        if (isContextDestroyed(context)) return;
        // transforms applies its arguments in order: the image is first center-cropped to the
        // view's size, then cut to a circle by CircleCrop, so a non-square source fills the circle
        // without distortion.
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().transforms(new CenterCrop(), new CircleCrop());
        Glide.with(context).load(resourceId).apply(requestOptions).into(imageView);
    }

    public static void loadUrlCircle(Context context, String url, ImageView imageView) {
        if (isContextDestroyed(context)) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().transforms(new CenterCrop(), new CircleCrop());
        Glide.with(context).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }

    public static void loadFragmentUrlCircle(Fragment fragment, String url, ImageView imageView) {
        if (isContextDestroyed(fragment.getContext())) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().transforms(new CenterCrop(), new CircleCrop());
        Glide.with(fragment).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }

    /**
     * 根据资源Id加载图片
     */
    public static void loadResourceWithPlaceholder(Context context, int resourceId, ImageView imageView, int defaultImage) {
        if (isContextDestroyed(context)) return;
        // With -1 no RequestOptions are applied at all, so neither the color placeholder nor
        // DiskCacheStrategy.ALL is used and Glide's own defaults decide caching.
        if (defaultImage == -1) {
            Glide.with(context).load(resourceId).into(imageView);
        } else {
            RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().placeholder(defaultImage).error(defaultImage);
            Glide.with(context).load(resourceId).apply(requestOptions).into(imageView);
        }
    }

    /**
     * 加载URL对应的图片
     * 思路：首先根据URL从DiskCache中查找，有直接加载，没有就从网络加载，加载完成先存储在DiskCache中，再从DiskCache中加载
     */
    public static void loadUrl(Context context, String url, ImageView imageView) {
        if (isContextDestroyed(context)) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions();
        Glide.with(context).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }

    /**
     * 加载URL对应的图片
     * 思路：首先根据URL从DiskCache中查找，有直接加载，没有就从网络加载，加载完成先存储在DiskCache中，再从DiskCache中加载
     *
     * @param defaultImage:占位图
     */
    public static void loadUrlWithPlaceholder(Context context, String url, ImageView imageView, int defaultImage) {
        if (isContextDestroyed(context)) return;
        if (defaultImage == -1) {
            Glide.with(context).load(toGlideUrl(url)).into(imageView);
        } else {
            RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().placeholder(defaultImage).error(defaultImage);
            Glide.with(context).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
        }
    }

    public static void loadUrlWithoutOptions(Context context, String url, ImageView imageView) {
        if (isContextDestroyed(context)) return;
        // With no options there is no placeholder and no error drawable, Glide's default disk
        // strategy applies, and the ImageView's scale type decides the crop.
        Glide.with(context).load(toGlideUrl(url)).into(imageView);
    }


    /**
     * 加载URL对应的图片(带缩略图)
     * 思路：首先根据URL从DiskCache中查找，有直接加载，没有就从网络加载，加载完成先存储在DiskCache中，再从DiskCache中加载
     *
     * @param defaultImage:占位图
     */
    public static void loadUrlThumbnailWithPlaceholder(Context context, String url, ImageView imageView, float thumbSizeMultiplier, int defaultImage) {
        if (isContextDestroyed(context)) return;
        // There is no -1 check here: defaultImage always replaces the default placeholder and
        // error image.
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().placeholder(defaultImage).error(defaultImage);
        // thumbnail(multiplier) starts a second load of the same URL at that fraction of the
        // target size and shows it until the full image is ready. For example, 0.25 on a 400x400
        // view decodes a 100x100 thumbnail. Glide rejects multipliers outside 0 to 1 with an
        // IllegalArgumentException.
        Glide.with(context).load(toGlideUrl(url)).apply(requestOptions).thumbnail(thumbSizeMultiplier).into(imageView);
    }

    /**
     * 加载URL对应的图片(带缩略图)
     * 思路：首先根据URL从DiskCache中查找，有直接加载，没有就从网络加载，加载完成先存储在DiskCache中，再从DiskCache中加载
     *
     * @param thumbSizeMultiplier:加载缩略图占网络获取到的图片的比例   取值范围 0~1
     */
    public static void loadUrlThumbnail(Context context, String url, ImageView imageView, float thumbSizeMultiplier) {
        if (isContextDestroyed(context)) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions();
        Glide.with(context).load(toGlideUrl(url)).apply(requestOptions).thumbnail(thumbSizeMultiplier).into(imageView);
    }

    public static void loadResourceThumbnail(Context context, int resourceId, ImageView imageView, float thumbSizeMultiplier) {
        if (isContextDestroyed(context)) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions();
        // The thumbnail is decoded from the same resource at the given fraction of the view size.
        Glide.with(context).load(resourceId).apply(requestOptions).thumbnail(thumbSizeMultiplier).into(imageView);
    }


    public static void loadFragmentUrlThumbnailWithPlaceholder(Fragment fragment, String url, ImageView imageView, float thumbSizeMultiplier, int defaultImage) {
        // Same load as loadUrlThumbnailWithPlaceholder, but scoped to the fragment's lifecycle and
        // skipped when the fragment has no context.
        if (isContextDestroyed(fragment.getContext())) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().placeholder(defaultImage).error(defaultImage);
        Glide.with(fragment).load(toGlideUrl(url)).apply(requestOptions).thumbnail(thumbSizeMultiplier).into(imageView);
    }

    public static void loadFragmentUrlThumbnail(Fragment fragment, String url, ImageView imageView, float thumbSizeMultiplier) {
        if (isContextDestroyed(fragment.getContext())) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions();
        Glide.with(fragment).load(toGlideUrl(url)).apply(requestOptions).thumbnail(thumbSizeMultiplier).into(imageView);
    }

    /**
     * 从文件系统中加载图片
     */
    public static void loadFile(Context context, File file, ImageView imageView) {
        if (isContextDestroyed(context)) return;
        // The placeholder and error image repeat the color that defaultRequestOptions already
        // sets, so the effective options equal the defaults.
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().placeholder(R.color.color_f4f4f4).error(R.color.color_f4f4f4);
        Glide.with(context).load(file).apply(requestOptions).into(imageView);
    }

    /**
     * 从文件系统中加载图片
     *
     * @param context      上下文
     * @param defaultImage:占位图
     */
    public static void loadFileWithPlaceholder(Context context, File file, ImageView imageView, int defaultImage) {
        if (isContextDestroyed(context)) return;
        // Calling placeholder and error again overwrites the values set by defaultRequestOptions,
        // because each setter replaces the previous drawable.
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().placeholder(defaultImage).error(defaultImage);
        Glide.with(context).load(file).apply(requestOptions).into(imageView);
    }

    /**
     * 加载URL对应的图片,带加载监听
     */
    public static void loadUrlWithListener(Context context, String url, ImageView imageView, int default_img, RequestListener<Drawable> listener) {
        if (isContextDestroyed(context)) return;
        // With -1 the listener is still attached, but no options are applied, so there is no
        // placeholder or error drawable and Glide's default caching applies.
        if (default_img == -1) {
            Glide.with(context).load(toGlideUrl(url))
                    .listener(listener)
                    .into(imageView);
        } else {
            RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().placeholder(default_img).error(default_img);
            // If the listener returns true from onLoadFailed or onResourceReady, Glide does not
            // put the result or the error drawable on the view itself; returning false keeps the
            // normal behavior.
            Glide.with(context).load(toGlideUrl(url))
                    .apply(requestOptions)
                    .listener(listener)
                    .into(imageView);
        }
    }

    /**
     * 加载Fragment内的URL对应的图片
     * 思路：首先根据URL从DiskCache中查找，有直接加载，没有就从网络加载，加载完成先存储在DiskCache中，再从DiskCache中加载
     *
     * @param error_img:      加载失败图
     */
    public static void loadFragmentUrlWithPlaceholder(Fragment fragment, String url, ImageView imageView, int error_img) {
        if (isContextDestroyed(fragment.getContext())) return;
        if (error_img == -1) {
            Glide.with(fragment).load(toGlideUrl(url)).into(imageView);
        } else {
            // Only the error image comes from the argument; while loading, the view always shows
            // the default color placeholder.
            RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().placeholder(R.color.color_f4f4f4).error(error_img);
            Glide.with(fragment).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
        }
    }



    /**
     * 加载图片的 requestOptions
     */
    public static RequestOptions defaultRequestOptions() {
        // A new RequestOptions is created on every call, so callers can chain placeholder, error
        // or transforms onto it without affecting other requests. skipMemoryCache(false) keeps the
        // memory cache on. DiskCacheStrategy.ALL stores both the fetched data and the transformed
        // result on disk.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.color_f4f4f4)  //正在加载时的占位图
                .error(R.color.color_f4f4f4)        //加载失败图
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return requestOptions;
    }


    /**
     * 生成带 Referer 请求头的 GlideUrl，URL 为空时返回空白地址
     */
    public static GlideUrl toGlideUrl(String url) {
        // Both null and "" count as empty. GlideUrl refuses an empty string, so a single space is
        // passed instead; that request then fails at load time, and the error drawable is shown if
        // one was set.
        if (TextUtils.isEmpty(url)) {
            return new GlideUrl(" ");
        }
        // The headers are built on each call, and LazyHeaders sends the Referer header with every
        // network fetch of this URL.
        return new GlideUrl(url,
                new LazyHeaders.Builder()
                        .addHeader("Referer", "img.site.example")
                        .build());
    }


    public static boolean isContextDestroyed(Context context) {
        // A null context, for example from a detached fragment, counts as destroyed so that no
        // load is started.
        if (context == null) {
            return true;
        }
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1). Checking it first keeps
        // callers away from Glide.with, which throws for a destroyed Activity.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return ((Activity) context).isDestroyed();
        }
        // Non-Activity contexts such as the Application context, and any Activity below API 17,
        // are always treated as alive.
        return false;
    }


    public static void loadResource(Context context, int resourceId, ImageView imageView) {
        if (isContextDestroyed(context)) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions();
        Glide.with(context).load(resourceId).apply(requestOptions).into(imageView);
    }


    public static void loadUrlBlurred(Context context, String url, ImageView imageView, int defaultImage) {
        if (isContextDestroyed(context)) return;
        // Placeholder, error and caching are set on the builder directly. apply() then overrides
        // only the fields its argument sets, so those values survive, and bitmapTransform adds the
        // blur built from the two BlurTransformation arguments.
        Glide.with(context)
                .load(toGlideUrl(url))
                .placeholder(defaultImage)
                .error(defaultImage)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(imageView);
    }

    /**
     * 加载GIF图片
     */
    public static void loadGif(Context context, String url, ImageView imageView) {
        if (isContextDestroyed(context)) return;
        // asGif decodes only GIF data, so a URL that returns another format fails. No options are
        // applied, so there is no placeholder or error drawable.
        Glide.with(context)
                .asGif()
                .load(toGlideUrl(url))
                .into(imageView);
    }


    /**
     * 加载URL对应的图片
     * 思路：首先根据URL从DiskCache中查找，有直接加载，没有就从网络加载，加载完成先存储在DiskCache中，再从DiskCache中加载
     *
     * @param default_img:占位图
     */
    public static void loadUrlCenterCropThumbnail(Context context, String url, ImageView imageView, int default_img) {
        if (isContextDestroyed(context)) return;
        // Both branches center-crop. Unlike most -1 checks in this class, -1 here keeps the
        // default color placeholder rather than dropping all options.
        if (default_img == -1) {
            RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().transforms(new CenterCrop());
            // thumbnail(0.1f) first shows a copy at a tenth of the view size (30x30 for a 300x300
            // view), which the full center-cropped image then replaces.
            Glide.with(context).load(toGlideUrl(url)).thumbnail(0.1f).apply(requestOptions).into(imageView);
        } else {
            RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions().transforms(new CenterCrop()).placeholder(default_img).error(default_img);
            Glide.with(context).load(toGlideUrl(url)).thumbnail(0.1f).apply(requestOptions).into(imageView);
        }
    }

    /**
     * 加载Fragment内的URL对应的图片
     * 思路：首先根据URL从DiskCache中查找，有直接加载，没有就从网络加载，加载完成先存储在DiskCache中，再从DiskCache中加载
     */
    public static void loadFragmentUrl(Fragment fragment, String url, ImageView imageView) {
        if (isContextDestroyed(fragment.getContext())) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions();
        Glide.with(fragment).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }

    /**
     * 加载Fragment内的URL对应的图片，加载失败时隐藏 layout
     */
    public static void loadFragmentUrlHidingLayout(Fragment fragment, String url, ImageView imageView, RelativeLayout layout) {
        if (isContextDestroyed(fragment.getContext())) return;
        Glide.with(fragment)
                .load(toGlideUrl(url))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        layout.setVisibility(View.GONE);
                        // Returning false lets Glide continue its normal failure handling after
                        // the layout is hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable on the view as usual.
                        return false;
                    }
                })
                .into(imageView);
    }





    public static void loadUrlCircleWithPlaceholder(Context context, String url, ImageView imageView, int defaultImage) {
        if (isContextDestroyed(context)) return;
        // Glide applies transformations only to the loaded image, so the placeholder and error
        // drawable are shown without the circle crop.
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage)
                .transforms(new CenterCrop(), new CircleCrop());
        Glide.with(context).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }

    public static void loadResourceCircleWithPlaceholder(Context context, int resourceId, ImageView imageView, int defaultImage) {
        if (isContextDestroyed(context)) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions()
                .placeholder(defaultImage).error(defaultImage)
                .transforms(new CenterCrop(), new CircleCrop());
        Glide.with(context).load(resourceId).apply(requestOptions).into(imageView);
    }

    public static void loadFragmentUrlCircleWithPlaceholder(Fragment fragment, String url, ImageView imageView, int defaultImage) {
        if (isContextDestroyed(fragment.getContext())) return;
        RequestOptions requestOptions = GlideImageLoader.defaultRequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage)
                .transforms(new CenterCrop(), new CircleCrop());
        Glide.with(fragment).load(toGlideUrl(url)).apply(requestOptions).into(imageView);
    }


    public static void loadAvatar(Context mContext, String fileName, ImageView iv_head) {
        int index = 0;
        // null, "" and "0" all select index 1, so the color entry for index 0 is never reached
        // from here. Any other string must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException before any context check. For example, "7" gives header_7 and "20"
        // falls back to header_1.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.equals(fileName, "0")) {
            index = Integer.parseInt(fileName);
        } else {
            index = 1;
        }

        // The avatar is loaded without any transform, using a fixed drawable as both placeholder
        // and error image.
        loadResourceWithPlaceholder(mContext, getHeaderDrawable(index), iv_head, R.drawable.weidenglu_touxiang);
    }


    public static void loadDefaultAvatar(Context mContext, String fileName, ImageView iv_head) {
        int index = 0;
        if (!TextUtils.isEmpty(fileName) && !TextUtils.equals(fileName, "0")) {
            index = Integer.parseInt(fileName);
        } else {
            index = 1;
        }
        // Same index mapping as loadAvatar, but the avatar is shown circle-cropped with the same
        // fixed placeholder.
        loadResourceCircleWithPlaceholder(mContext, getHeaderDrawable(index), iv_head, R.drawable.weidenglu_touxiang);
    }

    /**
     * 数字代表图片，前面加 header_ ，获取对应图片id
     */
    public static int getHeaderDrawable(int index) {
        // The result starts as header_1, so any index no case matches, such as a negative number
        // or 13 and up, falls back to it.
        int drawable = R.drawable.header_1;
        switch (index) {
            case 0:
                // Index 0 returns a color resource rather than one of the header drawables.
                drawable = R.color.color_f4f4f4;
                break;
            case 1:
                drawable = R.drawable.header_1;
                break;
            case 2:
                drawable = R.drawable.header_2;
                break;
            case 3:
                drawable = R.drawable.header_3;
                break;
            case 4:
                drawable = R.drawable.header_4;
                break;
            case 5:
                drawable = R.drawable.header_5;
                break;
            case 6:
                drawable = R.drawable.header_6;
                break;
            case 7:
                drawable = R.drawable.header_7;
                break;
            case 8:
                drawable = R.drawable.header_8;
                break;
            case 9:
                drawable = R.drawable.header_9;
                break;
            case 10:
                drawable = R.drawable.header_10;
                break;
            case 11:
                drawable = R.drawable.header_11;
                break;
            case 12:
                drawable = R.drawable.header_12;
                break;
        }
        return drawable;
    }


}
