/*
 * Extends the base library's application to set up the download component at start-up: it gives
 * AppInfoCache and TaskInfoDao the application context, then installs CrashHandler.
 */
package com.torvenix.downframework.android.application;

import android.app.Application;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.database.TaskInfoDao;

public class BaseApplication extends com.pellanix.basecommonlib.BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        BmLogUtils.debug("tg", "下载组件的缓存开始:");
        AppInfoCache.setContext(getApplicationContext());
        TaskInfoDao.getInstance().init(getApplicationContext());
        /**
         * 程序崩溃信息收集
         */
        CrashHandler crash = CrashHandler.getInstance();
        // init must come before reportPendingCrashes, which uses the context that init stores.
        crash.init(getApplicationContext());
        crash.reportPendingCrashes();
    }
}
