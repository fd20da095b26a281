/*
 * Gives CrashHandler's uncaughtException, under Robolectric, a body that only prints the
 * exception, so the one JVM shared by all the tests keeps running.
 */
package com.xiaoheihe.gamebox;

import com.torvenix.downframework.android.application.CrashHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app's crash handler ends the process on an uncaught exception, as an app on a device does.
 * Here one JVM runs test after test, and a request of an earlier test that fails on a background
 * thread after that test is over would end the whole run, so under the tests the exception is
 * printed instead (robolectric.properties).
 */
@Implements(CrashHandler.class)
public class CrashHandlerShadow {

    @Implementation
    protected void uncaughtException(Thread thread, Throwable ex) {
        // Nothing after the print ends the process or rethrows, so the failing thread just stops.
        ex.printStackTrace();
    }
}
