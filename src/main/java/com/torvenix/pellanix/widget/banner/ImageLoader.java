package com.torvenix.pellanix.widget.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * 广告栏图片加载: 把一条广告数据显示到 ImageView
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
