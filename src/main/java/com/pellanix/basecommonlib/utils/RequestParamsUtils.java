/*
 * Builds request parameters and their signatures. Every map starts from getPublicParams, which
 * returns a new map. getSign sorts the map and hashes it with digest. buildParams adds the user's
 * identity and a time in seconds before signing, so sign must be the last value put.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.torvenix.resource.ResourceManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数与签名。
 * <ul>
 * <li>digest：字符串的 MD5，32 位小写十六进制；请求头签名 Access-Sign 为
 * digest(digest("bamen" + AccessId + ":" + path + ":" + timestamp) + AccessSecret)。</li>
 * <li>getSign：参数签名，参数按名字排序后拼成 k1=v1&amp;k2=v2（不含 sign 与空值），
 * 末尾接 AccessSecret 再取 digest。</li>
 * <li>公共参数：平台、产品、终端、渠道号与包名，值都是字符串。</li>
 * </ul>
 */
public final class RequestParamsUtils {

    public static final int PLATFORM_ID = 7;
    public static final int PRODUCT_ID = 25;

    private RequestParamsUtils() {
    }

    /** MD5，32 位小写十六进制 */
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads back to 32 digits; a hash
            // starting 0x0f would otherwise print only 31. Signum 1 keeps the number positive.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String text) {
        return digest(text);
    }

    public static String encrypt(String text) {
        return digest(text);
    }

    public static String hash(String text) {
        return digest(text);
    }

    /** 参数签名，见类说明 */
    public static String getSign(Map<String, ?> params) {
        StringBuilder content = new StringBuilder();
        // TreeMap sorts keys in case-sensitive String order and throws on a null key; copying
        // leaves the caller's map unchanged.
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            // Example: {b=2, a=1, c=, sign=x} signs the text a=1&b=2 followed by the ACCESS_SECRET
            // resource value.
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || String.valueOf(entry.getValue()).isEmpty()) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            // The value goes in through String.valueOf, so a non-string value signs by its
            // toString form.
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return digest(content + ResourceManager.getResource("ACCESS_SECRET"));
    }

    public static String signParams(Map<String, ?> params) {
        return getSign(params);
    }

    public static String buildSign(Map<String, ?> params) {
        return getSign(params);
    }

    public static String createSign(Map<String, ?> params) {
        return getSign(params);
    }

    /** 公共参数；值都是字符串，所以既能当 Map&lt;String, Object&gt; 也能当 Map&lt;String, String&gt; 用 */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> getPublicParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("platformId", String.valueOf(PLATFORM_ID));
        params.put("productId", String.valueOf(PRODUCT_ID));
        params.put("terminal", "android");
        params.put("statisticsNo", AppInfoUtils.getChannelIdByConfig(context));
        params.put("packageName", context.getPackageName());
        // The unchecked cast holds because every value is a String; a caller that asks for a V
        // other than String or Object gets ClassCastException when it reads a value.
        return (Map<String, V>) params;
    }

    public static <V> Map<String, V> getCommonParams(Context context) {
        return getPublicParams(context);
    }

    public static <V> Map<String, V> getBaseParams(Context context) {
        return getPublicParams(context);
    }

    public static <V> Map<String, V> getRequestParams(Context context) {
        return getPublicParams(context);
    }

    public static <V> Map<String, V> buildRequestParams(Context context) {
        return getPublicParams(context);
    }

    public static <V> Map<String, V> createParams(Context context) {
        return getPublicParams(context);
    }

    public static <V> Map<String, V> buildParams(Context context) {
        return getPublicParams(context);
    }

    /**
     * 带用户身份的签名参数：公共参数、userId、token、keyValues 中的每个 "名=值"、秒级时间 time，最后是 sign。
     */
    public static Map<String, String> buildParams(SystemUserCache user, String... keyValues) {
        Map<String, String> params = getPublicParams(BaseAppConfig.application);
        params.put("userId", String.valueOf(user.userId));
        params.put("token", user.token == null ? "" : user.token);
        for (String keyValue : keyValues) {
            int eq = keyValue.indexOf('=');
            // The split is at the first '=', so a=b=c gives key a and value b=c. Entries without
            // '=', or starting with it, are skipped, and a repeated key replaces earlier values,
            // public ones included.
            if (eq > 0) {
                params.put(keyValue.substring(0, eq), keyValue.substring(eq + 1));
            }
        }
        // time is put after keyValues, so a time entry passed there is overwritten; it must come
        // before sign so that it is covered by the signature.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Anything put after this line is not covered by the signature.
        params.put("sign", getSign(params));
        return params;
    }

    public static Map<String, String> getUserParams(SystemUserCache user, String... keyValues) {
        return buildParams(user, keyValues);
    }
}
