/*
 * Checks on each start whether installed apps have newer builds on the server. It reads the
 * installed-app cache and sends each package name with its MD5 to the server on an io thread. The
 * reply is parsed into a map from package name to candidate entries. handleUpdateList picks at
 * most one candidate per package and passes it to applyUpdate, which writes update state into
 * AppInfoCache (and sometimes the download task list) and queues sticky EventBus events through a
 * static Handler. The notifyTag field limits the per-reply summary event to one.
 */
package com.torvenix.pellanix.mvp.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.download.AppListInfo;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvenix.pellanix.http.BamenApiClient2;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.android.model.ObjectWrapper;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.DownloadTaskManager;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.PackageUtils2;
import com.torvenix.downframework.util.StorageUtils;
import com.torvenix.downframework.service.BMDownloadService;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * A started-only service: the whole check runs from onStartCommand, and binding returns no binder.
 */
public class UpdateAppPackageService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Set by the first applyUpdate call that sends a what=1 event, so a single reply yields at
     * most one such event. It is cleared only at the end of handleUpdateList, and only for a
     * non-empty map.
     */
    private boolean notifyTag = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 处理已经安装的软件是否需要更新的逻辑

        // 缓存应用程序包信息
        if (PackageUtils2.appInfoCache.size() == 0) {
            // The installed-app cache is filled only when it is empty, so later starts reuse
            // whatever entries are already there.
            PackageUtils2.cacheInstalledApps(this);
        }
        // Taking a copy gives the loop a fixed list and size even if the shared cache changes
        // meanwhile.
        List<AppInfo> cachedAppInfo = new ArrayList<>(PackageUtils2.appInfoCache.values());

        int cachedAppSize = cachedAppInfo.size();
        // Per-app entries are added on top of the base request parameters from RequestParamsUtils.
        Map<String, Object> updateRequestParams = RequestParamsUtils.getRequestParams(this);
        // paramCount, not i, indexes the keys, so the indices stay contiguous when apps are
        // skipped. For example, if A is skipped and B and C are sent, B is [0] and C is [1].
        int paramCount = 0;
        for (int i = 0; i < cachedAppSize; i++) {
            String pkgName = cachedAppInfo.get(i).getApppackagename();
            // A package whose flag in SpUtils.getBoolean2 is true is left out of the request.
            if (!SpUtils.getBoolean2(pkgName)) {
                updateRequestParams.put("appPackageNameDtoList[" + paramCount + "].packageName", cachedAppInfo.get(i).getApppackagename());
                // An empty or null MD5 is sent as "", so every listed package has both keys.
                updateRequestParams.put("appPackageNameDtoList[" + paramCount + "].appMD5", TextUtils.isEmpty(cachedAppInfo.get(i).getAppMd5()) ? "" : cachedAppInfo.get(i).getAppMd5());
                BmLogUtils.e(cachedAppInfo.get(i).getApppackagename() + ":" + cachedAppInfo.get(i).getAppMd5() + "*****");
                ++paramCount;
            }
        }
        // The request is asynchronous, and both the call and the callbacks run on io threads.
        // onStartCommand therefore returns before any reply is handled.
        BamenApiClient2.getInstance()
                .listAppPackageInfo(updateRequestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DefaultSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        parseResponse(responseBody);
                    }

                    // Every path ends in handleUpdateList. A null body, an empty body, an
                    // error-shaped body or a failed read or parse all pass an empty map, and an
                    // empty map changes nothing.
                    public void parseResponse(ResponseBody responseBody) {
                        if (responseBody != null) {
                            try {
                             String json= responseBody.string();
                                if(TextUtils.isEmpty(json)){
                                    handleUpdateList(new HashMap<>());
                                }else {
                                    BmLogUtils.e("TAGTAG",json);
                                    // A body that contains both "msg" and "status" keys is taken
                                    // as a status reply, not a package map. Bodies of exactly "{}"
                                    // or "[]" are treated as no updates.
                                    if((json.contains("\"msg\":") && json.contains("\"status\":")) || json.equals("{}") || json.equals("[]")){
                                        handleUpdateList(new HashMap<>());
                                    }else {
                                        Gson gson = new Gson();
                                        // The expected JSON shape is an object whose keys are
                                        // package names and whose values are lists of AppListInfo
                                        // candidates.
                                        Type type = new TypeToken<HashMap<String, List<AppListInfo>>>() {
                                        }.getType();
                                        HashMap<String, List<AppListInfo>> appListInfoMap = gson.fromJson(json, type);
                                        handleUpdateList(appListInfoMap);
                                    }

                                }
                            } catch (Exception e) {
                                // A read or JSON failure still calls handleUpdateList with an
                                // empty map, so it is treated the same as "no updates".
                                handleUpdateList(new HashMap<>());
                                e.printStackTrace();
                            }
                        }else {
                            handleUpdateList(new HashMap<>());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Network or server errors follow the same empty-map path as an empty
                        // reply.
                        handleUpdateList(new HashMap<>());
                    }

                });


        // The start mode comes from the base Service; the service itself keeps no per-start state.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * For each package also found in the installed-app cache, this looks only at candidates [0]
     * and [1] and calls applyUpdate at most once for that package. Keys missing from the cache are
     * skipped.
     */
    private void handleUpdateList(HashMap<String, List<AppListInfo>> appListInfoMap) {
        if (appListInfoMap.size() != 0) {
            for (Map.Entry<String, List<AppListInfo>> entry : appListInfoMap.entrySet()) {//进行遍历
                List<AppListInfo> infoList = entry.getValue();
                AppInfo mAppInfo = PackageUtils2.appInfoCache.get(entry.getKey());
                if (mAppInfo == null)
                    continue;
                // This flag becomes true only when candidate [0] is applied, which makes the loop
                // stop before candidate [1]. Candidates from index 2 onward are never looked at.
                boolean notified = false;

                int size = infoList.size();
                for (int i = 0; i < size; i++) {
                    if (notified) {
                        break;
                    }
                    AppListInfo appListInfo = null;
                    switch (i) {
                        case 0:
                            appListInfo = infoList.get(i);
                            // Candidate [0] wins only if it has a package name and a higher
                            // version code than the installed one, with 0 passed as the fallback
                            // for parsing. Example: installed 10, candidate "12" gives applyUpdate
                            // with id 1, and [1] is skipped.
                            if (appListInfo != null && !TextUtils.isEmpty(appListInfo.getPackageName()) && (ConvertUtils.parseInt(appListInfo.getVersionCode(), 0) > mAppInfo.getVersioncode())) {
                                applyUpdate(mAppInfo, appListInfo, 1);
                                notified = true;
                            }
                            break;
                        case 1:

                            // Candidate [1] is reached only when [0] was not applied. Whether it
                            // gets id 2 or 3 depends on the local MD5, the server MD5 and the
                            // auto-resume flag.
                            appListInfo = infoList.get(i);
                            if (appListInfo != null && !TextUtils.isEmpty(appListInfo.getPackageName())) {
                                int versionCode = ConvertUtils.parseInt(appListInfo.getVersionCode(), 0);
                                String tyIncrementDownloadAppMd5 = mAppInfo.getAppMd5();
                                int mVersionCode = mAppInfo.getVersioncode();
                                // With no local MD5, or no server MD5 (see the else branch below),
                                // a strictly higher version code gives id 2.
                                if (TextUtils.isEmpty(tyIncrementDownloadAppMd5)) {// 本地安装包没有md5
                                    if (versionCode > mVersionCode) {
                                        applyUpdate(mAppInfo, appListInfo, 2);
                                    }
                                } else {//本地安装包有md5
                                    if (!TextUtils.isEmpty(appListInfo.getAppMd5())) {//服务器上的md5不为空
                                        // When both MD5s exist and auto-resume is on, a strictly
                                        // higher version gives id 2. Without auto-resume, the
                                        // branches below give id 3 instead.
                                        if (mAppInfo.isAutoResume()) {
                                            if (versionCode > mVersionCode)//检查服务器上的版本号更高
                                                applyUpdate(mAppInfo, appListInfo, 2);
                                        } else {
                                            if (versionCode > mVersionCode) {
                                                applyUpdate(mAppInfo, appListInfo, 3);
                                            } else if (versionCode == mVersionCode) {


                                                // When the version codes are equal, id 3 is still
                                                // used if [0] is null or has a lower version code.
                                                // Example: installed 10, [1] is 10 and [0] is "9",
                                                // so 9 < 10 and id 3 is applied. If [0] is "10",
                                                // nothing is applied.
                                                AppListInfo mInfo = infoList.get(0);
                                                if (mInfo == null ) {
                                                    applyUpdate(mAppInfo, appListInfo, 3);
                                                }else if(ConvertUtils.parseInt( mInfo.getVersionCode(), 0) < versionCode) {
                                                    applyUpdate(mAppInfo, appListInfo, 3);
                                                }

                                            }
                                        }
                                    } else {//服务器上的md5为空
                                        if (versionCode > mVersionCode) {
                                            applyUpdate(mAppInfo, appListInfo, 2);
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // notifyTag is reset here so that the next non-empty reply can send its own what=1
            // event.
            notifyTag = false;
        }
    }

    /**
     * Both event types are posted as sticky, so subscribers that register later still receive the
     * latest one. what=0 wraps the entry in ObjectTray and what=1 wraps it in ObjectWrapper.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    EventBus.getDefault().postSticky(new ObjectTray(message.obj));
                    break;
                case 1:
                    EventBus.getDefault().postSticky(new ObjectWrapper(message.obj));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Writes update state for one installed app, trying three targets in order. The first is the
     * cached entry with the server id. Next comes any cached entry with the same package name. If
     * neither exists, the installed entry is rewritten and registered as a new download.
     */
    private void applyUpdate(AppInfo mAppInfo, AppListInfo appListInfo, int modListId) {
        //跟新内存
        if (AppInfoCache.isCached(appListInfo.getId())) {
            // First case: an entry already cached under the server's id gets the new MD5, URL, mod
            // ids and version label.
            AppInfo downloadInfo = AppInfoCache.getAppInfo(appListInfo.getId());
            downloadInfo.setAutoResume(mAppInfo.isAutoResume());
            // The label is written as "版本:old->new" unless it already holds that marker, so
            // repeated checks don't stack prefixes. Example: "1.0" and "1.2" give "版本:1.0->1.2".
            if (!TextUtils.isEmpty(downloadInfo.getVersion())) {
                if (!downloadInfo.getVersion().contains("版本:"))
                    downloadInfo.setVersion("版本:" + mAppInfo.getVersion() + "->" + appListInfo.getVersion());
            } else
                downloadInfo.setVersion("版本:" + mAppInfo.getVersion() + "->" + appListInfo.getVersion());

            downloadInfo.setAppMd5(appListInfo.getAppMd5());

            boolean notifyUpdate = false;
            // Status, state and progress are reset only when the status is not already 3. Only
            // that first change sends a what=0 event, so entries already at 3 keep their progress.
            if (downloadInfo.getAppstatus() != 3) {
                downloadInfo.setAppstatus(3);
                notifyUpdate = true;
                downloadInfo.setState(7);
                downloadInfo.setProgress(0);
            }
            // The stored size is replaced by the server size only when it is exactly 1.
            if (downloadInfo.getGameSize() == 1L)
                downloadInfo.setGameSize(appListInfo.getSize());
            downloadInfo.setModListId(modListId);
            downloadInfo.setVersioncode(ConvertUtils.parseInt(appListInfo.getVersion(), 0));
            downloadInfo.setModDetailsId(appListInfo.getId());
            downloadInfo.setDownloadUrl(appListInfo.getDownloadUrl());
            // The changed entry is passed to AppInfoCache.updateCachedUrl before any event is
            // queued.
            AppInfoCache.updateCachedUrl(downloadInfo);
            if (notifyUpdate) {
                Message m = new Message();
                m.what = 0;
                m.obj = downloadInfo;
                messageHandler.sendMessage(m);
            }

            // Only the first applied update in a reply also sends the what=1 event.
            if (!notifyTag) {
                notifyTag = true;
                Message m = new Message();
                m.what = 1;
                m.obj = downloadInfo;
                messageHandler.sendMessage(m);
            }

        } else {

            // Second case: the whole download cache is searched for the first entry with the
            // server's package name.
            boolean isExistDownLoad = false;
            ConcurrentHashMap<Long, AppInfo> cacheMap = (ConcurrentHashMap<Long, AppInfo>) AppInfoCache.getCache();
            // 根据包名查询已下载的apk信息
            List<AppInfo> valList = new ArrayList<>(cacheMap.values());
            for (int i = 0; i < valList.size(); i++) {
                if (isExistDownLoad) {
                    break;
                }
                AppInfo appInfo = valList.get(i);

                // A package-name match ends the search even if looking it up by its app id finds
                // nothing. In that case the fallback below is skipped as well.
                if (TextUtils.equals(appListInfo.getPackageName(), appInfo.getApppackagename())) {

                    AppInfo cachedInfo = AppInfoCache.getAppInfo(appInfo.getAppid());

                    if (cachedInfo != null) {


                        cachedInfo.setAutoResume(mAppInfo.isAutoResume());
                        // This branch applies the same label, MD5, size and status rules as the
                        // id-match branch. It also copies the package name and icon, and fills the
                        // save path when it is empty.
                        if (!TextUtils.isEmpty(cachedInfo.getVersion())) {
                            if (!cachedInfo.getVersion().contains("版本:"))
                                cachedInfo.setVersion("版本:" + mAppInfo.getVersion() + "->" + appListInfo.getVersion());
                        } else
                            cachedInfo.setVersion("版本:" + mAppInfo.getVersion() + "->" + appListInfo.getVersion());
                        cachedInfo.setAppMd5(appListInfo.getAppMd5());
                        if (cachedInfo.getGameSize() == 1L)
                            cachedInfo.setGameSize(appListInfo.getSize());
                        // A save path is built only when none exists, so an already-stored path is
                        // kept. The path is the base directory plus the name and id segment plus
                        // ".apk".
                        if (TextUtils.isEmpty(cachedInfo.getApksavedpath())) {
                            StringBuilder mSavePath = new StringBuilder();
                            mSavePath.append(StorageUtils.baseDirPath);
                            mSavePath.append(AppInfoFactory.buildSavePath(cachedInfo.getAppname(), cachedInfo.getAppid()));
                            mSavePath.append(".apk");
                            cachedInfo.setApksavedpath(mSavePath.toString());
                        }

                        cachedInfo.setVersioncode(ConvertUtils.parseInt(appListInfo.getVersion(), 0));

                        cachedInfo.setModDetailsId(appListInfo.getId());
                        cachedInfo.setApppackagename(appListInfo.getPackageName());
                        cachedInfo.setIcon(appListInfo.getIcon());
                        cachedInfo.setDownloadUrl(appListInfo.getDownloadUrl());
                        cachedInfo.setModListId(modListId);


                        boolean notifyUpdate = false;
                        if (cachedInfo.getAppstatus() != 3) {
                            cachedInfo.setAppstatus(3);
                            notifyUpdate = true;
                            cachedInfo.setState(7);
                            cachedInfo.setProgress(0);
                        }

                        AppInfoCache.updateCachedUrl(cachedInfo);
                        if (notifyUpdate) {
                            Message m = new Message();
                            m.what = 0;
                            m.obj = cachedInfo;
                            messageHandler.sendMessage(m);
                        }

                        if (!notifyTag) {
                            notifyTag = true;
                            Message m = new Message();
                            m.what = 1;
                            m.obj = cachedInfo;
                            messageHandler.sendMessage(m);
                        }

                    }
                    isExistDownLoad = true;

                }


            }


            // Third case: no cached entry was found, so the installed-app object itself is
            // rewritten as a download entry. That is the same object held in
            // PackageUtils2.appInfoCache.
            if (!isExistDownLoad) {
                if (!TextUtils.isEmpty(mAppInfo.getVersion())) {
                    if (!mAppInfo.getVersion().contains("版本:"))
                        mAppInfo.setVersion("版本:" + mAppInfo.getVersion() + "->" + appListInfo.getVersion());
                } else
                    mAppInfo.setVersion("版本:" + mAppInfo.getVersion() + "->" + appListInfo.getVersion());
                mAppInfo.setAppMd5(appListInfo.getAppMd5());
                mAppInfo.setAppstatus(3);
                mAppInfo.setVersioncode(ConvertUtils.parseInt(appListInfo.getVersionCode(), 0));
                mAppInfo.setState(7);
                mAppInfo.setProgress(0);
                // The app id is switched to the server id. The duplicate check and the
                // AppInfoCache entry below both key on this new id.
                mAppInfo.setAppid(appListInfo.getId());
                StringBuilder mSavePath = new StringBuilder();
                mSavePath.append(StorageUtils.baseDirPath);
                mSavePath.append(AppInfoFactory.buildSavePath(appListInfo.getName(), appListInfo.getId()));
                mSavePath.append(".apk");
                mAppInfo.setApksavedpath(mSavePath.toString());
                mAppInfo.setAppname(appListInfo.getName());
                mAppInfo.setApppackagename(appListInfo.getPackageName());
                mAppInfo.setIcon(appListInfo.getIcon());
                mAppInfo.setDownloadUrl(appListInfo.getDownloadUrl());
                mAppInfo.setModListId(modListId);
                mAppInfo.setGameSize(appListInfo.getSize());
                mAppInfo.setModDetailsId(appListInfo.getId());
                // The entry is added to the task manager's list only if the manager exists and no
                // task already has the same app id.
                DownloadTaskManager downloadTaskManager = BMDownloadService.getTaskManager(getApplicationContext());
                if (downloadTaskManager != null) {
                    boolean flag = false;
                    List<AppInfo> infoList = downloadTaskManager.getAppInfoList();
                    for (AppInfo tmpInfo : infoList) {
                        if (tmpInfo.getAppid() == mAppInfo.getAppid()) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag)
                        downloadTaskManager.getAppInfoList().add(mAppInfo);
                }
                // The rewritten entry is cached, and its URL updated, before the what=1 event is
                // queued. This branch never sends what=0.
                AppInfoCache.cacheAppInfo(mAppInfo);
                AppInfoCache.updateCachedUrl(mAppInfo);

                if (!notifyTag) {
                    notifyTag = true;
                    Message m = new Message();
                    m.what = 1;
                    m.obj = mAppInfo;
                    messageHandler.sendMessage(m);
                }

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service.
        return null;
    }
}
