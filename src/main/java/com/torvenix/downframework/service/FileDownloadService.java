/*
 * A bound Android service that runs app downloads in the foreground. Clients bind and get the
 * running instance through DownloadBinder, then call startDownload. That call ensures a foreground
 * notification (ID 1001) and hands the AppInfo to DownloadManager to create a task, unless the
 * AppInfo's task entity reports status 0, 1 or 2. onCreate registers with EventBus and takes a
 * partial wake lock that onDestroy releases. A CloseServiceNotice event drops foreground state and
 * removes the notification, and stopDownload cancels the task handle that startDownload stored on
 * the AppInfo.
 */
package com.torvenix.downframework.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.data.entity.CloseServiceNotice;
import com.torvenix.downframework.net.download.DownloadManager;
import com.torvenix.downframework.download.task.DownloadTask;
import com.torvenix.downframework.listener.DownloadListener2;
import com.torvenix.downframework.manager.NotifyDownloadCallback;
import com.torvenix.downframework.manager.UiDownloadCallback;
import com.torvenix.downloadframework.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class FileDownloadService extends Service{

    private static final String TAG = "FileDownloadService";

    /**
     * Acquired in onCreate with no timeout, so the CPU stays awake for the whole service lifetime;
     * onDestroy releases it and nulls it so a second release cannot happen.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Static, so it keeps the last application context set by onCreate after this instance is
     * destroyed.
     */
    private static Context appContext;
    public static final String CHANNEL_ID = "pellanix_download_serivce";
    public static final String CHANNEL_NAME = "noti_pellanix_download_serivce";

    @Override
    public IBinder onBind(Intent intent) {
        BmLogUtils.info(TAG, "onBind");
        // Each bind returns a new binder; callers in the same process cast it to DownloadBinder
        // and call getService to reach this instance directly.
        return new DownloadBinder();
    }

    public class DownloadBinder extends Binder {
        public FileDownloadService getService() {
            return FileDownloadService.this;
        }
    }


    /**
     * Passed into each UiDownloadCallback built by startDownload; its methods do nothing in this
     * class.
     */
    private DownloadListener2 downloadListener = new DownloadListener2() {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(int errorCode) {
        }
    };


    private NotificationManager notificationManager;
    DownloadTask downloadHandler;
    /**
     * Built on the first startDownload and reused, so the channel setup runs once per service
     * instance.
     */
    Notification.Builder notificationBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for onCloseEvent to receive CloseServiceNotice; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        appContext = getApplicationContext();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, FileDownloadService.class.getName());
        wakeLock.acquire();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BmLogUtils.info(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        BmLogUtils.info(TAG, "onDestroy");
        if (wakeLock != null){
            wakeLock.release();
            wakeLock = null;
        }
        // Removes every notification this app has posted, not only the foreground one.
        getNotificationManager().cancelAll();
        EventBus.getDefault().unregister(this);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        BmLogUtils.info(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    public void startDownload(AppInfo appInfo, String savePath, String url) {
        // Reusing the same ID 1001 replaces the existing foreground notification instead of adding
        // a second one.
        if (notificationBuilder != null){
            startForeground(1001, notificationBuilder.build());
        }else {
            if (Build.VERSION.SDK_INT >= 26) {
                // IMPORTANCE_NONE plus disabled lights, vibration and sound keeps the channel
                // silent; creating a channel whose ID already exists does not replace its
                // settings.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_NONE);

                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                getNotificationManager().createNotificationChannel(channel);
                notificationBuilder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
            } else {
                notificationBuilder = new Notification.Builder(getApplicationContext())
                        .setDefaults(8)
                        .setVibrate(new long[]{0})
                        .setSound(null);
            }

            notificationBuilder.setContentTitle("乐玩中心")
                    .setContentText("正在运行")
                    .setSmallIcon(R.drawable.logo)
                    .setAutoCancel(true);


            startForeground(1001, notificationBuilder.build());

        }

        // A status of 0, 1 or 2 is taken as a task still in progress (the log says "is running"),
        // so no second task is created. A missing entity or any other status starts a new task.
        if (appInfo.getTaskEntity() != null && (appInfo.getTaskEntity().getStatus() == 2 || appInfo.getTaskEntity().getStatus() == 1 || appInfo.getTaskEntity().getStatus() == 0)  ){
            BmLogUtils.error("QXT","Service startDownload: is running" );
        }else {
                UiDownloadCallback callback = new UiDownloadCallback(downloadListener, appInfo);
                // The returned handle is stored on the AppInfo so stopDownload can find it later,
                // and the AppInfo state is copied from the new task's status.
                DownloadTask handler = DownloadManager.getInstance().createTask(appInfo, savePath, url, new NotifyDownloadCallback(this, appInfo, callback));
                appInfo.setTaskHandler(handler);
                appInfo.setState(handler.getTaskEntity().getStatus());
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseServiceNotice notice) {
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24+ the notification is detached rather than removed, and the cancel below
            // then removes it; on older versions stopForeground(true) removes it directly.
            stopForeground(STOP_FOREGROUND_DETACH);
        } else {
            stopForeground(true);
        }
        getNotificationManager().cancel(1001);
    }


    public void stopDownload(AppInfo appInfo) {
        // The handle exists only if startDownload ran for this AppInfo; a null handle makes this a
        // no-op.
        DownloadTask currentTaskHandler = appInfo.getTaskHandler();
        if (currentTaskHandler != null) {
            BmLogUtils.logTagged( "stopDownload:", appInfo.getAppname() + ":" + appInfo.getState());
            currentTaskHandler.cancelDownload();
        }
    }


    /**
     * Looked up once and cached for onDestroy, onCloseEvent and the channel setup.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


}
