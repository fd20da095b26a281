/*
 * Sets up a signed-in user by writing rows straight into the StandInServer store and copying the
 * new token into BaseAppConfig and SystemUserCache, so the app's next request carries it. Other
 * helpers seed sign-in rows, add up point records, and drive screens through Robolectric. Every
 * helper that brings a screen up first runs the main looper and then builds the activity from the
 * last recorded start. Because server replies come back on other threads, waitFor runs the looper
 * repeatedly until a check passes, and callers use it before touching views that depend on those
 * replies.
 */
package com.torvenix.welfare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.xiaoheihe.standin.server.StandInServer;
import com.xiaoheihe.standin.server.Store;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Test helpers for the welfare jobs: a fresh signed-in user of the stand-in server, and following the app's navigation. */
final class WelfareTestSupport {

    private WelfareTestSupport() {
    }

    /** A new user in the stand-in's store, signed in on the app; a Plus member when plus is set. */
    static JsonObject signedInUser(boolean plus) {
        StandInServer.start();
        Store store = StandInServer.store();
        JsonObject user = new JsonObject();
        // Ids follow the number of users already stored: with three users the new one gets 1003
        // and the username welfare1003, since a numeric JsonElement's string form is its digits.
        user.addProperty("userId", 1000 + store.table("users").size());
        user.addProperty("username", "welfare" + user.get("userId"));
        user.addProperty("cardType", plus ? 2 : 0);
        store.insert("users", user);
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString());
        session.add("userId", user.get("userId"));
        // Expiry is in epoch seconds, one hour after now.
        session.addProperty("expiresAt", System.currentTimeMillis() / 1000 + 3600);
        store.insert("tokens", session);
        // The token is written to both places the app reads it from, so a request goes out signed
        // in whichever place the app reads first.
        BaseAppConfig.token = session.get("token").getAsString();
        SystemUserCache.setToken(BaseAppConfig.token);
        SystemUserCache.setUserId(user.get("userId").getAsLong());
        SystemUserCache.setLoginStatus(true);
        // Unknown until the app asks (the 我的 tab's member information).
        BaseAppConfig.isVipUser = false;
        return user;
    }

    /** The 1st to the 3rd of this month signed in (a month's days, whichever day it is today). */
    static void signedFirstDaysOfThisMonth(JsonObject user) {
        // The first seven characters of an ISO date are the year and month, so the rows get dates
        // such as the month's -01 to -03 whatever today is.
        String month = LocalDate.now().toString().substring(0, 7);
        for (int day = 1; day <= 3; day++) {
            JsonObject sign = new JsonObject();
            sign.add("userId", user.get("userId"));
            // The "-0" prefix is only right for days 1 to 9, which the loop's 1..3 stays within.
            sign.addProperty("date", month + "-0" + day);
            sign.addProperty("signedOn", month + "-0" + day);
            sign.addProperty("point", 10);
            sign.addProperty("makeUp", false);
            StandInServer.store().insert("signs", sign);
        }
    }

    /** The user's points balance: the sum of his point records. */
    static long points(JsonObject user) {
        long sum = 0;
        // The user id is compared as a string; getAsString on the numeric id gives its digits, for
        // example "1003".
        for (JsonObject row : StandInServer.store().where("pointRecords", "userId", user.get("userId").getAsString())) {
            // Expenditure rows count negative and every other flag positive: an income of 30 and
            // an expenditure of 10 leave 20.
            sum += ("expenditure".equals(row.get("transFlag").getAsString()) ? -1 : 1) * row.get("amount").getAsLong();
        }
        return sum;
    }

    /** Builds the activity that the app started last (by Intent or ARouter) and brings it to the screen. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow() {
        // Idling first runs any posted work that still has to start the activity.
        idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so every call needs a
        // start the app made since the previous one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, the same
            // states a real launch reaches.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's main page, started as a fresh start of the app starts it (no sticky event left from an earlier one). */
    static MainActivity mainPage() {
        // EventBus hands a sticky event to each new subscriber when it registers, so one left
        // behind would reach this MainActivity at creation.
        EventBus.getDefault().removeStickyEvent(CommontEvent.class);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the entry of the main page's 我的 tab menu with the given name, once it shows, and brings up what it opens. */
    static <T extends Activity> T openFromMyTab(MainActivity main, String entry) {
        RecyclerView menu = main.findViewById(com.xiaoheihe.gamebox.R.id.rv_my_menu);
        // Only attached RecyclerView children are searched, so the entry must be bound and on
        // screen; waiting covers the reply that fills the menu.
        waitFor(() -> menuEntry(menu, entry) != null);
        // The search runs again, after the wait, to fetch the row to click.
        menuEntry(menu, entry).performClick();
        return follow();
    }

    private static View menuEntry(RecyclerView menu, String entry) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (shows(menu.getChildAt(i), entry)) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first search, so a match anywhere under a row counts for that row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static <T extends Activity> T route(String path) {
        // navigation() is called without a context; follow() then builds whatever activity start
        // it recorded.
        ARouter.getInstance().build(path).navigation();
        return follow();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // The limit is 10 s of wall-clock time, not looper time, because the replies come from
        // real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            idle();
            try {
                // The short sleep gives those threads time to post their results before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs work posted by the same reply that satisfied the condition.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        // The view must exist and be a TextView; otherwise the lookup or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
