/*
 * Rounds the corners of a Glide bitmap by a fixed pixel radius. equals, hashCode and the
 * disk-cache key all include the radius, so the same image loaded with radius 8 and with radius 16
 * is cached twice, while two transforms with the same radius share cache entries.
 */
package com.pellanix.basecommonlib.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 变换：把图片裁成圆角，圆角半径为 radius 像素。
 */
public class RoundCornerTransform extends BitmapTransformation {

    private static final String ID = "com.pellanix.basecommonlib.utils.RoundCornerTransform";
    private final int radius;

    public RoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the radius applies to the bitmap at the size Glide
        // passes in.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The radius goes in as four big-endian bytes after the id bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
