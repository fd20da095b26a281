/*
 * Publishes the running Application in onCreate so that static helpers can reach a Context.
 */
package com.pellanix.basecommonlib;

import android.app.Application;

import com.pellanix.basecommonlib.utils.SpUtils;

/**
 * 基础库的 Application：启动时保存全局的 Application（BaseAppConfig.application 与 SpUtils），供不持有 Context 的工具类使用。
 */
public class BaseApplication extends Application {

    public static Application getApplication() {
        return BaseAppConfig.application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getApplication returns whatever BaseAppConfig.application holds, which
        // is null at process start.
        BaseAppConfig.application = this;
        SpUtils.setAppContext(this);
    }
}
