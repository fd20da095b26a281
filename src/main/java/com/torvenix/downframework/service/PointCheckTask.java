/*
 * Polls every five seconds whether a package is running, within a time budget given in minutes. It
 * sends message 4 with the cached AppInfo only if the app was still running when the budget ran
 * out. It stops early once the app is found not running, and returns silently when another task
 * stamps its thread ID on the shared AppInfo.
 */
package com.torvenix.downframework.service;

import android.content.Context;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.downframework.data.AppInfoCache;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.manager.MessageDispatcher;
import com.torvenix.downframework.util.PackageUtils;

public class PointCheckTask implements Runnable {

	private String packageName;
	// remaining check time in seconds
	private int remainingMinutes = 120;
	private MessageDispatcher callback;
	private Context context;
	private AppInfo appInfo;
	private long appId;

	public PointCheckTask(Context context, String packageName,long appId, int remainingMinutes,
						  MessageDispatcher callback) {
		this.context = context;
		this.packageName = packageName;
		// A zero argument keeps the 120-second default; otherwise minutes become seconds, so 3
		// gives 180 seconds, or 36 five-second checks.
		if(remainingMinutes != 0){
			this.remainingMinutes = remainingMinutes * 60;
		}
		this.callback= callback;
		this.appId = appId;
		// Falls back to a new AppInfo when nothing is cached, so the thread-ID stamping below
		// still works but is shared with no other task.
		appInfo = new AppInfo();
		if(AppInfoCache.getAppInfo(appId) != null){
			appInfo = AppInfoCache.getAppInfo(appId);
		}
	}


	@Override
	public void run() {
		BmLogUtils.debug("yyb", "start pointCheck……");

		// Uses the same ownership token as PackageCheckTask, so a later install check or point
		// check on the same AppInfo ends this loop.
		appInfo.setInstallThreadId(Thread.currentThread().getId());
		// A null package name skips the loop; appInBackground then stays false and nothing is
		// sent.
		boolean timeValidate = packageName == null ? false : true;
		boolean appInBackground = false;
		while (timeValidate && remainingMinutes > 0) {
			try {
				Thread.sleep(5 * 1000);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			appInBackground = PackageUtils.isAppRunning(context, packageName);
			if(appInfo.getInstallThreadId() !=  Thread.currentThread().getId()){
				return;
			}
			if (!appInBackground) {
				break;
			}
			remainingMinutes = remainingMinutes - 5;

			BmLogUtils.debug("yyb", "runMinute = "+remainingMinutes);
		}
		// True only when the budget ran out while the app was still running, because a not-running
		// check breaks out with false.
		if (appInBackground) {
			BmLogUtils.debug("yyb", "成功获取积分");
			AppInfo cacheAppInfo = new AppInfo();
			if (AppInfoCache.getAppInfo(appId)!= null) {
				cacheAppInfo = AppInfoCache.getAppInfo(appId);
			}

			callback.sendMessage2(4, cacheAppInfo);
		}else {
			BmLogUtils.debug("yyb", "获取积分失败");
		}
	}
}
