/*
 * Keeps a process-wide static map of AppInfo records keyed by app id. The map is filled from the
 * download task manager's stored list on first access. The delete and reset operations first
 * remove the task from the task store; only if that succeeds do they set the cached state to -1,
 * delete the saved file and post a sticky EventBus event wrapping the AppInfo. resolveState flips
 * a cached entry's state between downloading-like and stopped-like codes. setContext must be
 * called before the first cache access, because the task manager is obtained from that context.
 */
package com.torvenix.downframework.data;

import android.content.Context;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.downframework.android.model.ObjectBox;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.listener.DownloadListener2;
import com.torvenix.downframework.manager.DownloadTaskManager;
import com.torvenix.downframework.manager.UiDownloadCallback;
import com.torvenix.downframework.util.StorageUtils;
import com.torvenix.downframework.service.BMDownloadService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class AppInfoCache {
    /**
     * Used only to fetch the task manager lazily.
     */
    private static Context appContext;
    /**
     * Null until the first getCache call, then loaded once and never reloaded from storage.
     */
    private static ConcurrentHashMap<Long, AppInfo> cacheMap;
    /**
     * Fetched on demand. Each method that uses it checks for null first.
     */
    private static DownloadTaskManager downloadDao;
    public static ConcurrentHashMap<String, Boolean> stateFlags = new ConcurrentHashMap<String, Boolean>();

    private AppInfoCache() {
    }

    public static void setContext(Context appContext) {
        AppInfoCache.appContext = appContext;
    }

    /**
     * Triggers the lazy load. Returns null for an id that is not cached.
     */
    public static AppInfo getAppInfo(long key) {
        AppInfo appInfo = getCache().get(key);
        return appInfo;
    }

    public static boolean isCached(long appId) {
        return getCache().containsKey(appId);
    }

    /**
     * The id must already be cached. Otherwise getAppInfo returns null and this throws
     * NullPointerException.
     */
    public static void updateState(long appId, int status) {
        getAppInfo(appId).setState(status);
    }

    /**
     * The first call creates the map, gets the task manager if needed and copies every stored
     * AppInfo into it by app id. If two stored records share an id, the later one replaces the
     * earlier. Later calls return the same map without touching storage.
     */
    public static Map<Long, AppInfo> getCache() {
        if (cacheMap == null) {
            cacheMap = new ConcurrentHashMap<Long, AppInfo>();
            if (downloadDao == null) {
                downloadDao = BMDownloadService.getTaskManager(appContext);
            }
            List<AppInfo> infos = downloadDao.getAppInfoList();
            for (AppInfo info : infos) {
                BmLogUtils.debug("tg", "缓存链接:" + info.getAppid() + ":" + info.getDownloadUrl() + ":" + info.getAppname() + ":" + info.getGameSize() + ":" + info.getApppackagename());
                cacheMap.put(info.getAppid(), info);
            }
        }
        return cacheMap;
    }

    /**
     * Delete the download task, its cache entry and the downloaded file.
     */
    public static void deleteApp(AppInfo info) {
        if(info==null){
            return;
        }
        // An app that is not cached is ignored: nothing is removed from the store, the disk or the
        // cache.
        if (isCached(info.getAppid())) {
            long start = System.currentTimeMillis();
            BmLogUtils.debug(AppInfoCache.class, "删除前  ：  " + start+info.getAppname()+":"+info.getState());
            try {
                if (downloadDao == null) {
                    downloadDao = BMDownloadService.getTaskManager(appContext);
                }
                downloadDao.removeTask(info);
            } catch (DbException e) {
                BmLogUtils.debug("tg", "数据库删除失败:" + e.toString());
                e.printStackTrace();
                return;
            }
            // Sets the state on the cached instance for this id, so it must run before the entry
            // is removed. If info is that same object, the posted event carries state -1.
            updateState(info.getAppid(), -1);
            getCache().remove(info.getAppid());
            StorageUtils.deleteFileAndTemp(info.getApksavedpath());
            EventBus.getDefault().postSticky(new ObjectBox(info));
            long end = System.currentTimeMillis();
            BmLogUtils.debug(AppInfoCache.class, "删除耗时 ：  " + (end - start)+info.getAppname()+":"+info.getState());
        }
    }
    /**
     * Delete the download task and the downloaded file, and reset the progress.
     */
    public static void resetDownload(AppInfo info) {
        if(info==null){
            return;
        }
        if (isCached(info.getAppid())) {
            long start = System.currentTimeMillis();
            BmLogUtils.debug(AppInfoCache.class, "删除前  ：  " + start);

            try {
                if (downloadDao == null) {
                    downloadDao = BMDownloadService.getTaskManager(appContext);
                }
                downloadDao.removeTask(info);
            } catch (DbException e) {
                BmLogUtils.debug("tg", "数据库删除失败:" + e.toString());
                e.printStackTrace();
                return;
            }
            // Unlike deleteApp, the entry stays cached. Progress and fake download are zeroed on
            // info, and the cached entry's state becomes -1.
            info.setProgress(0);
            info.setFakeDownload(0L);
            updateState(info.getAppid(), -1);
            StorageUtils.deleteFileAndTemp(info.getApksavedpath());
            EventBus.getDefault().postSticky(new ObjectBox(info));
        }
    }
    /**
     * Returns the entry previously stored under this app id, or null if there was none.
     */
    public static AppInfo cacheAppInfo(AppInfo appInfo) {
        if (appInfo == null) {
             return null;
        }
        if (appInfo == null ) {
            BmLogUtils.e(AppInfoCache.class, "appInfo == null || appInfo.getUrl()==null");
            return null;
        }
        return getCache().put(appInfo.getAppid(), appInfo);
    }

    /**
     * Hands appInfo to the task manager's resumeTask with a callback whose listener methods all do
     * nothing. The cache is not touched. A DbException is printed, and appInfo is still returned.
     */
    public static AppInfo saveAppInfo(AppInfo appInfo) {
        try {
            if (downloadDao == null) {
                downloadDao = BMDownloadService.getTaskManager(appContext);
            }
            DownloadListener2 listener = new DownloadListener2() {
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
            UiDownloadCallback callback = new UiDownloadCallback(listener, appInfo);
            downloadDao.resumeTask(appInfo, callback);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * 处理状态显示
     */
    public static AppInfo resolveState(AppInfo appInfo) {
        // A null argument becomes an empty AppInfo, which is then cached under its default id.
        if (appInfo == null) {
            appInfo = new AppInfo();
        }
        // Entries with appstatus 2 come back unchanged and are not cached.
        if (appInfo.getAppstatus() == 2) {
            return appInfo;
        }

        // Caches the argument only if its id is absent. The result below is the cached instance,
        // which can be a different object from the argument.
        if (!isCached(appInfo.getAppid())) {
            cacheAppInfo(appInfo);
        }
        AppInfo cached = getAppInfo(appInfo.getAppid());
        if (cached == null) cached = new AppInfo();
        // State 2 becomes 4, states 3 and 4 become 2, and any other state is left as is. For
        // example, a cached entry at state 3 is returned with state 2.
        boolean isDownloading = cached.getState() == 2 ? true : false;
        if (isDownloading) {
            BmLogUtils.debug("gg", "正在下载，转停止状态:");
            cached.setState(4);
            BmLogUtils.debug(AppInfoCache.class,appInfo.getDownloadUrl()  +  " status = " + cached.getState());
        } else if (cached.getState() == 4 || cached.getState() == 3) {
            BmLogUtils.debug("gg", "已经停止，转下载状态 :" + cached.getState());
            cached.setState(2);
            BmLogUtils.debug(AppInfoCache.class,appInfo.getDownloadUrl() + " status =" + cached.getState());
        }
        return cached;
    }

    /**
     * Writes info through the shared DbUtils saveOrUpdate without touching the in-memory map. A
     * failure is logged together with the URL and then swallowed.
     */
    public static void updateCachedUrl(AppInfo info) {
        DbUtils dbUtils = DownloadTaskManager.getDbManager();
        try {
            BmLogUtils.debug("tg", "缓存中更新的下载链接:" + info.getDownloadUrl());
            dbUtils.saveOrUpdate(info);
        } catch (DbException e) {
            BmLogUtils.debug("tg", "缓存中更新的下载链接失败:" + info.getDownloadUrl() + ":" + e.toString());
            e.printStackTrace();
        }
    }

}
