package com.torvenix.downframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadEngineTest {

    /** A task paused before the app was closed resumes where its file ends (Range), not from scratch. */
    @Test
    public void pausedTaskResumesFromItsPartialFile() throws Exception {
        Application app = DownloadTestHost.prepare();
        String url = StandInServer.start() + "files/game-1001.apk";
        byte[] served;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            served = response.body().bytes();
        }
        AppPackageEntity pkg = new Gson().fromJson("{appId: 1001, packageName: 'com.standin.game.starfare', size: "
                + served.length + ", downloadUrl: '" + url + "'}", AppPackageEntity.class);
        AppInfo stored = AppInfoFactory.createFromPackageEntity(pkg, "星际远征", "", 0);
        stored.setState(4);
        DbUtils.create(app).save(stored);
        File file = new File(stored.getApksavedpath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(served, 0, 4000);
        }

        DownloadTestHost.newProcess();
        BMDownloadService.start(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo task = AppInfoCache.resolveState(AppInfoCache.getAppInfo(1001));
        DownloadStarter.getInstance().downloadApp(activity, task);
        DownloadTestHost.await(() -> task.getState() == 5);

        assertEquals(5, task.getState());
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
    }
}
