/*
 * Lists pending updates for installed apps, taken from cache entries with mod list id 1, 2 or 3,
 * and lets the user start, confirm or ignore them. loadUpdateList filters the cache snapshot,
 * repairs states and deletes entries for apps no longer installed. refreshList then pushes the
 * result to DownloadUpdateAdapter, the host activity's update count and the empty view. Starting
 * an update may go through a signature warning dialog first, and the actionInProgress flag blocks
 * repeat taps until the next download event clears it. Ignoring an update removes the task from
 * the cache, records the package name in SpUtils and posts a sticky event.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.pellanix.mvp.ui.adapter.DownloadUpdateAdapter;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.data.entity.UnInstallAppEvent;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.DownloadStateChecks;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.downframework.util.StorageUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DownlodUpdateFragment extends BaseObserverFragment {

    @BindView(R.id.listView)
    RecyclerView listview;

    /**
     * Looked up by id in onViewCreated, and shown or hidden each time the list is loaded.
     */
    View emptyView;

    @BindView(R.id.all_ignore)
    Button mAllIgnore;

    List<AppInfo> appList;
    private DownloadUpdateAdapter adapter;
    /**
     * Set only when a confirmed signature dialog is about to start a download. While it is true,
     * further action taps are ignored, until handleEventData or handleOtherEvent clears it.
     */
    private boolean actionInProgress = false;

    public static DownlodUpdateFragment newInstance(Bundle bundle) {
        DownlodUpdateFragment downlodUpdateFragment = new DownlodUpdateFragment();
        downlodUpdateFragment.setArguments(bundle);
        return downlodUpdateFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The empty layout's text is replaced with this screen's all-up-to-date message.
        emptyView = view.findViewById(R.id.id_emptyView);
        if (emptyView != null) {
            ((TextView) emptyView.findViewById(R.id.download_text)).setText("全部应用均为最新版本");
        }
        // A null result is swapped for an empty list, so later code can use appList.size() without
        // checks.
        appList = loadUpdateList();
        if (appList == null) {
            appList = new ArrayList<>();
        }
        ((DownloadManagerActivity) getActivity()).setUpdateCount(appList.size());
        // The adapter is built over appList, and handlers below index into appList or the
        // adapter's data by position.
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        listview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new DownloadUpdateAdapter(appList);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        listview.setAdapter(adapter);
        if (appList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position and type checks keep a stale click, arriving after the data changed,
                // from indexing past the end or casting a foreign item.
                if(position >=  adapter.getData().size()){
                    return;
                }
                Object item = adapter.getData().get(position);
                if(!(item instanceof AppInfo)){
                    return;
                }
                AppInfo appInfo = (AppInfo) item;
                switch (view.getId()) {
                    case R.id.item_download_list_action:
                        // While a confirmed download is still starting, taps are ignored. Tasks in
                        // state 2 are also ignored.
                        if (actionInProgress) {
                            return;
                        }
                        if (appInfo.getState() == 2) {
                            return;
                        }
                        // For state 7, mod list id 1 downloads directly, and id 2 downloads
                        // directly when auto resume is off. Every other case goes through the
                        // signature dialog, with auto resume passed as its finished flag.
                        if (appInfo.getState() == 7) {
                            if (appInfo.getModListId() == 1) {
                                startDownload(appInfo);
                            } else if (appInfo.isAutoResume() == false && appInfo.getModListId() == 2) {
                                startDownload(appInfo);
                            } else {
                                showSignatureDialog(appInfo, appInfo.isAutoResume());
                            }
                        } else {
                            startDownload(appInfo);
                        }
                        break;
                    // The operation button asks for confirmation before ignoring just this one
                    // update.
                    case R.id.item_download_opration:
                        showIgnoreDialog(appInfo, false);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a state 7 row toggles its ignore flag and shows or hides that row's
                // operation button to match; rows in other states do nothing.
                if (appList == null || appList.size() == 0) {
                    return;
                }
                AppInfo appInfo = appList.get(position);
                if (appInfo.getState() == 7) {
                    TCAgent.onEvent(getActivity(), "下载管理器-被点击应用更新", appList.get(position).getAppname());
                    View bmDownloadItem = view.findViewById(R.id.item_download_opration);
                    if (appInfo.isIgnoreUpdate()) {
                        bmDownloadItem.setVisibility(View.GONE);
                        appInfo.setIgnoreUpdate(false);
                    } else {
                        bmDownloadItem.setVisibility(View.VISIBLE);
                        appInfo.setIgnoreUpdate(true);
                    }
                }
            }
        });
        mAllIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore-all does nothing on an empty list, so no confirmation dialog appears.
                if (ObjectUtils.isEmpty(appList)) return;
                showIgnoreDialog(null, true);
            }
        });

    }

    /**
     * 忽略本条更新
     */
    private void ignoreUpdate(AppInfo appInfo) {
        // Callers must refresh the list afterwards, because this removes the task from the cache,
        // which loadUpdateList reads.
        TCAgent.onEvent(getActivity(), "下载管理器-忽略更新", appInfo.getAppname());
        AppInfoCache.deleteApp(appInfo);
        appInfo.setState(-1);
        appInfo.setProgress(0);
        //记录已忽略更新的包名
        SpUtils.putBoolean(appInfo.getApppackagename(), true);
        // Posted sticky, so subscribers that register later still receive the reset task.
        EventBus.getDefault().postSticky(new ObjectTray(appInfo));

    }

    private void startDownload(AppInfo appInfo) {
        // The task is fetched again from the cache by app id, and the download does nothing if the
        // task has been removed since the list was built.
        AppInfo app = AppInfoCache.getAppInfo(appInfo.getAppid());
        if (app == null) {
            return;
        }
        // Without write access to external storage, the user is sent toward the app settings
        // screen with request code 125, and no download starts.
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppInfoFactory.onDownloadStarted(getActivity(), app);
        } else {
            new AppSettingsDialog.Builder(DownlodUpdateFragment.this).setRationale("下载需要请求存储权限，请开启存储权限。").setTitle("权限要求")
                    .setPositiveButton(getString(com.torvenix.welfare.R.string.setting))
                    .setNegativeButton(getString(com.torvenix.welfare.R.string.no))
                    .setRequestCode(125).build().show();
        }

    }

    /**
     * When isFinished is true, the dialog always warns of possible save loss. Otherwise it asks to
     * uninstall and reinstall, but only if the package is installed; if it is not, the download
     * starts at once with no dialog.
     */
    private void showSignatureDialog(AppInfo appInfo, boolean isFinished) {
        String msg;
        if (isFinished) {
            msg = "<<" + appInfo.getAppname() + ">>签名验证失败，可能会出现存档丢失的情况，请谨慎选择！";
        } else {
            if (PackageUtils.isPackageInstalled(getActivity(), appInfo.getApppackagename())) {
                msg = "<<" + appInfo.getAppname() + ">>签名验证失败,为保证游戏的正常运行,是否同意卸载游戏重新安装？";
            } else {
                //未安装
                startDownload(appInfo);
                return;
            }

        }

        DialogHelper.createTwoButtonDialog(getActivity(), msg, "暂缓更新", "同意更新", (commonDialog, which) -> onSignatureDialogResult(isFinished, appInfo, commonDialog, which)).show();
    }


    /**
     * Acts only when which equals 3; any other value leaves everything unchanged. actionInProgress
     * is set to whether startDownload can actually start, meaning the task is still cached and
     * storage permission is granted. For the not-finished case, an installed package is
     * uninstalled before the download starts.
     */
    private void onSignatureDialogResult(boolean isFinished, AppInfo appInfo, CommonDialog commonDialog, int which) {
        if (which == 3) {
            actionInProgress = AppInfoCache.getAppInfo(appInfo.getAppid()) != null
                    && EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (isFinished) {
                startDownload(appInfo);
            } else {
                if (PackageUtils.isPackageInstalled(getActivity(), appInfo.getApppackagename())) {
                    PackageUtils.uninstallApp(getActivity(), appInfo.getApppackagename());
                }
                startDownload(appInfo);
            }
        }
    }


    /**
     * The same message and handler serve both a single item and ignore-all; appInfo is null when
     * isall is true.
     */
    private void showIgnoreDialog(AppInfo appInfo, boolean isall) {
        String msg;
        msg = "忽略更新将删除本地更新数据，不在显示此更新数据";
        DialogHelper.createConfirmDialog(getActivity(), msg
                , (commonDialog, which) -> onIgnoreDialogResult(isall, appInfo, commonDialog, which)).show();
    }


    private void onIgnoreDialogResult(boolean isall, AppInfo appInfo, CommonDialog commonDialog, int which) {
        if (which == 3) {
            if (isall) {
                // Every listed task is ignored first, and the list is reloaded once at the end
                // rather than after each item.
                for (int i = 0; i < appList.size(); i++) {
                    ignoreUpdate(appList.get(i));
                }
                refreshList();
            } else {
                ignoreUpdate(appInfo);
                refreshList();
            }
        }
    }


    /**
     * Builds the update list from the cache and also sets mAllIgnore's visibility, so each load
     * changes the button as a side effect.
     */
    private List<AppInfo> loadUpdateList() {
        Map<Long, AppInfo> cache = AppInfoCache.getCache();

        ConcurrentHashMap<Long, AppInfo> instalApps = (ConcurrentHashMap<Long, AppInfo>) cache;

        // Works on a snapshot copy of the cache values, sorted by ascending state, so the result
        // keeps that order.
        List<AppInfo> values = new ArrayList<AppInfo>(instalApps.values());
        Collections.sort(values, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByState((AppInfo) o1, (AppInfo) o2);
            }

            public int compareByState(AppInfo file1, AppInfo file2) {
                return file1.getState() - file2.getState();
            }
        });

        long modListId;
        AppInfo current;

        List<AppInfo> returnList = new ArrayList<>();
        Iterator iterator = values.iterator();

        while (iterator.hasNext()) {

            current= (AppInfo) iterator.next();

            modListId = current.getModListId();
            // Only mod list ids 1, 2 and 3 are update tasks; all other entries are skipped here.
            if (modListId == 1 || modListId == 2 || modListId == 3) {
                // A pending install whose APK file has disappeared is put back to state 7, so it
                // can be downloaded again.
                if (DownloadStateChecks.isCompletedInstallPending(current.getState() ,current.getAppstatus())) {
                    if (!StorageUtils.pathExists(current.getApksavedpath())) {
                        current.setState(7);
                    }
                }
                // Every kept entry is forced to status 3 before the installed check.
                current.setAppstatus(3);
                // Updates for packages that are no longer installed are removed from the cache
                // instead of being listed.
                if (PackageUtils.isPackageInstalled(getActivity(), current.getApppackagename())) {
                    returnList.add(current);
                } else {
                    AppInfoCache.deleteApp(current);
                }
            }
        }

        values.clear();

        // Ignore-all appears only when there are at least two updates; with one or none it is
        // hidden.
        if (mAllIgnore == null) {
            // The view is not bound, so there is no button to update.
        } else if (returnList.size() >= 2) {
            mAllIgnore.setVisibility(View.VISIBLE);
        } else {
            mAllIgnore.setVisibility(View.GONE);
        }

        return returnList;
    }

    public void reload() {
        refreshList();
    }

    public void refreshList() {
        // The host count is updated even before the adapter exists; the adapter and empty view are
        // touched only once onViewCreated has run.
        appList = loadUpdateList();
        ((DownloadManagerActivity)getActivity()).setUpdateCount(appList.size());
        if (adapter != null) {
            adapter.setNewData(appList);
            if (appList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int handleEventData(Object data) {
        // Any download event clears the in-progress guard, whatever the entry's values.
        actionInProgress = false;
        AppInfo appInfo = (AppInfo) data;
        // A status 3 entry that is starting (progress 0, state 2) or has finished (progress 100)
        // only needs its row redrawn. Status 2 triggers a full reload from the cache. The method
        // always returns 0.
        if (appInfo.getProgress() == 0 && appInfo.getState() == 2 && appInfo.getAppstatus() == 3) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if(appInfo.getAppstatus() == 3 && appInfo.getProgress() == 100) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (appInfo.getAppstatus() == 2) {
            DownlodUpdateFragment.this.refreshList();
        }
        return 0;
    }

    @Override
    public void handleOtherEvent(Object data) {
        // Other events only release the tap guard.
        actionInProgress = false;
    }

    /**
     * With no thread mode given, EventBus delivers this on the posting thread, and refreshList
     * runs there.
     */
    @Subscribe
    public void onUnInstallApp(UnInstallAppEvent unInstallAppEvent) {
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering uninstall events
        // after destruction.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_update;
    }



}
