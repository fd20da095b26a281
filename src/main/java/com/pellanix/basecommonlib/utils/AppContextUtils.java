/*
 * Static accessor that returns whatever BaseAppConfig.application holds, which is null if that
 * field has not been set yet.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

import com.pellanix.basecommonlib.BaseAppConfig;

/**
 * 全局的应用 Context。
 */
public final class AppContextUtils {

    private AppContextUtils() {
    }

    public static Context getContext() {
        return BaseAppConfig.application;
    }
}
