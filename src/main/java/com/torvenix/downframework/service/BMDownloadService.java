/*
 * Keeps static references to the service instance, its application context and one
 * DownloadTaskManager, so screens reach the task list without binding; onBind returns null. start,
 * onCreate and getTaskManager each create the manager lazily, whichever runs first. START_STICKY
 * asks the system to recreate the service after it is killed. onDestroy writes every task to the
 * database before it clears the instance.
 */
package com.torvenix.downframework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.DownloadTaskManager;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Download service started with the app. It holds the one DownloadTaskManager that every screen
 * shares, created on first use, and saves the tasks when it stops.
 */
public class BMDownloadService extends Service {

    private static BMDownloadService instance;
    /**
     * onDestroy never clears this, so the same manager outlives a service restart.
     */
    private static DownloadTaskManager taskManager;
    private static Context appContext;

    /**
     * Creates the task manager, which binds FileDownloadService at once, and starts this service
     * to keep it.
     */
    public static void start(Context context) {
        appContext = context.getApplicationContext();
        getTaskManager(context);
        context.startService(new Intent(context, BMDownloadService.class));
    }

    /**
     * The running service, or a handle on the shared task list when it is not created yet.
     */
    public static synchronized BMDownloadService getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new BMDownloadService();
        }
        return instance;
    }

    public static synchronized DownloadTaskManager getTaskManager(Context context) {
        // Synchronized so that concurrent first calls build only one manager; it is given the
        // application context rather than the caller's.
        if (taskManager == null) {
            taskManager = new DownloadTaskManager(context.getApplicationContext());
        }
        return taskManager;
    }

    public List<AppInfo> getDownloadList() {
        // Uses the static appContext, which getInstance or onCreate sets before any instance is
        // handed out.
        return getTaskManager(appContext).getAppInfoList();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        getTaskManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            // taskManager is not null here, because onCreate builds it.
            taskManager.saveAllTasks();
        } catch (DbException e) {
            e.printStackTrace();
        }
        instance = null;
        super.onDestroy();
    }
}
