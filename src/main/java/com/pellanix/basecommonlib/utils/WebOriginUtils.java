package com.pellanix.basecommonlib.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 网页桥接口只回应 App 自己打开的页面：当前页面与该页面同源（协议、主机、端口都相同）。
 */
public final class WebOriginUtils {

    private WebOriginUtils() {
    }

    public static boolean isSameOrigin(String pageUrl, String appPageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(appPageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri app = Uri.parse(appPageUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(app.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(app.getHost())
                && page.getPort() == app.getPort();
    }
}
