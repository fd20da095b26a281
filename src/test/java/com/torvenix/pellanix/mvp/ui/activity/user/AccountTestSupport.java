/*
 * Shared base for the account tests. It runs them under Robolectric, puts the app into a
 * signed-out start before each test, and after each test closes every screen it opened and clears
 * the session. Helpers seed users and sessions straight into the StandInServer store, start
 * screens through ActivityController and record them in opened, and drive views by id or by their
 * text. Server replies land on other threads, so every click idles the main looper and waitFor
 * polls a condition while idling. Anything a reply sets must therefore be checked through waitFor
 * and not with a plain assert.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.xiaoheihe.gamebox.R;
import com.xiaoheihe.standin.server.StandInServer;
import com.xiaoheihe.standin.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Base of the account tests: users of the stand-in server, the SMS codes it sends, and following
 * the app's screens.
 * <p>
 * On a device Retrofit hands the callbacks of enqueued calls to the main thread, and the account
 * screens touch their views and toasts from them. Retrofit does so when the VM is named Dalvik,
 * as the build names it for all tests (pom.xml, surefire); the account tests keep a sandbox of
 * their own (the @Config).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
abstract class AccountTestSupport {

    /** What the app's start leaves for the account screens: the saved-accounts store open, nobody signed in. */
    @Before
    public void appStarted() {
        // The server starts first, so that the local store and every client call made after this
        // point can reach it.
        StandInServer.start();
        AccountLocalStore.initDatabase();
        // an earlier test's saved account would be logged in again by the main page's start
        for (com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord saved : AccountLocalStore.getAllUsers()) {
            AccountLocalStore.deleteUser(saved.getUsername());
        }
        // Clearing the user cache and the token together leaves nobody signed in, which
        // signedInUser then reports as null.
        SystemUserCache.clearUserCache();
        BaseAppConfig.token = "";
    }

    /** The session and the third-party and carrier accounts of a test are gone again, for the tests after it. */
    @After
    public void accountsForgotten() {
        // a login page left open would still sign in on the next test's register event; replies
        // still on their way land first, as a page that is gone has let go of its views
        long settled = System.currentTimeMillis() + 500;
        // Idles the looper for half a second, so replies still in flight are delivered while their
        // screens still exist.
        waitFor(() -> System.currentTimeMillis() > settled);
        // Screens are torn down in the reverse order of opening, so the last screen opened goes
        // first.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // The list is static and shared by all tests, so it must be emptied here or the next test
        // would destroy these screens again.
        opened.clear();
        BaseAppConfig.token = "";
        // System properties that tests set for the third-party and carrier logins; clearing them
        // keeps one test's values out of the next.
        System.clearProperty("umeng.uid");
        System.clearProperty("umeng.name");
        System.clearProperty("shanyan.phone");
    }

    static Intent intent(Class<? extends Activity> screen) {
        // Intents are built on the Robolectric application, so start and follow can resolve the
        // component class.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static Store store() {
        return StandInServer.store();
    }

    /** A new account in the stand-in's store (phone may be empty). */
    static JsonObject user(String username, String password, String phone) {
        JsonObject user = new JsonObject();
        // The id is 2000 plus the current row count, so the first user gets 2000 and the next
        // 2001; ids stay distinct as long as the users table only grows.
        user.addProperty("userId", 2000 + store().table("users").size());
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("nickname", username);
        // Stored even when empty, because signIn reads phone with getAsString.
        user.addProperty("phone", phone);
        user.addProperty("usernameStatus", 1);
        user.addProperty("passwordStatus", 1);
        // Returns what the store's insert returns, and callers keep that object as the user.
        return store().insert("users", user);
    }

    /** The account, signed in on the app as a login leaves it. */
    static JsonObject signIn(JsonObject user) {
        JsonObject session = new JsonObject();
        // A random token stored with its user id and an expiry of now in epoch seconds plus 3600,
        // so the session lasts an hour.
        session.addProperty("token", UUID.randomUUID().toString());
        session.add("userId", user.get("userId"));
        session.addProperty("expiresAt", System.currentTimeMillis() / 1000 + 3600);
        store().insert("tokens", session);
        // Mirrors the session into BaseAppConfig and SystemUserCache the way a login leaves them,
        // so any screen started next reads the app as signed in.
        BaseAppConfig.token = session.get("token").getAsString();
        SystemUserCache.setToken(BaseAppConfig.token);
        SystemUserCache.setUserId(user.get("userId").getAsLong());
        SystemUserCache.setUsername(user.get("username").getAsString());
        SystemUserCache.setTel(user.get("phone").getAsString());
        SystemUserCache.setUpdUsername(1);
        SystemUserCache.setLoginStatus(true);
        // Also saved in the local account store with the same token and an expiry of 3600 seconds
        // from now; appStarted removes such saved accounts before the next test.
        AccountLocalStore.saveUser("username", user.get("username").getAsString(), user.get("password").getAsString(),
                "", "", BaseAppConfig.token, String.valueOf(System.currentTimeMillis() / 1000), "3600");
        return user;
    }

    /** The user the app's current token belongs to on the server, once the app counts itself signed in (its user fetched). */
    static JsonObject signedInUser() {
        // Returns null while the cache counts the app as signed out; otherwise the store looks up
        // the user by the current token.
        return SystemUserCache.isLoginStatus() ? store().user(BaseAppConfig.token) : null;
    }

    /** The code the server last sent to the phone (as its log line shows it). */
    static String smsCode(String phone) {
        // Waits for the code row before reading it, because the request that creates it finishes
        // on another thread.
        waitFor(() -> store().find("smsCodes", "mobile", phone) != null);
        return store().find("smsCodes", "mobile", phone).get("code").getAsString();
    }

    /** WeChat's answer to an authorisation: the SDK's response bundle, handed to the app's WXEntryActivity. */
    static void weChatAnswers(String code, String state) {
        // Builds a SendAuth response, writes it into a bundle marked with the WeChat token key,
        // and sends it to the app's own package through MMessageActV2, so the app receives it as
        // if it came from WeChat.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        resp.lang = "zh_CN";
        resp.country = "CN";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
    }

    /** The screens a test opened, closed after it. */
    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** The main page on its 我的 tab, as the app's start leaves it; closed after the test. */
    static MainActivity myTab() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        ((ViewPager) main.findViewById(R.id.tab_content)).setCurrentItem(2);
        // Idling lets the tab change and the page it shows settle before callers look up views.
        idle();
        return main;
    }

    /** The settings page, as a user opens it: the main page's 我的 tab, then 设置. */
    static SettingActivity settingsFromTheMyTab() {
        click(myTab(), R.id.tv_my_setting);
        // follow builds the screen that the settings click started; the cast to SettingActivity
        // relies on that click starting it.
        return follow();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the screen through create, start and resume until it is visible; each
        // controller is kept in opened so teardown can destroy it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Builds the activity that the app started last and brings it to the screen. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow() {
        // Idling first makes sure a start posted by the last click has been recorded.
        idle();
        // Takes the next recorded start intent; if none was recorded it is null and the next line
        // throws a NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The class comes from the intent's component, and the cast is unchecked, so the
            // caller's expected type must match the screen that was actually started.
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the text directly, with no key events and no looper idle; the click that follows does
     * the idling.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // Idling after the click runs whatever the handler posted to the main thread, but not
        // replies that are still on their way.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view of the screen that shows the text. */
    static void clickText(Activity activity, String text) {
        // If no view shows the text, withText returns null and performClick throws.
        withText(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    static View withText(View view, String text) {
        // Depth-first search in child order that returns the first TextView whose text equals the
        // given string; contentEquals compares the characters, so styled text also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof check is part of the loop condition, so a view that is not a group has no
        // children searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline, measured on the wall clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure message carries the latest toast, which is often the server's
                // refusal.
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                // A 10 ms pause between polls gives reply threads time to post to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs any work posted together with the change that satisfied the condition.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
