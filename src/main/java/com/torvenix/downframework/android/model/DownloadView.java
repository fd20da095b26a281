/*
 * View contract for a download control: bind an app, set the button's status and listener, and
 * show or hide progress.
 */
package com.torvenix.downframework.android.model;

import android.view.View;

import com.torvenix.downframework.data.entity.AppInfo;

public interface DownloadView {

    void setOnButtonListener(View.OnClickListener listener);

    void bindAppInfo(AppInfo info); //绑定应用

    void setStatus2(int status); //设置按钮状态

    void setProgressBarVisibility(int visibility); //设置进度条显示隐藏
}
