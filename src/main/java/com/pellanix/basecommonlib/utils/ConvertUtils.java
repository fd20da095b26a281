/*
 * Converts strings to numbers or booleans with a caller-supplied default, turns a Bitmap into PNG
 * bytes and back, and builds short random ids. Null or blank strings always return the default.
 */
package com.pellanix.basecommonlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * 数据类型转换相关函数
 *
 */
public class ConvertUtils {

    /**
     * 将字符串转换成int类型数据
     */
    public static int parseInt(String oStr, int oDefault) {
        if (oStr != null && !"".equals(oStr.trim())) {
            // Integer.valueOf rejects surrounding spaces, exponents and decimals, so those fall
            // through to Double.valueOf, which trims and accepts them: " 12 " gives 12, "3.9"
            // gives 3, and "3000000000" saturates at 2147483647.
            try {
                return Integer.valueOf(oStr);
            } catch (NumberFormatException e) {
                try {
                    return Double.valueOf(oStr).intValue();
                } catch (NumberFormatException ex) {
                    return oDefault;
                }
            }
        }
        return oDefault;
    }

    /**
     * 将字符串转换成long类型数据。
     */
    public static long parseLong(String oStr, long oDefault) {
        if (oStr != null && !"".equals(oStr.trim())) {
            try {
                return Long.valueOf(oStr);
            } catch (NumberFormatException e) {
                try {
                    // The fallback narrows through longValue(), so "3e10" gives 30000000000
                    // and decimal text is truncated toward zero.
                    return Double.valueOf(oStr).longValue();
                } catch (NumberFormatException ex) {
                    return oDefault;
                }
            }
        }
        return oDefault;
    }

    /**
     * 将字符串转换成double类型数据
     */
    public static double parseDouble(String oStr, double oDefault) {
        if (oStr != null && !"".equals(oStr.trim())) {
            try {
                // Double.valueOf also accepts "NaN", "Infinity" and a trailing d or f, so "2.5f"
                // gives 2.5.
                return Double.valueOf(oStr);
            } catch (NumberFormatException e) {
                return oDefault;
            }
        }
        return oDefault;
    }

    /**
     * 将字符串转换成boolean型
     */
    public static boolean parseBoolean(String oStr, boolean oDefault) {
        if (oStr != null && !"".equals(oStr.trim())) {
            try {
                // Boolean.valueOf never throws, so any non-blank text other than "true" in any
                // letter case returns false, not oDefault.
                return Boolean.valueOf(oStr);
            } catch (NumberFormatException e) {
                return oDefault;
            }
        }
        return oDefault;
    }

    /**
     * Bitmap转Byte[]
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the pixels survive a round trip
        // through bytesToBitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); // 100:不压缩
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * 将bytes转换成bitmap图片，空数组返回null
     */
    public static Bitmap bytesToBitmap(byte[] bitmap) {
        Bitmap bit = null;
        if (bitmap.length != 0) {
            // decodeByteArray returns null for bytes it cannot decode, so callers get null both
            // for an empty array and for undecodable data.
            bit = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
        }
        return bit;
    }

    /**
     * 生成以hg开头、后接6位随机数字的id
     */
    public static String generateRandomId() {
        StringBuffer randomId = new StringBuffer("hg");
        //生成6位随机数
        Random random = new Random();
        // Six digits from 0 to 9 give 1,000,000 possible ids such as "hg042917", so two calls can
        // return the same id.
        for (int i = 0; i < 6; i++) {
            randomId.append(random.nextInt(10));
        }
        return randomId.toString();
    }
}
