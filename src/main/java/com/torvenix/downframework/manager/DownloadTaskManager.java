/*
 * Keeps the in-memory list of download tasks, mirrors it to the xUtils database and forwards start
 * and stop requests to FileDownloadService through a bound Binder. The constructor binds the
 * service, loads every saved AppInfo, removes duplicate rows per appId and turns states 0, 1 and 2
 * into state 4. addTask, resumeTask and pauseTask start or stop the service download, save the row
 * and post a sticky ObjectTray event for listeners. The binder arrives asynchronously, so service
 * calls made before onServiceConnected are skipped while the list and the database are still
 * updated.
 */
package com.torvenix.downframework.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.callback.DownloadCallback;
import com.torvenix.downframework.service.FileDownloadService;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.StorageUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class DownloadTaskManager {

    /**
     * Tasks known to the manager, one entry per appId after the constructor's cleanup, since
     * addTask only appends an appId that is not yet listed. The constructor always sets it, so
     * later methods can rely on it.
     */
    private List<AppInfo> appInfoList;

    /**
     * Null until onServiceConnected runs; every use below checks it first.
     */
    private FileDownloadService.DownloadBinder serviceBinder;
    /**
     * Static, so getDbManager can return it without an instance; each constructor call replaces
     * it.
     */
    protected static DbUtils dbManager;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (FileDownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Static and set by the constructor; getDbManager and the install check in addTask use it.
     */
    public static Context appContext;

    public DownloadTaskManager(Context appContext) {
        this.appContext = appContext;
        this.dbManager = DbUtils.create(this.appContext);
        Intent service = new Intent(appContext, FileDownloadService.class);
        // bindService returns before the connection exists, so serviceBinder is still null for the
        // rest of the constructor.
        appContext.bindService(service, this.serviceConnection, Context.BIND_AUTO_CREATE);
        try {
            List<AppInfo> savedInfos = dbManager.findAll(Selector.from(AppInfo.class));
            ConcurrentHashMap<Long, AppInfo> appInfoHashMap = new ConcurrentHashMap<>();
            // Rows after the first one for an appId go into tempHashMap, where a later duplicate
            // overwrites an earlier one. Only the row left there is compared with the first row
            // below.
            ConcurrentHashMap<Long, AppInfo> tempHashMap = new ConcurrentHashMap<>(); //暂存辞典，用于对比ID过滤掉重复appId 取ID较大

            if (savedInfos != null && savedInfos.size() != 0) {
                for (int i = 0; i < savedInfos.size(); i++) {
                    if (appInfoHashMap.containsKey(savedInfos.get(i).getAppid())){
                        tempHashMap.put(savedInfos.get(i).getAppid(), savedInfos.get(i));
                    } else {
                        appInfoHashMap.put(savedInfos.get(i).getAppid(), savedInfos.get(i));
                    }
                }
                if (tempHashMap.size() != 0) {
                    List<AppInfo> appInfoList = new ArrayList<>(tempHashMap.values());
                    for (int i = 0; i < appInfoList.size(); i++) {
                        final AppInfo tempInfo = appInfoList.get(i);
                        final AppInfo appInfo = appInfoHashMap.get(tempInfo.getAppid());
                        if (appInfo != null) {
                            // Keeps the row with the larger database id and passes the other to
                            // dbManager.delete. Example: ids 5 and 9 for one appId keep id 9.
                            if (tempInfo.getId() > appInfo.getId()) {
                                appInfoHashMap.put(tempInfo.getAppid(), tempInfo);
                                dbManager.delete(appInfo);
                            } else {
                                dbManager.delete(tempInfo);
                            }
                        }
                    }
                }

                // appInfoList is only set when rows were found; otherwise it stays null and
                // becomes an empty list below.
                appInfoList = new ArrayList<>(appInfoHashMap.values());
            }
        } catch (DbException e) {
            // A database failure is logged and leaves the task list empty.
            com.lidroid.xutils.util.LogUtils.e(e.getMessage(), e);
        }
        if (appInfoList == null) {
            appInfoList = new ArrayList<>();
        } else {
            for (AppInfo appInfo : appInfoList) {
                // States 2, 0 and 1 loaded from disk become 4, so restored tasks start in the same
                // state pauseTask sets.
                if (appInfo.getState() == 2 ||
                        appInfo.getState() == 0 ||
                        appInfo.getState() == 1) {
                    appInfo.setState(4);
                }
            }
        }
    }

    /**
     * Creates a DbUtils from the static appContext when none exists, which depends on a
     * constructor having set appContext.
     */
    public static DbUtils getDbManager() {
        if (dbManager == null) {
            dbManager = DbUtils.create(appContext);
        }
        return dbManager;
    }

    /**
     * Linear search that returns the first entry with the appId, or null.
     */
    public AppInfo getAppInfoById(long appid) {
        for (int i = 0; i < appInfoList.size(); i++) {
            if (appInfoList.get(i).getAppid() == appid) {
                return appInfoList.get(i);
            }
        }
        return null;
    }

    public List<AppInfo> getAppInfoList() {
        return appInfoList;
    }

    /**
     * Every entry with the appId is removed through the iterator, which allows removal inside the
     * loop. Its download is stopped when the service is bound, its handler is cleared and its row
     * is deleted; a delete failure is printed and the loop continues.
     */
    public void removeTask(AppInfo appInfo) throws DbException {
        Iterator<AppInfo> iter = appInfoList.iterator();
        while (iter.hasNext()) {
            AppInfo info = iter.next();
            if(info.getAppid() == appInfo.getAppid()){
                if (serviceBinder != null) {
                    serviceBinder.getService().stopDownload(info);
                }
                info.setTaskHandler(null);
                iter.remove();
                try {
                    dbManager.delete(info);
                }catch (DbException d){
                    d.printStackTrace();
                }

            }
        }



        // Logs the name and appId of each remaining entry.
        for(int j =0 ; j < appInfoList.size(); j++){
            Log.i("LIU",appInfoList.get(j).getAppname()+"--->"+appInfoList.get(j).getAppid());
        }

    }

    public AppInfo addTask(AppInfo tempEntity, DownloadCallback downloadCallback) throws DbException {
        int j=0;
        // An existing entry for the appId is left alone when the package is installed or
        // AppInfoCache.stateFlags holds its package name. In that case the argument is returned
        // and nothing is started.
        for(j=0;j<appInfoList.size();j++){
            if(appInfoList.get(j).getAppid() ==tempEntity.getAppid()&&(isPackageInstalled(appContext, tempEntity.getApppackagename())||AppInfoCache.stateFlags.containsKey(tempEntity.getApppackagename()))){
                return tempEntity;
            }
        }

        // The save path is relative; the service receives baseDirPath and this name as separate
        // arguments.
        String fileSavePath = AppInfoFactory.buildSavePath(tempEntity.getAppname(), tempEntity.getAppid()) + ".apk";
        String timeUrl = tempEntity.getDownloadUrl().trim();
        // When the appId is already listed, the download restarts only if the argument's task
        // entity is null or its status is outside 0, 1 and 2, and the old file is deleted first.
        // The listed entry is not replaced, and the argument is returned.
        for(int i =0 ; i<appInfoList.size();i++){
            if(tempEntity.getAppid() ==appInfoList.get(i).getAppid()){
                if(tempEntity.getTaskEntity()==null||!(tempEntity.getTaskEntity().getStatus()==2||tempEntity.getTaskEntity().getStatus()==1
                        ||tempEntity.getTaskEntity().getStatus()==0)){
                    StorageUtils.deleteFileAndTemp(tempEntity.getApksavedpath());
                    if (serviceBinder != null) {
                        serviceBinder.getService().startDownload(tempEntity, StorageUtils.baseDirPath, fileSavePath);
                    }

                    EventBus.getDefault().postSticky(new ObjectTray(tempEntity));

                }
                return tempEntity;
                  }
        }

        // For a new appId, the old file is removed and the entry is added to the list and saved
        // with the trimmed URL before the service download starts.
        AppInfo tempInfo = tempEntity;
        StorageUtils.deleteFileAndTemp(tempEntity.getApksavedpath());
        appInfoList.add(tempInfo);
        try{
            tempInfo.setDownloadUrl(timeUrl);
            // A save failure is ignored, so the entry can exist in memory without a database row.
            dbManager.save(tempInfo);
        }catch (DbException e){
            // 忽视数据库操作错误
        }
        if (serviceBinder != null) {
            serviceBinder.getService().startDownload(tempInfo, StorageUtils.baseDirPath, fileSavePath);
        }
        EventBus.getDefault().postSticky(new ObjectTray(tempEntity));

        return tempInfo;
    }

    /**
     * Starts the service download at the path built from the app name and appId. The row is then
     * saved and the event posted, even when the service is not yet bound.
     */
    public void resumeTask(AppInfo appInfo, DownloadCallback downloadCallback) throws DbException {
        Log.i("DownloadFramework", "resumeDownload");
        String fands = AppInfoFactory.buildSavePath(appInfo.getAppname(), appInfo.getAppid()) + ".apk";
        if (serviceBinder != null) {
            serviceBinder.getService().startDownload(appInfo, StorageUtils.baseDirPath, fands);
        }
        dbManager.saveOrUpdate(appInfo);
        EventBus.getDefault().postSticky(new ObjectTray(appInfo));
    }

    /**
     * Only entries with a task handler are stopped; then the whole list is written in one
     * saveOrUpdateAll call, and a DbException goes to the caller.
     */
    public void saveAllTasks() throws DbException {
        for (AppInfo info : appInfoList) {
            if (info.getTaskHandler() != null) {
                if (serviceBinder != null) {
                    serviceBinder.getService().stopDownload(info);
                }
            }
        }
        dbManager.saveOrUpdateAll(appInfoList);
    }

    /**
     * State 4 is set, posted and saved after the stop request, whether or not the service was
     * bound.
     */
    public void pauseTask(AppInfo appInfo) throws DbException {
        if (serviceBinder != null) {
            serviceBinder.getService().stopDownload(appInfo);
        }
        appInfo.setState(4);
        EventBus.getDefault().postSticky(new ObjectTray(appInfo));
        dbManager.saveOrUpdate(appInfo);
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not present, which maps to
     * false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }
}
