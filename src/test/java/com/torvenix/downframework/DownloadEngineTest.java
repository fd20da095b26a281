/*
 * Drives the download framework as a newly started process would. Each test stores a task for game
 * 1001 with a chosen state and chosen bytes on disk, then starts BMDownloadService and pushes the
 * task through DownloadStarter or AppInfoFactory. The package is served over HTTP by
 * StandInServer, so a finished download must equal what served() fetches. Downloading and the
 * install check finish off the test thread, so results are polled with DownloadTestHost.await. The
 * tests use state 4 for a paused task, 5 for a downloaded one, 8 for one sent back for download
 * and -1 for a new one.
 */
package com.torvenix.downframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvenix.downframework.android.application.BaseApplication;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.DownloadStarter;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.util.AppInfoFactory;
import com.xiaoheihe.gamebox.DownloadTestHost;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadEngineTest {

    /** The framework as the app brings it up, with a task of game 1001 stored in the given state. */
    private AppInfo started(int state, byte[] onDisk) throws Exception {
        // The task is written to storage before newProcess and the service start, so the service
        // starts with the stored task already present.
        Application app = DownloadTestHost.prepare();
        DownloadTestHost.storedTask(packageUrl(), state, onDisk);
        DownloadTestHost.newProcess();
        BMDownloadService.start(app);
        // The tests keep and poll this returned object, so later progress has to show up on it
        // through getState and getAppstatus.
        return AppInfoCache.resolveState(AppInfoCache.getAppInfo(1001));
    }

    private static String packageUrl() {
        // This is called on every use, so repeated calls must give the same base; otherwise
        // served() and the stored task would point at different files.
        return StandInServer.start() + "files/game-1001.apk";
    }

    private static byte[] served() throws Exception {
        // Fetches the complete package once with a plain OkHttp client, to serve as the reference
        // for a finished download; try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(packageUrl()).build()).execute()) {
            return response.body().bytes();
        }
    }

    /** A task paused before the app was closed resumes where its file ends (Range), not from scratch. */
    @Test
    public void pausedTaskResumesFromItsPartialFile() throws Exception {
        byte[] served = served();
        // The partial file is exactly the first 4000 served bytes, so only a resume from byte 4000
        // ends with the full served content; a restart that appended to the file would not match.
        AppInfo task = started(4, Arrays.copyOf(served, 4000));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadStarter.getInstance().downloadApp(activity, task);
        DownloadTestHost.await(() -> task.getState() == 5);

        assertEquals(5, task.getState());
        assertArrayEquals(served, Files.readAllBytes(new File(task.getApksavedpath()).toPath()));
    }

    /** A downloaded package goes to the system installer; once the system has installed it the task is installed and its file removed. */
    @Test
    public void downloadedPackageIsInstalledThroughTheSystemInstaller() throws Exception {
        // A zero-filled file of 9294 bytes sits on disk as the finished package, the same length
        // the mobile-data test expects after a real download.
        AppInfo task = started(5, new byte[9294]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfoFactory.onDownloadStarted(activity, task);
        // The installer is launched asynchronously, so peek polls without consuming the intent,
        // and getNextStartedActivity then takes it.
        DownloadTestHost.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.standin.game.starfare";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.lastUpdateTime = System.currentTimeMillis() + 1;
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // The install check marks the task installed before it removes the file, so wait for both.
        DownloadTestHost.await(() -> task.getAppstatus() == 2 && !new File(task.getApksavedpath()).exists());

        assertEquals(2, task.getAppstatus());
        assertFalse(new File(task.getApksavedpath()).exists());
    }

    /** Installing a task whose file is gone sends it back to be downloaded again, and says why. */
    @Test
    public void installWithoutItsFileAsksForANewDownload() throws Exception {
        AppInfo task = started(5, new byte[0]);
        // The file is removed after startup, so the task reaches onDownloadStarted in state 5 with
        // nothing on disk; the state, toast and missing launch are asserted without waiting, so
        // this path completes on the calling thread.
        new File(task.getApksavedpath()).delete();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfoFactory.onDownloadStarted(activity, task);

        assertEquals(8, task.getState());
        assertEquals("文件不存在，请重新下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** On mobile data a new download asks first, and fetches only once the user goes on. */
    @Test
    public void newDownloadOnMobileDataAsksFirst() throws Exception {
        AppInfo task = started(-1, new byte[0]);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected mobile network, which makes downloadApp show the confirm
        // dialog instead of fetching at once.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadStarter.getInstance().downloadApp(activity, task);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Right after the dialog appears, the state is still -1, which shows nothing was fetched
        // before the user answers.
        assertEquals(-1, task.getState());

        // Clicking tv_right in the dialog starts the download, which is then awaited until state
        // 5.
        dialog.findViewById(com.pellanix.basecommonlib.R.id.tv_right).performClick();
        DownloadTestHost.await(() -> task.getState() == 5);
        assertEquals(9294, new File(task.getApksavedpath()).length());
    }
}
