/*
 * Keeps its own copy of the collected apps plus a set of checked app ids. Edit mode shows the
 * check boxes, and deleteSelected removes the checked ids from the CollectedEntityDao table and
 * from the copy together. Download events find a row by matching AppInfo.getAppid against the list
 * ids. Progress events rebind only the download area, passing the AppInfo as a payload; state
 * changes rebind the whole row. A full bind builds a fresh AppInfo for the row and wires its
 * download button, check box and row click.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.download.AppListInfo;
import com.torvenix.pellanix.db.CollectedEntityDao;
import com.torvenix.pellanix.db.UserDatabaseManager;
import com.torvenix.pellanix.mvp.ui.view.item.BmCollectionSubItem;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.DownloadStateChecks;
import com.torvenix.downframework.util.PackageUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the local game collection (CollectionFragment), one BmCollectionSubItem per collected
 * app with its download button and progress; in edit mode each row has a check box, and the
 * checked apps can be deleted from the collection table.
 */
public class BmCollectionRecyclerAdapter extends RecyclerView.Adapter<BmCollectionRecyclerAdapter.ViewHolder> {

    private final Context context;
    /**
     * A copy of what setAppList received, so deleting rows here does not change the caller's list.
     */
    private final List<AppListInfo> appList = new ArrayList<>();
    /** App ids of the checked rows. */
    private final Set<Long> selected = new HashSet<>();
    /**
     * Decides both whether the check boxes show and whether a row tap checks the row or opens its
     * detail page.
     */
    private boolean editMode;

    public BmCollectionRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replacing the list also clears the checks, since old ids may no longer be present.
     */
    public void setAppList(List<AppListInfo> apps) {
        appList.clear();
        appList.addAll(apps);
        selected.clear();
        notifyDataSetChanged();
    }

    /** Shows or hides the check boxes; leaving edit mode unchecks every row. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * selected is a Set, so a row already checked is not added twice; this keeps the size
     * comparison in isAllSelected valid.
     */
    public void selectAll() {
        for (AppListInfo app : appList) {
            selected.add(app.getId());
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        selected.clear();
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // An empty list is never all selected. Equal sizes mean every row is checked because ids
        // enter selected only from appList rows.
        return !appList.isEmpty() && selected.size() == appList.size();
    }

    /** Removes the checked apps from the collection table and from the list. */
    public void deleteSelected() {
        // With nothing checked there is no database call.
        if (selected.isEmpty()) {
            return;
        }
        CollectedEntityDao dao = UserDatabaseManager.getInstance().getDaoSession().getCollectedEntityDao();
        // One delete with Appid IN the checked ids; executeDeleteWithoutDetachingEntities leaves
        // any entity objects already cached in the session as they are.
        dao.queryBuilder().where(CollectedEntityDao.Properties.Appid.in(selected))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The same set filters the list, so the table and the list lose the same apps; the set is
        // cleared only after both steps.
        appList.removeIf(app -> selected.contains(app.getId()));
        selected.clear();
        notifyDataSetChanged();
    }

    /** A download event: the row of the app shows its progress. */
    public void updateProgress(AppInfo appInfo) {
        // -1 when the app is not in this list, e.g. a download of a game that is not collected;
        // such events are ignored.
        int index = indexOf(appInfo);
        if (index >= 0) {
            // The AppInfo is sent as the payload, so the payload bind redraws only the download
            // area, not the whole row.
            notifyItemChanged(index, appInfo);
        }
    }

    /** A failed download: the row is bound again from the stored download task. */
    public void refreshItemFromDb(AppInfo appInfo) {
        // Takes the same path as refreshItem: a full rebind, in which refreshAppStatus reads the
        // task state again.
        refreshItem(appInfo);
    }

    /** A finished download: the row is bound again, with the task's new state. */
    public void refreshItem(AppInfo appInfo) {
        int index = indexOf(appInfo);
        if (index >= 0) {
            // Without a payload the whole row is bound again, and a new AppInfo is built for it.
            notifyItemChanged(index);
        }
    }

    private int indexOf(AppInfo appInfo) {
        for (int i = 0; i < appList.size(); i++) {
            // The first row whose id equals the download's appid wins.
            if (appList.get(i).getId() == appInfo.getAppid()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BmCollectionSubItem item = new BmCollectionSubItem(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is examined; no payload, or a payload of another type, falls back
        // to a full bind.
        if (!payloads.isEmpty() && payloads.get(0) instanceof AppInfo) {
            showDownload(holder.item, (AppInfo) payloads.get(0));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppListInfo app = appList.get(position);
        BmCollectionSubItem item = holder.item;
        item.setAppIcon(app.getIcon());
        item.setAppName(app.getName());
        item.setDownCount(app.getDownloadCount() + "次下载");
        item.setAppSize(app.getSizeName());
        item.setAppIntro(app.getSummary());
        // The last row has no divider; e.g. with 3 apps, rows 0 and 1 show one.
        item.setDivider(position < appList.size() - 1);

        // A cached download task is reused, so the row shows that task's state.
        AppInfo appInfo = AppInfoFactory.toAppInfo(app);
        // refreshAppStatus runs before showDownload, so the row is drawn from the refreshed
        // appInfo.
        PackageUtils2.refreshAppStatus(context, appInfo, app, false);
        showDownload(item, appInfo);
        // The lambda captures this bind's appInfo, so a recycled row acts on the app it currently
        // shows.
        item.setOnButtonListener(v -> AppInfoFactory.onDownloadClicked(context, appInfo, item));

        CheckBox checkBox = item.getCheckBox();
        // The old listener is removed first; otherwise setChecked on a recycled view would fire
        // the previous row's listener and change selected for another app.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(selected.contains(app.getId()));
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selected.add(app.getId());
            } else {
                selected.remove(app.getId());
            }
        });
        item.setOnClickListener(v -> {
            if (editMode) {
                // In edit mode a row tap toggles the box, and the box's listener updates selected.
                checkBox.toggle();
            } else {
                openDetail(app);
            }
        });
    }

    private void showDownload(BmCollectionSubItem item, AppInfo appInfo) {
        item.bindAppInfo(appInfo);
        // Progress shows only while the task is in progress; every other state shows the app info
        // instead.
        if (DownloadStateChecks.isInProgress(appInfo.getState(), appInfo.getAppstatus())) {
            item.showDownProgress();
            item.setStatus2(appInfo.getProgress());
            // Downloaded size from the percent: e.g. a game size of 200 at 35 percent gives 70.0;
            // dividing by 100.0 keeps the fraction.
            item.setProgressSizes(appInfo.getGameSize() * appInfo.getProgress() / 100.0, appInfo.getGameSize());
        } else {
            item.showAppInfo();
        }
    }

    /**
     * Opens the app's detail page for a result, so that BmCollectionActivity reloads the list when
     * the user comes back (the page may have removed the app from the collection).
     */
    private void openDetail(AppListInfo app) {
        // The context is cast to Activity below, so a row tap throws ClassCastException if the
        // adapter was built with any other context.
        Intent intent = new Intent();
        intent.setClassName(context, "com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity");
        intent.putExtra("appId", String.valueOf(app.getId()));
        ((Activity) context).startActivityForResult(intent, 1);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final BmCollectionSubItem item;

        ViewHolder(BmCollectionSubItem item) {
            super(item);
            this.item = item;
        }
    }
}
