/*
 * Plays the system's part around the app under Robolectric: it launches activities from intents,
 * keeps their controllers in launch order so top() can name the screen in front, and moves time
 * forward. Each run step idles the main looper 50 ms, sleeps 25 ms of wall time for the app's
 * background threads, then calls startRequested, which creates requested services, launches
 * requested activities and destroys finished ones, so launch and run feed each other. Static
 * helpers sign a user in directly, read the texts a view tree shows and tap a view by its text.
 */
package com.xiaoheihe.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.mvp.ui.service.LoginService;
import com.torvenix.pellanix.mvp.ui.service.UpdateAppPackageService;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.xiaoheihe.standin.server.StandInServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The part of Android that Robolectric leaves to the caller: it lets time pass on the main thread
 * while the app's background threads run, starts the activities and services that the app asks
 * for, and finds what is on the screen.
 */
final class Device {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in launch order; the last one is the top activity, and startRequested removes
     * each controller it destroys.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** The intents that name no activity of the app (the system installer's, a browser's ...), in the order sent. */
    final List<Intent> toOtherApps = new ArrayList<>();

    /**
     * A phone that a finger works: its screens are in touch mode, where a view that turns clickable
     * takes no focus, so a list does not scroll to it as on Robolectric's default non-touch screen.
     */
    Device() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Starts an activity from an intent, as the system does for startActivity. */
    Activity launch(Intent intent) throws ClassNotFoundException {
        // An intent with no component names no class of the app, so it is only recorded and the
        // caller gets null.
        if (intent.getComponent() == null) {
            toOtherApps.add(intent);
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /**
     * Starts the app from the launcher on a fresh device, as a user who agrees to what it asks,
     * and lets time pass until the main page is on top; each dialog is shown to the given
     * watcher (may be null) before it is agreed to.
     */
    Activity startToMain(java.util.function.Consumer<Dialog> watcher) throws Exception {
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // At most 100 rounds of 200 ms, which is 20 s of looper time and about 10 s of real sleep,
        // ending as soon as the main activity is on top.
        for (int i = 0; i < 100 && !top().getClass().getName().equals(MAIN); i++) {
            run(200);
            Dialog dialog = dialog();
            if (dialog != null) {
                if (watcher != null) {
                    watcher.accept(dialog);
                }
                // The dialog is agreed to by tapping its 同意并继续 text; a dialog without that text
                // stays showing, and the next round finds it again.
                tap(dialog.getWindow().getDecorView(), "同意并继续");
            }
        }
        return top();
    }

    /** Opens the main page straight, with the given extras, as a notification's intent does. */
    Activity launchMain(android.os.Bundle extras) throws Exception {
        // setClassName gives the intent a component, so launch treats it as an activity of the
        // app.
        Intent intent = new Intent().setClassName(app, MAIN);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return launch(intent);
    }

    static final String MAIN = "com.torvenix.pellanix.mvp.ui.activity.MainActivity";

    /** The activity on top. */
    Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** A new user of the server's store, signed in on the device as a login leaves him (the name as nickname and username). */
    static JsonObject signIn(String nickname) {
        JsonObject user = StandInServer.store().insert("users", new JsonObject());
        // The generated id is copied to userId, the field that other rows and lookups in the tests
        // use to point at the user.
        user.add("userId", user.get("id"));
        user.addProperty("nickname", nickname);
        // A user with id 7, for example, gets the token test-7.
        String token = "test-" + user.get("id").getAsString();
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.add("userId", user.get("id"));
        session.addProperty("expiresAt", System.currentTimeMillis() / 1000 + 3600);
        StandInServer.store().insert("tokens", session);
        // The device side is filled in directly, with no login request, so the app starts out
        // already signed in with this token.
        BaseAppConfig.token = token;
        SystemUserCache.setLoginStatus(true);
        SystemUserCache.setToken(token);
        SystemUserCache.setUserId(user.get("id").getAsLong());
        SystemUserCache.setNickname(nickname);
        SystemUserCache.setUsername(nickname);
        return user;
    }

    /** Signs in the stand-in's player01 as the app does for a saved account: LoginService logs it in. */
    void signInSavedAccount() throws Exception {
        AccountLocalStore.initDatabase();
        // Saves player01 as a remembered account under whatever login type the store reports.
        AccountLocalStore.saveUser(AccountLocalStore.getLoginType(), "player01", "123456", "", "", "", "", "");
        app.startService(new Intent(app, LoginService.class));
        // Two seconds let startRequested create LoginService and give the service time to finish
        // its login request.
        run(2000);
    }

    /**
     * Lets the given time pass: the main looper runs its due messages in small steps while the
     * background threads get real time; started activities and services are brought up and
     * finished activities are destroyed.
     */
    void run(long millis) throws Exception {
        // Steps of 50 ms, rounded up: run(1500) makes 30 steps, 1500 ms of looper time against 750
        // ms of real sleep, and run(120) makes 3 steps.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            startRequested();
        }
    }

    /**
     * Lets time pass until no thread is sending a request or handling the update check's answer (ten seconds at most):
     * what a test started then does not land in the next one.
     */
    void settle() throws Exception {
        // A thread counts as busy while any frame on its stack is a
        // getResponseWithInterceptorChain call, or belongs to UpdateAppPackageService or a nested
        // class of it, which the startsWith on the class name also matches.
        runUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack).anyMatch(frame ->
                frame.getMethodName().equals("getResponseWithInterceptorChain")
                        || frame.getClassName().startsWith(UpdateAppPackageService.class.getName()))));
    }

    /** Lets time pass until the condition holds, ten seconds of the wall clock at most (a loaded machine answers late). */
    void runUntil(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is tested before each 100 ms step; on timeout the loop just ends without
        // failing, and the caller's own assertion reports it.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            run(100);
        }
    }

    private void startRequested() throws Exception {
        Intent service;
        // Services come first: each started service is created and given one start command, with
        // flags 0 and start id 1, until the queue is empty.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        // Iterates over a copy, because launch appends to the list and would otherwise break the
        // iteration.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Intent next;
            while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null) {
                launch(next);
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            launch(next);
        }
        // Finishing activities are destroyed only after the launches above, so an activity that
        // starts the next screen and then finishes still leaves the new screen on the list.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
                activities.remove(controller);
            }
        }
    }

    /** The dialog in front, if one shows. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, and in that case there is none in front.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts shown inside a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so nothing below it is collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the shown view whose text is the given one, as a user does. */
    static boolean tap(View root, String text) {
        // Searches depth first in child order; the first shown TextView whose text equals the
        // given one is clicked, and performClick's result is returned.
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
