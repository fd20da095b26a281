/*
 * Callbacks for a download's start, progress, completion and error code. AppInfoCache.saveAppInfo
 * passes an implementation that ignores all four.
 */
package com.torvenix.downframework.listener;

/**
 * 下载过程回调
 */
public interface DownloadListener2 {
    void onStart();
    void onProgress(int progress);
    void onComplete();
    void onError(int errorCode);
}
