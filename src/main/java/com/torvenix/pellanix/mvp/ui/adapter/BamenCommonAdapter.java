/*
 * Abstract RecyclerView adapter contract for lists of T that also receives app-info binding and
 * download start and finish callbacks for an AppInfo.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.downframework.data.entity.AppInfo;

import java.util.List;

public abstract class BamenCommonAdapter<T> extends RecyclerView.Adapter {
    public abstract void setData(List<T> list);

    public abstract void onAppInfoBound(AppInfo appInfo);

    public abstract void onDownloadStarted(AppInfo appInfo);

    public abstract void onDownloadFinished(AppInfo appInfo);

    public abstract T getItem(int position);
}
