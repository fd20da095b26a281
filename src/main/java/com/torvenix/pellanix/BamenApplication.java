/*
 * Application subclass that wires app-wide helpers once per process in onCreate and exposes itself
 * through a static getInstance. Each helper is handed the application itself rather than an
 * Activity, and LoadSir receives its state pages with the loading page as the default.
 */
package com.torvenix.pellanix;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kingja.loadsir.core.LoadSir;
import com.melvoto.AccountTransactionContext;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.SpUtils;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.LoadingCallback;
import com.torvenix.basecommonres.view.NoLoginCallback;
import com.torvenix.basecommonres.view.NoMsgCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.downframework.android.application.BaseApplication;
import com.torvenix.downframework.util.PrefsUtils;
import com.torvenix.pellanix.db.UserDatabaseManager;
import com.torvenix.pellanix.util.AccountLocalStore;

/**
 * The app's Application: gives the base library, the preference stores, the local account store and the trading module
 * their context, opens the user database (collections, share drafts, search history), starts the page router and sets the default load-state pages.
 */
public class BamenApplication extends BaseApplication {

    /**
     * Set at the start of onCreate; getInstance returns null before that point.
     */
    private static BamenApplication instance;

    public static BamenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Stored before super.onCreate so that anything the base class runs can already reach
        // getInstance.
        instance = this;
        super.onCreate();
        BaseAppConfig.application = this;
        PrefsUtils.setContext(this);
        SpUtils.setAppContext(this);
        AccountLocalStore.setContext(this);
        UserDatabaseManager.getInstance().init(this);
        ARouter.init(this);
        AccountTransactionContext.init(this);
        // setDefaultCallback makes the loading page the default state, and commit makes this set
        // the default for later LoadSir registrations.
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new NoMsgCallback())
                .addCallback(new NoLoginCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
    }
}
