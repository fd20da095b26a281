/*
 * Runs the start of the app on a Robolectric device, from the launcher intent through the privacy
 * dialogs, splash, update and exit dialogs to the main page and its tabs. Push messages, deep
 * links and ARouter routes into pages are covered as well. StandInServer's store is shared by
 * every test: rows a test changes are put back in a finally block or in tearDown. The preference
 * isNotFirstStart decides whether a launch shows the privacy dialog, so tests set it before a
 * launch that must skip it.
 */
package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.torvenix.downframework.util.PrefsUtils;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MsgDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.LoginActivity;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmMyFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.BmNewHomeFragment;
import com.torvenix.pellanix.mvp.ui.fragment.home.HeadlinesFragment;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1-6 of the start, from the launcher to the main page and its three tabs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();

    @Before
    public void setUp() {
        StandInServer.start();
        // Granted before every test, so the start flow already holds storage and phone-state
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** The store outlives a test: withdraw what publishVersion added, or later starts are offered it. */
    @After
    public void tearDown() {
        // Removes every version row above 1. publishVersion always inserts version 2, so only
        // seeded rows at 1 or below stay.
        StandInServer.store().table("packageVersions").removeIf(version -> version.get("versionNo").getAsInt() > 1);
    }

    /** A version of the app above the installed one, as the update check finds it. */
    private static void publishVersion(int force, int dialogFrequency) {
        JsonObject version = new JsonObject();
        version.addProperty("packageName", RuntimeEnvironment.getApplication().getPackageName());
        version.addProperty("versionNo", 2);
        version.addProperty("versionName", "2.0");
        version.addProperty("content", "新版本");
        // The forced-update test passes 1 here, and the once-a-day test passes 0 with
        // dialogFrequency 2.
        version.addProperty("forceUpdateState", force);
        version.addProperty("dialogFrequency", dialogFrequency);
        StandInServer.store().insert("packageVersions", version);
    }

    /**
     * Returns null when no fragment has that tag. Throws a ClassCastException if the activity is
     * not a FragmentActivity.
     */
    private static DialogFragment shown(Activity activity, String tag) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void firstStartAsksPrivacyThenOpensMainPageWithItsThreeTabsFromTheServer() throws Exception {
        List<String> dialogs = new ArrayList<>();
        // The callback gets every dialog that appears on the way to the main page; their texts are
        // gathered so the privacy dialog can be found afterwards.
        Activity main = device.startToMain(dialog -> dialogs.addAll(Device.texts(dialog.getWindow().getDecorView())));
        assertTrue(dialogs.contains("星河手游隐私政策提醒"));
        assertEquals(MainActivity.class, main.getClass());
        ViewPager tabs = main.findViewById(R.id.tab_content);
        Class<?>[] expected = {HeadlinesFragment.class, BmNewHomeFragment.class, BmMyFragment.class};
        for (int i = 0; i < expected.length; i++) {
            // Each page is selected and given 500 ms to attach. getItem then reports which
            // fragment class the adapter builds for that position.
            tabs.setCurrentItem(i);
            device.run(500);
            assertEquals(expected[i], ((androidx.fragment.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(i).getClass());
        }
        // VIP特权 is a text of the My tab, so it shows that tab's view was filled from the server.
        assertTrue(Device.texts(main.getWindow().getDecorView()).contains("VIP特权"));
    }

    /** The main page with an empty game library (mend 7c4e55c): the loading gives way to the library's empty view. */
    @Test
    public void emptyGameLibraryShowsItsEmptyView() throws Exception {
        // Edits the shared store's page object in place; the finally block puts the original
        // templates back for later tests.
        JsonObject library = StandInServer.store().find("layoutPages", "code", "xx-home");
        JsonArray feed = library.getAsJsonArray("templates");
        library.add("templates", new JsonArray());
        try {
            Activity main = device.launchMain(null);
            ((ViewPager) main.findViewById(R.id.tab_content)).setCurrentItem(1);
            // Filtered by class because the fragment manager also holds the other tabs' fragments.
            // get() throws if the home fragment is not attached.
            View home = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                    .filter(BmNewHomeFragment.class::isInstance).findFirst().get().getView();
            device.runUntil(() -> Device.texts(home).contains("暂无数据"));
            assertTrue(Device.texts(home).toString(), Device.texts(home).contains("暂无数据"));
        } finally {
            library.add("templates", feed);
        }
    }

    @Test
    public void refusingPrivacyAsksAgainAndASecondStartShowsTheSplashAd() throws Exception {
        // isNotFirstStart is not set yet, so this launch counts as the first start and shows the
        // privacy dialog.
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        device.run(2500);
        // Refusing opens a second notice; after it is confirmed, the privacy dialog with 同意并继续 is
        // back and the start stays on LoadingActivity.
        assertTrue(Device.tap(Device.dialog().getWindow().getDecorView(), "不同意"));
        assertTrue(Device.tap(Device.dialog().getWindow().getDecorView(), "我知道了"));
        assertTrue(Device.texts(Device.dialog().getWindow().getDecorView()).contains("同意并继续"));
        assertEquals(LoadingActivity.class, device.top().getClass());

        // Marks the start as not the first, so the next launch goes straight to the splash ad.
        PrefsUtils.putCommonBoolean("isNotFirstStart", true);
        Activity splash = device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        device.run(2500);
        assertTrue(Device.texts(splash.getWindow().getDecorView()).toString().contains("跳过"));
        // 2500 ms plus 4000 ms covers the ad and its hand-off to the main page.
        device.run(4000);
        assertEquals(MainActivity.class, device.top().getClass());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndRefusingItQuits() throws Exception {
        publishVersion(1, 1);
        Activity main = device.launchMain(null);
        device.run(2000);
        // The update check shows its dialog under the tag "update"; it is null when no update was
        // offered.
        DialogFragment update = shown(main, "update");
        assertNotNull(update);
        assertFalse(update.isCancelable());
        // On a forced update, 下次再说 closes the main page instead of dismissing the dialog.
        Device.tap(update.getDialog().getWindow().getDecorView(), "下次再说");
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionalUpdateIsOfferedOncePerDayAndUser() throws Exception {
        publishVersion(0, 2);
        Activity first = device.launchMain(null);
        device.run(2000);
        assertNotNull(shown(first, "update"));
        // Same user, same store, second launch: the first offer was recorded, so no dialog is
        // shown this time.
        Activity second = device.launchMain(null);
        device.run(2000);
        assertNull(shown(second, "update"));
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        Activity main = device.launchMain(null);
        device.run(1000);
        // The first back press opens the exit dialog, tagged "exit", instead of finishing. 再逛逛
        // keeps the page, and 退出 on the second dialog closes it.
        main.onBackPressed();
        device.run(200);
        DialogFragment exit = shown(main, "exit");
        assertNotNull(exit);
        Device.tap(exit.getDialog().getWindow().getDecorView(), "再逛逛");
        assertFalse(main.isFinishing());

        main.onBackPressed();
        device.run(200);
        Device.tap(shown(main, "exit").getDialog().getWindow().getDecorView(), "退出");
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushedMessageOpensItsDetailThroughTheStartOnceTheAppHasExited() throws Exception {
        Activity main = device.launchMain(null);
        device.run(500);
        // With the main page finished, the notification's intent has to go through
        // LoadingActivity.
        main.finish();
        device.run(100);
        // The JSON carries the message id and the title that the detail page must show.
        PushManager.getInstance().deliverMessage("{\"id\":7,\"title\":\"新游上线\",\"introduction\":\"快来试试\"}".getBytes(StandardCharsets.UTF_8));
        device.run(500);
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Takes the newest notification and reads back the intent its PendingIntent would send.
        Intent click = shadowOf(notifications.get(notifications.size() - 1).contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), click.getComponent().getClassName());
        // Skips the privacy dialog, which would otherwise hold the start on LoadingActivity.
        PrefsUtils.putCommonBoolean("isNotFirstStart", true);
        device.launch(click);
        // Polls in 200 ms steps up to 50 times, about 10 s, until the detail page is on top.
        for (int i = 0; i < 50 && !(device.top() instanceof MsgDetailActivity); i++) {
            device.run(200);
        }
        assertEquals(MsgDetailActivity.class, device.top().getClass());
        assertTrue(Device.texts(device.top().getWindow().getDecorView()).contains("新游上线"));
    }

    @Test
    public void deepLinksAndAppRoutesOpenTheirPages() throws Exception {
        Activity main = device.launchMain(null);
        // The query's appId reaches the detail intent as a String extra, "1001", not as a number.
        DeepLinkRouter.navigateDeepLink(main, "bm://app.details?appId=1001");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BmAppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("appId"));

        // Without a context, ARouter starts the activity from the application, so the started
        // intent is read from the application's shadow.
        ARouter.getInstance().build("/app/LoginActivity").navigation();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
