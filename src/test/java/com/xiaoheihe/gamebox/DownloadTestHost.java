/*
 * Sets up the process-wide environment that the download framework reads before each download
 * test: storage, write permission, free space, Wi-Fi and a bound FileDownloadService, followed by
 * a reset of the framework's in-memory state. storedTask writes a task row to the framework's
 * database together with its partial file. newProcess sets the framework's static holders to null
 * and clears the installed-app cache, as a restarted process would start. await steps the main
 * looper with short real sleeps while downloads run on their own threads.
 */
package com.xiaoheihe.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.util.PackageUtils2;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.downframework.service.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What Android gives the download framework and Robolectric does not: mounted storage with free
 * space that the app may write, Wi-Fi, and FileDownloadService bound when the app binds it. Also clears the framework's
 * process-wide state that an earlier test's app left behind.
 */
public final class DownloadTestHost {

    /** One storage for the whole run: the framework keeps its download folder in a constant, as a process does. */
    private static Path storage;

    public static Application prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Created once per JVM and reused, so every later test writes to the same folder the
        // framework saw first.
        if (storage == null) {
            storage = Files.createTempDirectory("download-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage reports 1 << 20 blocks in total, free and available, so free-space checks on
        // it pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // One service is created, and its binder is handed back for any bindService to
        // FileDownloadService, so the app gets a binding without the system.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.class), service.onBind(new Intent()));
        // In-memory state that an earlier test's app left behind is dropped first.
        newProcess();
        // Sticky events kept by the default EventBus would otherwise reach the next test's
        // subscribers as soon as they register.
        EventBus.getDefault().removeAllStickyEvents();
        return app;
    }

    /** A stored task of game 1001 as the detail page builds it, in the given state, with these bytes on disk. */
    public static AppInfo storedTask(String url, int state, byte[] onDisk) throws Exception {
        // The JSON uses unquoted names and single quotes, which Gson's default parsing accepts.
        AppPackageEntity pkg = new Gson().fromJson("{appId: 1001, packageName: 'com.standin.game.starfare', size: 9294, downloadUrl: '"
                + url + "'}", AppPackageEntity.class);
        AppInfo task = AppInfoFactory.createFromPackageEntity(pkg, "星际远征", "", 0);
        // The state is set before saving, so the stored row carries it.
        task.setState(state);
        DbUtils.create(RuntimeEnvironment.getApplication()).save(task);
        File file = new File(task.getApksavedpath());
        // The folder of the save path may not exist yet on fresh storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(onDisk);
        }
        return task;
    }

    /** Drops the task list, the task cache and the installed-app cache held in memory, as when the app's process starts again. */
    public static void newProcess() throws ReflectiveOperationException {
        clear(BMDownloadService.class, "taskManager");
        clear(AppInfoCache.class, "cacheMap");
        clear(AppInfoCache.class, "downloadDao");
        PackageUtils2.appInfoCache.clear();
    }

    /** Runs the main looper until the condition holds (downloads run on their own threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds, which is 75 s of looper time and about 30 s of sleep; the loop ends
        // without failing if the condition never holds.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        // The field must be static, because set(null, ...) on an instance field throws
        // NullPointerException, and it must not be a primitive, which null cannot fill.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
