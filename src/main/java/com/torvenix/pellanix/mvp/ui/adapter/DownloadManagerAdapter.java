/*
 * Shows the download tasks held in a list of AppInfo as rows in a ListView and turns row clicks
 * into download actions: delete, bulk delete from a header, re-download, uninstall and opening a
 * deep link. Each row is a BmDownloadItem kept per app id, so later progress and status updates
 * can reach a row without rebuilding the list. Actions that change the data end by calling the
 * DownloadChangeListener, which the owner must set before any row is clicked. Re-downloads first
 * check the network and may ask the user before using mobile data.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.utils.AppStatsUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.pellanix.mvp.ui.view.item.BmDownloadItem;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.downframework.android.model.ObjectTray;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.DownloadStarter;
import com.torvenix.downframework.util.DownloadPrefs;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownloadManagerAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null when the one-argument constructor is used; getCount and getItem treat null as an
     * empty list.
     */
    private LinkedList<AppInfo> appList;
    /**
     * One row view per app id, reused across getView calls instead of convertView and emptied by
     * updateData; refreshItem and updateItemStatus update these views in place.
     */
    private Map<Long, BmDownloadItem> itemViews = new HashMap<>();

    DownloadChangeListener listener;

    /**
     * Parallel to selectedLabels: with positions [0, 3] and labels ["A", "B"], row 3 gets header
     * "B" because indexOf(3) is 1.
     */
    private List<Integer> selectedPositions;

    private String[] selectedLabels;

    public DownloadManagerAdapter(Context context, LinkedList<AppInfo> appList) {
        this.context = context;
        this.appList = appList;
    }

    public DownloadManagerAdapter(Context context) {
        this(context, null);
    }

    public List<AppInfo> getAppList() {
        return appList;
    }

    /**
     * Replaces the list and header data and drops all cached row views, so the next getView builds
     * fresh rows for the new items.
     */
    public void updateData(LinkedList<AppInfo> list, List<Integer> selectedPositions, String[] selectedLabels) {
        this.itemViews.clear();
        this.appList = list;
        this.selectedPositions = selectedPositions;
        this.selectedLabels = selectedLabels;
    }

    @Override
    public int getCount() {
        return appList != null ? appList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return appList != null ? appList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not stable when items move.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppInfo info = appList.get(position);
        // Looks up the row by app id rather than using convertView, so a task keeps the same view
        // object while it stays in the list.
        BmDownloadItem itemView = itemViews.get(info.getAppid());
        if (itemView == null) {
            itemView = new BmDownloadItem(this.context);
            itemViews.put(info.getAppid(), itemView);
        }
        itemView.setIcon(info.getIcon());
        // A sign of "1" adds a fixed label before the app name.
        if (TextUtils.equals("1", info.getSign())){
            itemView.setTitle("(加速版)"+info.getAppname());
        }else {
            itemView.setTitle(info.getAppname());
        }

        itemView.setRate(info);

        if(selectedPositions.contains(position)) {
            itemView.setHeader(selectedLabels[selectedPositions.indexOf(position)], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes every task from the last index down to this header's position,
                    // inclusive.
                    deleteRange(appList.size() - 1,position);
                }
            });
        }

        itemView.setButtonListener(info);
        itemView.setButtonDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(info);
            }
        });
        itemView.setIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String deepLinkUrl = AppStatsUtils.getString(info.getApppackagename(), "");
                DeepLinkRouter.navigateDeepLink(context,deepLinkUrl, String.valueOf(info.getAppid()));
            }
        });
        itemView.setRedownloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redownload(info);
            }
        });
        // App status 2 forces a full progress bar; any other status shows the stored progress.
        if (info.getAppstatus() == 2){
            itemView.setProgressBar(100);
        } else {
            itemView.setProgressBar(info.getProgress());
        }
        itemView.setUninstallListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cache entry is removed only if it exists, but the listener is notified
                // either way.
                if (AppInfoCache.isCached(info.getAppid())) {
                    AppInfoCache.deleteApp(info);
                }
                listener.onDataChanged();
            }
        });

        return itemView;
    }

    /**
     * Shows a warning dialog; only the confirm button deletes the task together with its local
     * file.
     */
    private void confirmDelete(final AppInfo app) {
        // which == 3 is the confirm button, which == 2 the cancel button
        DialogHelper.showWarningDialog(context, "删除任务将同时删除已下载的本地文件,确定删除？", (dialog, which) -> {
            if (which == 3) {
                TCAgent.onEvent(context, "下载管理器-删除", app.getAppname());
                AppInfoCache.deleteApp(app);
                listener.onDataChanged();
                // The deleted app is reset to state -1 with zero progress and posted as a sticky
                // EventBus event, so subscribers that register later still receive it.
                app.setState(-1);
                app.setProgress(0);
                EventBus.getDefault().postSticky(new ObjectTray(app));
                // The context is cast to DownloadManagerActivity here, so on this path the adapter
                // must have been created with that activity.
                if (context != null) {
                    ((DownloadManagerActivity) context).refreshUpdateFragment();
                }

            }
        }).show();
    }

    private void redownload(final AppInfo app) {
        startRedownload(app);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Updates the cached row's status in place; if the task has no row yet, the owner is asked to
     * reload the data instead.
     */
    public void refreshItem(AppInfo info) {
        BmDownloadItem vh = itemViews.get(info.getAppid());
        if (vh != null) {
            vh.updateStatus(info);
        } else {
            listener.onDataChanged();
        }

    }

    /**
     * Progress update for an existing row only; it does nothing when no row is cached for the app
     * id.
     */
    public void updateItemStatus(AppInfo info) {
        BmDownloadItem vh = itemViews.get(info.getAppid());
        if (vh != null) {
            vh.updateProgress(info);
        }
    }

    /**
     * Walks the indices from last down to first, inclusive; with 5 items and first = 2 it deletes
     * indices 4, 3 and 2, then notifies the listener once.
     */
    private void deleteRange(int last,int first) {
        for(int i = last; i >= first; i--){
            AppInfoCache.deleteApp(appList.get(i));
        }
        listener.onDataChanged();

    }

    /**
     * Resolves the app's current state from the cache and uses the returned object from then on;
     * its status is set to 0 before the download starts.
     */
    public void restartTask(AppInfo app) {
        //直接下载
        app = AppInfoCache.resolveState(app);
        app.setAppstatus(0);
        DownloadStarter.getInstance().downloadApp(context, app);
        listener.onDataChanged();
    }

    /**
     * Records an analytics event, then branches three ways: with no network it shows a toast, on
     * Wi-Fi it restarts directly, and on other networks it goes through
     * checkNetworkBeforeDownload.
     */
    private void startRedownload(AppInfo app) {
        TCAgent.onEvent(context, "下载管理器-重新下载", app.getAppname());
        if (BmNetWorkUtils.isNetworkAvailable()) {
            if (isWifiConnected(context)) {
                // Only these five states reset the download and start it again; any other state is
                // reset and marked delSucceed without starting a new download here.
                if (app.getState() == 5
                        || app.getState() == 4
                        || app.getState() == 3
                        || app.getState() == -1
                        || app.getState() == 8) {
                    AppInfoCache.resetDownload(app);
                    restartTask(app);
                } else {
                    app.setDelSucceed(true);
                    AppInfoCache.resetDownload(app);
                }
            } else {
                checkNetworkBeforeDownload(app);
            }
        } else {
            ToastUtils.show(context, "网络还没准备好，请先连接网络");
        }
    }

    /**
     * Shows one of two dialogs off Wi-Fi. When Wi-Fi-only downloading is on, confirming also
     * switches that setting off; otherwise a plain mobile-data warning is shown. Both dialogs then
     * use the same state check as startRedownload.
     */
    private void checkNetworkBeforeDownload(AppInfo info) {
        if (DownloadPrefs.isWifiOnlyEnabled(context)) {
            DialogHelper.showWarningDialog(context, "目前处于非WIFI状态,您已开启只允许WIFI下载,是否关闭此开关,并允许数据流量继续下载?", (dialog, which) -> {
                if (which == 3) {
                    TCAgent.onEvent(context, "下载管理器-4G网络重新下载", info.getAppname());
                    // Clears the Wi-Fi-only preference for all later downloads, not just this
                    // task.
                    DownloadPrefs.setDownloadWifiOnly(context, false);
                    info.setRestartDownload(true);
                    if (info.getState() == 5
                            || info.getState() == 4
                            || info.getState() == 3
                            || info.getState() == -1
                            || info.getState() == 8) {
                        AppInfoCache.resetDownload(info);
                        // The 4G flag is set before restartTask, so the task carries it when
                        // downloadApp starts.
                        info.setIs4GDownload(true);
                        restartTask(info);
                    } else {
                        info.setDelSucceed(true);
                        AppInfoCache.resetDownload(info);
                    }
                } else if (which == 2) {
                    // Cancelling clears both the restart and 4G flags, so nothing is left marked
                    // for restart.
                    info.setRestartDownload(false);
                    info.setIs4GDownload(false);
                }

            }).show();

        } else {
            // Same confirm and cancel handling as the Wi-Fi-only dialog, but the Wi-Fi-only
            // setting is left unchanged.
            DialogHelper.showDismissableDialog(context, "检测到当前处于移动网络,继续下载将消耗流量,是否继续?", "忍痛放弃", "继续", (dialog, which) -> {
                if (which == 3) {
                    TCAgent.onEvent(context, "下载管理器-4G网络重新下载", info.getAppname());
                    info.setRestartDownload(true);
                    if (info.getState() == 5
                            || info.getState() == 4
                            || info.getState() == 3
                            || info.getState() == -1
                            || info.getState() == 8) {
                        AppInfoCache.resetDownload(info);
                        info.setIs4GDownload(true);
                        restartTask(info);
                    } else {
                        info.setDelSucceed(true);
                        AppInfoCache.resetDownload(info);
                    }
                } else if (which == 2) {
                    info.setRestartDownload(false);
                    info.setIs4GDownload(false);
                }
            }).show();
        }
    }


    /**
     * Returns true only when an active network exists and its type is Wi-Fi; no active network
     * gives false.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }


    public DownloadChangeListener getListener() {
        return listener;
    }

    public void setListener(DownloadChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner to reload or refresh the list after the adapter changes task data.
     */
    public interface DownloadChangeListener {
        void onDataChanged();
    }

}
