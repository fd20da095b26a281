package com.xiaoheihe.gamebox;

import com.torvenix.pellanix.BamenApplication;

/**
 * The app as the tests run it. A device runs one app per process; here one JVM runs test after
 * test, and a request of an earlier test that ends on a background thread after that test is over
 * reached the app's crash handler (CrashHandler), which ends the JVM. Such a crash is printed instead.
 */
public class TestBamenApplication extends BamenApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }
}
