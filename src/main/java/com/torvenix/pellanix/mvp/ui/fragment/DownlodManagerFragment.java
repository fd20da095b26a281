/*
 * Shows every cached download task in one sectioned list, grouped as waiting to install, in
 * progress and installed. refreshList snapshots AppInfoCache sorted by state, and buildSections
 * repairs stale status fields while it splits the entries. It then sorts each group, concatenates
 * them into displayList with sectionIndexes and sectionTitles, and hands all three to
 * DownloadManagerAdapter. Download events from the base observer either trigger that full rebuild
 * or refresh one row, while EventBus events rebuild the list or restart a deleted task.
 * refreshList does nothing until onViewCreated has created the adapter, and the host activity must
 * be a DownloadManagerActivity.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.pellanix.mvp.ui.adapter.DownloadManagerAdapter;
import com.torvenix.pellanix.mvp.ui.view.item.BmDownloadItem;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.data.entity.DeletTaskResumDownloadEvent;
import com.torvenix.downframework.data.entity.UnInstallAppEvent;
import com.torvenix.downframework.util.DownloadStateChecks;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.downframework.util.StorageUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownlodManagerFragment extends BaseObserverFragment implements DownloadManagerAdapter.DownloadChangeListener {

    @BindView(R.id.listView)
    ListView listview;

    LinearLayout emptyView;
    /**
     * Rows in display order, rebuilt by buildSections; the item click listener indexes into it by
     * list position.
     */
    LinkedList<AppInfo> displayList;
    /**
     * Cache snapshot sorted by ascending state, taken by refreshList just before buildSections
     * reads it.
     */
    List<AppInfo> appList;
    private DownloadManagerAdapter adapter;
    /**
     * Start position in displayList of each section, parallel to sectionTitles; for example groups
     * of 2, 3 and 4 give 0, 2 and 5.
     */
    private List<Integer> sectionIndexes;
    /**
     * One title per entry of sectionIndexes, assigned only when at least one group has entries.
     */
    private String[] sectionTitles;

    /**
     * Creates the fragment and attaches the given arguments bundle so the platform can restore
     * them when it recreates the fragment.
     */
    public static DownlodManagerFragment newInstance(Bundle bundle) {
        DownlodManagerFragment downlodManagerFragment = new DownlodManagerFragment();
        downlodManagerFragment.setArguments(bundle);
        return downlodManagerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // for the whole fragment lifetime, even while its view is torn down.
        EventBus.getDefault().register(this);


    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against clicks arriving while the list is empty, for example just after a
                // rebuild has removed every task.
                if (displayList == null || displayList.size() == 0) {
                    return;
                }
                TCAgent.onEvent(getActivity(), "下载管理器-被点击应用", displayList.get(position).getAppname());
                BmDownloadItem bmDownloadItem = (BmDownloadItem) view;
                // The clicked row's own data decides whether its operation area is shown,
                // depending on whether the task counts as completed for these state and status
                // values.
                AppInfo appInfo = (AppInfo) parent.getAdapter().getItem(position);
                int appstatus = appInfo.getAppstatus();
                int state = appInfo.getState();
                boolean success = DownloadStateChecks.isCompletedStatusTwo(state, appstatus);
                bmDownloadItem.setOprationViewVisibility(success);
            }
        });
        // The adapter must exist before refreshList, because refreshList skips all work while
        // adapter is null.
        adapter = new DownloadManagerAdapter(getActivity());
        adapter.setListener(this);
        listview.setAdapter(adapter);
        View emptyLayout = view.findViewById(R.id.id_emptyView);

        // ListView shows this layout by itself whenever the adapter reports no rows.
        listview.setEmptyView(emptyLayout);
        refreshList();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BmLogUtils.e("setUserVisibleHint2", isVisibleToUser + "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 刷新数据缓存的内容
     */
    public void refreshList() {
        // Rebuilding requires the adapter, so calls made before onViewCreated do nothing and are
        // covered by the refresh at the end of onViewCreated.
        if (adapter != null) {
            appList = loadAppInfos();
            buildSections();
            adapter.updateData(displayList, sectionIndexes, sectionTitles);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only cached tasks are handled. A finished download (progress 100) or an entry reaching state
     * 5 changes its section, so the whole list is rebuilt. The same happens for the progress 0,
     * status 3, state 7 case with a non-zero mod list id. Every other update only redraws that
     * row. The method always returns 0.
     */
    @Override
    public int handleEventData(Object data) {
        AppInfo appInfo = (AppInfo) data;
        if (AppInfoCache.isCached(appInfo.getAppid())) {
            if (appInfo.getProgress() == 100 || appInfo.getState() == 5) {
                DownlodManagerFragment.this.refreshList();
            } else if (appInfo.getProgress() == 0 && appInfo.getAppstatus() == 3 && appInfo.getState() == 7
                    && appInfo.getModListId() != 0) {
                DownlodManagerFragment.this.refreshList();
            } else {
                adapter.refreshItem(appInfo);
            }
        }
        return 0;
    }

    /**
     * Status-only changes for cached tasks go straight to the adapter without rebuilding the
     * sections.
     */
    @Override
    public void handleOtherEvent(Object data) {
        AppInfo appInfo = (AppInfo) data;
        if (AppInfoCache.isCached(appInfo.getAppid())) {
            adapter.updateItemStatus(appInfo);
        }
    }

    /**
     * 取数据缓存里的数据
     *
     * @return 数据缓存里的数据
     */
    private List<AppInfo> loadAppInfos() {
        //从缓存里获取到所有的下载任务信息
        Map<Long, AppInfo> cache = AppInfoCache.getCache();
        // The cast requires AppInfoCache to keep its entries in a ConcurrentHashMap, and copying
        // the values gives a snapshot that later cache changes cannot alter while it is sorted.
        ConcurrentHashMap<Long, AppInfo> instalApps = (ConcurrentHashMap<Long, AppInfo>) cache;
        //把任务信息加入list集合
        ArrayList<AppInfo> values = new ArrayList<>(instalApps.values());
        //按状态排序
        Collections.sort(values, (o1, o2) -> compareByState(o1, o2));
        return values;
    }

    /**
     * Orders by ascending state using plain subtraction of the two state values.
     */
    private static int compareByState(AppInfo file1, AppInfo file2) {
        return file1.getState() - file2.getState();
    }


    /**
     * 进行中的应用按照gameId排序
     */
    private void sortByGameId(LinkedList<AppInfo> appInfoLinkedList) {
        // A null list means no entry fell into this group, and sorting is skipped.
        if (appInfoLinkedList == null) {       // 判空
            return;
        }
        // Collections.sort is stable, so entries with equal keys keep the ascending-state order
        // from loadAppInfos.
        Collections.sort(appInfoLinkedList, (o1, o2) -> compareByGameId(o1, o2));
    }

    /**
     * Sorts in descending order of the game id parsed as a long, with 0 passed as the fallback.
     * For example "12" against "7" gives 5, which returns -1, so 12 comes first.
     */
    private static int compareByGameId(AppInfo file1, AppInfo file2) {
        long value = ConvertUtils.parseLong(file1.getGameId(), 0L) - ConvertUtils.parseLong(file2.getGameId(), 0L);
        if (value > 0) {
            return -1;
        }
        if (value == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * 等待安装的应用按照gameName排序
     */
    private void sortByGameName(LinkedList<AppInfo> appInfoLinkedList) {
        if (appInfoLinkedList == null) { // 判空
            return;
        }
        Collections.sort(appInfoLinkedList, (o1, o2) -> compareByGameName(o1, o2));
    }

    /**
     * Same descending numeric rule as compareByGameId, applied to the game name text parsed with a
     * fallback of 0.
     */
    private static int compareByGameName(AppInfo file1, AppInfo file2) {
        long value = ConvertUtils.parseLong(file1.getGameName(), 0L) - ConvertUtils.parseLong(file2.getGameName(), 0L);
        if (value > 0) {
            return -1;
        }
        if (value == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 已安装应用按照iconUrl排序
     */
    private void sortByIconUrl(LinkedList<AppInfo> appInfoLinkedList) {
        if (appInfoLinkedList == null) { // 判空
            return;
        }
        Collections.sort(appInfoLinkedList, (o1, o2) -> compareByIconUrl(o1, o2));
    }

    /**
     * Same descending numeric rule, applied to the icon URL text parsed with a fallback of 0.
     */
    private static int compareByIconUrl(AppInfo file1, AppInfo file2) {
        long value = ConvertUtils.parseLong(file1.getIconUrl(), 0L) - ConvertUtils.parseLong(file2.getIconUrl(), 0L);
        if (value > 0) {
            return -1;
        }
        if (value == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * Repairs each entry's status, files it into one of three groups and builds displayList,
     * sectionIndexes and sectionTitles. It depends on appList being loaded first, and it writes
     * some repairs back to AppInfoCache. If every group is empty, displayList and sectionIndexes
     * stay empty and sectionTitles keeps its previous array.
     */
    private void buildSections() {
        sectionIndexes = new ArrayList<>();
        LinkedList<AppInfo> downloadingApps = null;
        LinkedList<AppInfo> installingApps = null;
        LinkedList<AppInfo> installedApps = null;
        AppInfo appInfo;
        int count;

        displayList = new LinkedList<>();

        // Entries are taken in the ascending-state order produced by loadAppInfos.
        for (int i = 0; i < appList.size(); i++) {
            appInfo = appList.get(i);
            // An entry marked installed whose package is no longer on the device is reset to
            // status 0, so it is grouped as not installed. This repair is not written back to the
            // cache.
            if (appInfo.getAppstatus() == 2 && getActivity()!=null && !TextUtils.isEmpty(appInfo.getApppackagename()) && !PackageUtils.isPackageInstalled(getActivity(), appInfo.getApppackagename())) {
                appInfo.setAppstatus(0);
            }
            // A task that counts as ready but whose saved APK path no longer exists is moved to
            // state 8 with status 0 and written back to the cache, so the missing file is
            // remembered.
            if (DownloadStateChecks.isCompletedReady(appInfo.getState(), appInfo.getAppstatus()) && !StorageUtils.pathExists(appInfo.getApksavedpath())) {
                appInfo.setAppstatus(0);
                appInfo.setState(8);
                AppInfoCache.updateCachedUrl(appInfo);
            }
            // Status 1 is never kept. It is reset to 0 and saved before grouping.
            if (appInfo.getAppstatus() == 1) {
                appInfo.setAppstatus(0);
                AppInfoCache.updateCachedUrl(appInfo);
            }

            int appstatus = appInfo.getAppstatus();
            int state = appInfo.getState();

            //已安装
            if (appstatus == 2) {

                // Installed entries with mod list id 1, 2 or 3 are left out here; the update
                // list's loader selects exactly those ids.
                long modListId = appList.get(i).getModListId();
                if (modListId == 1 || modListId == 2 || modListId == 3) {
                    continue;
                }
                if (installedApps == null) {
                    installedApps = new LinkedList();
                }
                installedApps.add(appList.get(i));
            } else {
                //待安装
                if (state == 5) {
                    // Status other than 2 with state 5 means waiting to install. Groups are
                    // created lazily, so a null group means no entry was seen for it.
                    if (installingApps == null) {
                        installingApps = new LinkedList();
                    }
                    installingApps.add(appList.get(i));
                } else {
                    if (downloadingApps == null) {
                        downloadingApps = new LinkedList();
                    }

                    //进行中，跳过appstatus为3且state为7的
                    if (appstatus != 3 || state != 7) {
                        // The in-progress group is created even when this entry is skipped, so it
                        // can be non-null yet empty; the later size checks treat that as empty.
                        downloadingApps.add(appList.get(i));
                    }
                }
            }
        }

        // Each group is sorted separately, so only the order inside a section changes, never the
        // order of the sections.
        sortByGameId(downloadingApps);
        sortByGameName(installingApps);
        sortByIconUrl(installedApps);
        // The host activity's counter receives the in-progress count, or 0 when no entry reached
        // that group.
        if (downloadingApps != null) {
            ((DownloadManagerActivity) getActivity()).setDownloadCount(downloadingApps.size());
        } else {
            ((DownloadManagerActivity) getActivity()).setDownloadCount(0);
        }
        // Branches are checked from all three groups down to single groups. The first match fixes
        // the section order as waiting to install, then in progress, then installed. Each index is
        // the running sum of the sizes of the sections before it.
        if (downloadingApps != null && downloadingApps.size() != 0 && installingApps != null && installingApps.size() != 0 && installedApps != null && installedApps
                .size() != 0) {
            sectionIndexes.add(0);
            count = installingApps.size();
            sectionIndexes.add(count);
            count += downloadingApps.size();
            sectionIndexes.add(count);
            sectionTitles = new String[]{ "待安装", "进行中", "已安装" };
            displayList.addAll(installingApps);
            displayList.addAll(downloadingApps);
            displayList.addAll(installedApps);
        } else if (downloadingApps != null && downloadingApps.size() != 0 && installingApps != null && installingApps.size() != 0) {
            sectionIndexes.add(0);
            count = installingApps.size();
            sectionIndexes.add(count);
            sectionTitles = new String[]{ "待安装", "进行中" };
            displayList.addAll(installingApps);
            displayList.addAll(downloadingApps);
        } else if (downloadingApps != null && downloadingApps.size() != 0 && installedApps != null && installedApps.size() != 0) {
            sectionIndexes.add(0);
            count = downloadingApps.size();
            sectionIndexes.add(count);
            sectionTitles = new String[]{ "进行中", "已安装" };
            displayList.addAll(downloadingApps);
            displayList.addAll(installedApps);
        } else if (installingApps != null && installingApps.size() != 0 && installedApps != null && installedApps.size() != 0) {
            sectionIndexes.add(0);
            count = installingApps.size();
            sectionIndexes.add(count);
            sectionTitles = new String[]{ "待安装", "已安装" };
            displayList.addAll(installingApps);
            displayList.addAll(installedApps);
        } else if (downloadingApps != null && downloadingApps.size() != 0) {
            sectionIndexes.add(0);
            sectionTitles = new String[]{ "进行中" };
            displayList.addAll(downloadingApps);

        } else if (installingApps != null && installingApps.size() != 0) {
            sectionIndexes.add(0);
            sectionTitles = new String[]{ "待安装" };
            displayList.addAll(installingApps);

        } else if (installedApps != null && installedApps.size() != 0) {
            // Only installed entries remain, giving one section that starts at 0.
            sectionIndexes.add(0);
            sectionTitles = new String[]{ "已安装" };
            displayList.addAll(installedApps);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops holding this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_manager;
    }

    /**
     * Adapter callback: any change it reports triggers a full rebuild from the cache.
     */
    @Override
    public void onDataChanged() {
        refreshList();
    }

    /**
     * Public entry point for the host activity to force a rebuild from the cache.
     */
    public void reload() {
        refreshList();
    }

    /**
     * With no thread mode given, EventBus delivers this on the posting thread, and the full
     * rebuild runs there.
     */
    @Subscribe
    public void onUnInstallApp(UnInstallAppEvent unInstallAppEvent) {
        refreshList();
    }

    /**
     * Delivered on the main thread because it touches the adapter. Without an adapter the event is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletResumDownloadEvent(DeletTaskResumDownloadEvent event) {
        if (event != null && event.object != null) {
            AppInfo app = (AppInfo) event.object;
            if (adapter != null) {
                // Clears the deleted flag and resets the state to -1 before restarting, and marks
                // the task as a mobile-network download when the device is currently on mobile
                // data.
                app.setDelSucceed(false);
                app.setState(-1);
                if(BmNetWorkUtils.isMobileNetwork()){
                    app.setIs4GDownload(true);
                }
                adapter.restartTask(app);
            }
        }
    }

}
