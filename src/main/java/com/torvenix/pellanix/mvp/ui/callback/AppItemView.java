/*
 * Contract for a list item view that shows an AppInfo, takes a click listener for its action
 * button, and accepts download state and status as int codes.
 */
package com.torvenix.pellanix.mvp.ui.callback;

import android.view.View;

import com.torvenix.downframework.data.entity.AppInfo;

/**
 * Defines an app item view
 */

public interface AppItemView {
    public void bindAppInfo(AppInfo appInfo);

    /**
     * Sets the click listener for the item action
     */
    public void setOnActionClickListener(View.OnClickListener listener);

    public void setDownloadState(int state);

    public void setStatus(int downloadStatus);

}
