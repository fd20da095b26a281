/*
 * Lowers image quality by encoding to JPEG in memory and decoding the result.
 */
package com.pellanix.basecommonlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩。
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** 按 JPEG 质量 quality（0-100）压缩后重新解码 */
    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas become opaque; a higher quality keeps
        // more detail and produces more bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        // Returns a new Bitmap with the same pixel dimensions; the input bitmap is left as it was.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
