/*
 * Drives the download flows end to end: a download started from an app's detail page, a stored
 * task resumed, installed and deleted in the download manager, and an update offered and then
 * ignored. Each test gets storage, Wi-Fi and fresh framework state from DownloadTestHost.prepare,
 * and package files from StandInServer. The private helpers act on the list of whichever activity
 * is on top and find rows by their shown text, while the loops step Device.run until an expected
 * state appears.
 */
package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.pellanix.mvp.ui.service.UpdateAppPackageService;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Jobs 63-64 (download, install and manage downloads) against the stand-in server's package files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp", shadows = NumericAddressShadow.class)
public class DownloadJobsTest {

    private final Device device = new Device();
    private Application app;
    private String packageUrl;

    @Before
    public void host() throws Exception {
        app = DownloadTestHost.prepare();
        // start() returns the server's base address, and the package file's path is appended to
        // it.
        packageUrl = StandInServer.start() + "files/game-1001.apk";
    }

    /** The row that shows the label, once the list shows it (after a task changes, its rows come back at the next layout). */
    private int row(String label) throws Exception {
        ListView list = device.top().findViewById(com.xiaoheihe.gamebox.R.id.listView);
        // The list is searched only once the label shows somewhere in it, waiting up to ten
        // seconds.
        device.runUntil(() -> Device.texts(list).contains(label));
        // The index is the child's place among the laid-out rows, and tapAction and tapRow pass it
        // back to getChildAt.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Device.texts(list.getChildAt(i)).contains(label)) {
                return i;
            }
        }
        // Reached when the wait timed out; the message lists every text the list showed.
        throw new AssertionError("no row shows " + label + ": " + Device.texts(list));
    }

    private void tapAction(String label) throws Exception {
        ListView list = device.top().findViewById(com.xiaoheihe.gamebox.R.id.listView);
        list.getChildAt(row(label)).findViewById(com.xiaoheihe.gamebox.R.id.item_download_list_action).performClick();
        device.run(500);
    }

    private void tapRow(String label) throws Exception {
        ListView list = device.top().findViewById(com.xiaoheihe.gamebox.R.id.listView);
        int position = row(label);
        // The child index serves as both the position and the id of the clicked item.
        list.performItemClick(list.getChildAt(position), position, position);
        device.run(100);
    }

    private String tab(int index) {
        TabLayout tabs = device.top().findViewById(com.xiaoheihe.gamebox.R.id.id_tl_activity_tab_tabLayout);
        // A tab title carries a count in brackets while that tab has entries, as the assertions on
        // 下载任务(1) and 更新(1) expect.
        return tabs.getTabAt(index).getText().toString();
    }

    /** Job 63: the download button of an app's detail page (opened by its bm:// link) fetches the package, then hands it to the system installer. */
    @Test
    public void detailPageDownloadsTheGameAndInstallsIt() throws Exception {
        Activity home = device.launch(new Intent(app, Activity.class));
        DeepLinkRouter.navigateDeepLink(home, "bm://app.details?appId=1001");
        // Up to 400 steps of 100 ms, until the detail page is on top and its bottom download bar
        // is shown.
        for (int i = 0; i < 400 && !(device.top() instanceof BmAppDetailActivity && ((BmAppDetailActivity) device.top()).detailBottomDown.isShown()); i++) {
            device.run(100);
        }
        TextView button = ((BmAppDetailActivity) device.top()).detailBottomDown.findViewById(com.xiaoheihe.gamebox.R.id.id_btn_progressButton_button);
        button.performClick();
        // The same button turns into the install button once the download completes, so its text
        // is the signal to stop waiting.
        for (int i = 0; i < 400 && !"安装".contentEquals(button.getText()); i++) {
            device.run(100);
        }
        // The saved file must hold all 9294 bytes, the same size that storedTask gives game 1001's
        // package.
        assertEquals(9294, new File(AppInfoCache.getCache().get(1001L).getApksavedpath()).length());
        Thread.sleep(2100); // the button takes one tap in two seconds of the wall clock
        button.performClick();
        // The install intent names no class of the app, so launch records it in toOtherApps.
        for (int i = 0; i < 400 && device.toOtherApps.isEmpty(); i++) {
            device.run(100);
        }
        assertEquals("application/vnd.android.package-archive", device.toOtherApps.get(0).getType());
    }

    /** Job 64: the download manager resumes a paused task, installs it through the system installer, then deletes it. */
    @Test
    public void managerResumesInstallsAndDeletesATask() throws Exception {
        // Game 1001's task is saved with state 4 and 4000 zero bytes already on disk, short of the
        // full 9294.
        AppInfo stored = DownloadTestHost.storedTask(packageUrl, 4, new byte[4000]);
        // Clearing the in-memory state after the save makes the manager load the task from the
        // database, as after a restart.
        DownloadTestHost.newProcess();
        BMDownloadService.start(app);
        Activity home = device.launch(new Intent(app, Activity.class));
        // Started from home; the next run launches the manager through home's started-activity
        // queue.
        home.startActivity(new Intent(home, DownloadManagerActivity.class));
        device.run(300);

        // One task is waiting, so the first tab shows a count of 1.
        assertEquals("下载任务(1)", tab(0));
        tapAction("继续");
        for (int i = 0; i < 400 && !Device.texts(device.top().getWindow().getDecorView()).contains("待安装"); i++) {
            device.run(100);
        }
        assertTrue(Device.texts(device.top().getWindow().getDecorView()).contains("待安装"));
        // The resumed download brought the file up to the full 9294 bytes.
        assertEquals(9294, new File(stored.getApksavedpath()).length());
        assertEquals("下载任务", tab(0));

        tapAction("安装");
        // tapAction's own run lets the install intent reach toOtherApps before this check.
        assertEquals("application/vnd.android.package-archive", device.toOtherApps.get(0).getType());

        tapRow("星际远征");
        // Tapping the row opens its options; 删除, and then the dialog's 确定, confirm the delete.
        assertTrue(Device.tap(device.top().getWindow().getDecorView(), "删除"));
        assertTrue(Device.tap(Device.dialog().getWindow().getDecorView(), "确定"));
        device.run(300);
        assertFalse(new File(stored.getApksavedpath()).exists());
        assertTrue(Device.texts(device.top().getWindow().getDecorView()).contains("暂无下载任务"));
    }

    /** Job 64: the update check offers an installed game's newer package on the update tab; ignoring it drops it and keeps it out of the next check. */
    @Test
    public void updateTabOffersANewerPackageUntilIgnored() throws Exception {
        // An installed version 1.0.0, code 100, with the same package name storedTask uses,
        // registered with the shadow package manager so the update check finds it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.standin.game.starfare";
        installed.versionName = "1.0.0";
        installed.versionCode = 100;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.sourceDir = "/data/app/starfare.apk";
        shadowOf(app.getPackageManager()).installPackage(installed);
        BMDownloadService.start(app);
        Activity home = device.launch(new Intent(app, Activity.class));
        home.startService(new Intent(home, UpdateAppPackageService.class));
        device.run(1000);

        home.startActivity(new Intent(home, DownloadManagerActivity.class));
        device.run(300);
        assertEquals("更新(1)", tab(1));
        // Fragment 1 of the manager is the update tab, and its view holds the list checked below.
        View updateTab = ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView updates = updateTab.findViewById(com.xiaoheihe.gamebox.R.id.listView);
        assertTrue(Device.texts(updates).contains("星际远征"));

        updates.getChildAt(0).performClick();
        // Opening the row shows its 忽略更新 action, and the dialog's 确定 confirms it.
        assertTrue(Device.tap(updates, "忽略更新"));
        assertTrue(Device.tap(Device.dialog().getWindow().getDecorView(), "确定"));
        device.run(300);
        assertEquals("更新", tab(1));
        // With its only entry ignored, the tab shows the all-up-to-date text.
        assertTrue(Device.texts(updateTab).contains("全部应用均为最新版本"));

        home.startService(new Intent(home, UpdateAppPackageService.class));
        device.run(1000);
        // settle waits for the check's threads to finish, so none of them run on into the next
        // test.
        device.settle();
        // An empty task cache means the second check brought nothing back for the ignored package.
        assertTrue(AppInfoCache.getCache().isEmpty());
    }
}
