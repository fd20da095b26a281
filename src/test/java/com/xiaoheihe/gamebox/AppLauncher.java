/*
 * Runs the app from its launcher activity inside Robolectric and walks through it to the main
 * page, so its screens can be inspected without a device. main runs this class through JUnitCore,
 * so the test's start method gets the Robolectric runner and its sandboxed Android. start clears
 * saved accounts, passes every dialog shown on the way to the device helpers, then clicks each tab
 * title of MainActivity's indicator, printing its texts with show and saving a PNG with save.
 * NATIVE graphics mode makes the drawing produce real pixels in the screenshots.
 */
package com.xiaoheihe.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.torvenix.pellanix.util.AccountLocalStore;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, with Robolectric as the host: the stand-in server, then the
 * Application and the launcher activity named in the manifest, and on through the screens the app
 * opens. A user agrees to what the app asks. On the main page each tab is opened in turn; its
 * visible texts are printed and a screenshot is saved to target/app-screen-N.png.
 * Run with {@code mvn -q test-compile exec:java}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        // Both properties are set before JUnitCore starts, so they apply when the runner builds
        // its sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.vm.name", "Dalvik"); // as the tests run (pom.xml, surefire)
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when every test passed, so a calling shell can detect failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front keeps permission prompts from blocking the walk to the main
        // page.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // a fresh device: the app keeps saved accounts outside its own folder (/mnt/sdcard here), where an earlier run left them
        AccountLocalStore.initDatabase();
        for (SimpleUserLocalRecord saved : AccountLocalStore.getAllUsers()) {
            // Accounts are deleted by username, one at a time.
            AccountLocalStore.deleteUser(saved.getUsername());
        }
        Device device = new Device();
        // The callback prints each dialog that comes up on the way.
        device.startToMain(dialog -> show("dialog", dialog.getWindow().getDecorView()));
        // 4 s of device.run give the main page time to load before it is read.
        device.run(4000);
        Activity main = device.top();
        Dialog dialog = Device.dialog();
        if (dialog != null) {
            show("dialog", dialog.getWindow().getDecorView());
            // A dialog still open over the main page is printed and then dismissed with back, so
            // it does not cover the tabs.
            dialog.onBackPressed();
        }
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.magic_indicator);
        View[] titles = titleViews(tabs);
        for (int i = 0; i < titles.length; i++) {
            titles[i].performClick();
            // Each tab gets 1 s to load before its texts are printed and its screen is saved.
            device.run(1000);
            View screen = main.getWindow().getDecorView();
            show(main.getClass().getSimpleName() + " tab " + (i + 1), screen);
            // Screenshots are numbered from 1, matching the tab labels printed above.
            save(screen, new File("target/app-screen-" + (i + 1) + ".png"));
        }
    }

    /** The clickable tab titles of the indicator, left to right. */
    private static View[] titleViews(ViewGroup indicator) {
        java.util.List<View> out = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(indicator);
        // Breadth-first search that does not go into a clickable view, so each title counts once
        // even when its children are clickable; titles come in the indicator's child order.
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view != indicator && view.isClickable()) {
                out.add(view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    queue.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return out.toArray(new View[0]);
    }

    private static void show(String title, View root) {
        System.out.println("== " + title);
        for (String text : Device.texts(root)) {
            System.out.println("  " + text);
        }
    }

    private static void save(View root, File file) throws Exception {
        // The bitmap takes the view's measured size, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
