package com.torvenix.downframework.download.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 下载回调
 */
public abstract class DownloadCallback<T> {

    /**
     * http响应成功
     *
     * @param t 响应结果
     */
    public abstract void onSuccess(T t);

    /**
     * @param call      call
     * @param errorCode 请求错误类型
     * @param e         exception
     */
    public abstract void onFailure(Call call, int errorCode, Exception e);


    /**
     * @param byteCount 已经下载或者上传的字节个数
     * @param totalSize 总共的字节数
     */

    public void onProgress(long byteCount, long totalSize) {

    }

    /**
     * 开始
     */
    public void onStart() {

    }

    /**
     * 请求回调
     */
    public void onRequest(Request request) {

    }

    /**
     * 在 Task start前调用
     */
    public void onPreExecute() {

    }

    /**
     * 任务取消
     */
    public void onCancel() {

    }
}
