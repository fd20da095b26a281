/*
 * Callback that receives a context and an AppInfo to act on that app.
 */
package com.torvenix.downframework.android.model;

import android.content.Context;

import com.torvenix.downframework.data.entity.AppInfo;

/**
 * 应用操作回调
 */

public interface AppActionListener {

    void onAppAction(Context context, AppInfo appInfo);
}
