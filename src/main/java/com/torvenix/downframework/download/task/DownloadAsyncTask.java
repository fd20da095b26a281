/*
 * Downloads one URL to a local file on a background thread and resumes from the bytes the file
 * already holds by sending a Range header that starts at the current file length. doInBackground
 * runs requestCall2, which checks the network type, executes an OkHttp call, streams the body to
 * disk and publishes progress as (type, done, total) triples, then returns an integer result code.
 * On the main thread, handleProgress forwards progress and handleResult maps the code to a
 * TaskEntity status and a single DownloadCallback call. The TaskEntity is written from both the
 * worker and the main thread and carries the file name, path, sizes and status.
 */
package com.torvenix.downframework.download.task;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.downframework.net.download.DownloadManager;
import com.torvenix.downframework.download.callback.DownloadCallback;
import com.torvenix.downframework.net.download.utils.IOUtils;
import com.torvenix.downframework.util.DownloadPrefs;
import com.torvenix.downframework.util.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件
 *
 */

public class DownloadAsyncTask extends AsyncTask<Void, Long, Integer> {

    /**
     * STATE_PROGRESS is the type tag in the first element of each progress triple. STATE_CANCELLED
     * is also the result meaning "not finished", and handleResult maps it to the canceled status.
     */
    private static final int STATE_START = 1;
    private static final int STATE_PROGRESS = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_CANCELLED = 4;

    protected OkHttpClient client;
    protected DownloadCallback callback;
    /**
     * Replaced on each attempt and handed to onFailure; it is still null if the task fails before
     * a call is created, for example with code 301.
     */
    private Call currentCall;
    protected TaskEntity taskEntity;
    /**
     * Kept so that a success result can pass this Response object to onSuccess.
     */
    private Response response;
    /**
     * Uptime in milliseconds of the last progress publish, used to limit updates to one per
     * second.
     */
    private long lastUpdateTime;
    /**
     * Shared by every recursive retry of requestCall2 in this task, so the socket and unknown-host
     * cases together draw on the same three retries.
     */
    int retryCount = 3;
    /**
     * Text of the last caught exception, used as the failure message for most codes; it stays null
     * on paths that set none.
     */
    private String errorMessage;

    public DownloadAsyncTask(OkHttpClient client, TaskEntity taskEntity, DownloadCallback callback) {
        this.client = client;
        this.taskEntity = taskEntity;
        this.callback = callback;
    }

    /**
     * Runs on the worker thread through doInBackground and returns requestCall2's code unchanged.
     */
    protected Integer runDownload(Void... params) {
        BmLogUtils.debug("LJW", "doInBackground");

        return requestCall2();
    }

    /**
     * 请求失败：
     * 301      -创建请求失败
     * 302      -请求未成功
     * 303      -请求是成功，但是返回了空的ResponseBody或没有文件类型
     * 304      -文件未找到
     * 305      -请求是成功，但是返回的文件类型不对
     * 306      -其他IO异常
     * 307      -将状态从onProgress移至onFailure，若调用错误
     * 308      -本地的文件大于服务器的文件
     * 309      -SocketTimeout 超时
     * 310      -Socket异常 重置连接或某报错
     * 311      -UnKnowHost 在 netWork上连接不上
     * 4        -未下载或文件未下载完
     * 请求成功：
     * 5        -请求成功
     */
    private int requestCall2() {

        BmLogUtils.debug("LJW", "requestCall():" + Thread.currentThread().getName() + " *** " + taskEntity.getStatus() +
                taskEntity.getUrl());
        // On a mobile network it returns the not-finished code without a request, unless the task
        // is marked paused and wifi-only is off globally. onPreExecute marks the task paused
        // whenever it starts on mobile.
        if (BmNetWorkUtils.isMobileNetwork() && (!taskEntity.isPaused() || DownloadPrefs.isDownloadWifiOnlyGlobal())) {
            return STATE_CANCELLED;
        }
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        String fileName = "";
        String filePath = "";
        // An empty name falls back to the name taken from the URL, and an empty path falls back to
        // the default download directory. Both are written back so the final size check and later
        // runs use the same file.
        if (TextUtils.isEmpty(taskEntity.getFileName())) {
            fileName = StorageUtils.getFileNameFromPath(taskEntity.getUrl());
        } else {
            fileName = taskEntity.getFileName();
        }
        if (TextUtils.isEmpty(taskEntity.getFilePath())) {
            filePath = StorageUtils.getDownloadDir();
        } else {
            filePath = taskEntity.getFilePath();
        }
        taskEntity.setFileName(fileName);
        taskEntity.setFilePath(filePath);


        try {
            // Path and name are joined with no separator in between, so the path is expected to
            // end with one.
            File targetFile = new File(filePath + fileName);
            if (!targetFile.exists()) {  //目标文件不存在
                File dir = targetFile.getParentFile();
                if (dir.exists() || dir.mkdirs()) {
                    targetFile.createNewFile();
                }
            }
            // The bytes already on disk become the resume offset. With 1000 bytes the request asks
            // for bytes=1000-, and with an empty or new file it asks for bytes=0-.
            long downloadLength = targetFile.length() <= 0 ? 0 : targetFile.length();               //已经下载的文件大小

            // 创建request
            Request request = null;
            try {
                // A malformed URL makes the builder throw IllegalArgumentException, which sets the
                // status to error and returns 301 before any file stream is opened.
                request = new Request.Builder()
                        .url(taskEntity.getUrl().trim())
                        .header("Connection", "close")
                        .header("Accept-Encoding", "identity")//编码
                        .header("RANGE", "bytes=" + downloadLength + "-")
                        .tag(taskEntity)
                        .build();
            } catch (IllegalArgumentException e) {
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                errorMessage = e.toString();
                return 301;
            }

            // Opened in append mode so that a resumed body lands after the existing bytes.
            FileOutputStream fos = new FileOutputStream(targetFile, true);//输出流

            currentCall = client.newCall(request);
            lastUpdateTime = SystemClock.uptimeMillis();

            // 返回Response响应

            response = currentCall.execute();

            if (!response.isSuccessful()) {

                int code = response.code();

                // 416 means the requested range starts past the end of the server's file, which
                // happens when the local file is already at least as long, so it maps to 308. Any
                // other unsuccessful code gives 302.
                if (code == 416) {
                    return 308;

                } else {
                    return 302;
                }
            }

            ResponseBody body = response.body();

            // A missing body or content type gives 303. Only the two listed binary MIME types pass
            // by exact string match, so any other type, including one with a parameter appended,
            // gives 305.
            if (body == null || body.contentType() == null) {
                return 303;
            }

            // 判断文件类型
            if (!(body.contentType().toString().equals("application/vnd.android.package-archive") ||
                    body.contentType().toString().equals("application/octet-stream"))) {
                return 305;
            }

            // A 200 reply instead of 206 means the server ignored the range and is sending the
            // whole file. The file is therefore reopened truncated and counting restarts at zero;
            // otherwise the old bytes would be duplicated.
            if (downloadLength > 0 && response.code() == 200) {
                fos.close();
                fos = new FileOutputStream(targetFile, false);
                downloadLength = 0;
            }

            long currentSize = downloadLength;
            // The total adds the resume offset to the remaining length; with 1000 bytes on disk
            // and contentLength 4000 the total is 5000. An unknown length of -1 leaves the total
            // at -1 until the whole body has been read.
            long totalSize = body.contentLength() < 0 ? -1 : currentSize + body.contentLength();//所有文件的大小

            taskEntity.setTotalSize(totalSize);

            in = new BufferedInputStream(body.byteStream());
            out = new BufferedOutputStream(fos);


            // Each read fills at most 4096 bytes of this buffer.
            byte data[] = new byte[4096];
            int count;


            BmLogUtils.e("LJW", "requestCall -- start : targetFile.length:" + targetFile.length());
            BmLogUtils.e("LJW", "requestCall -- start : mTaskEntity.getTotalSize()" + taskEntity.getTotalSize());
            // A total of 0 counts as not successful. If a known total already equals the file
            // length, for example 5000 of 5000, success is returned with one final progress and no
            // reading. Otherwise a first progress shows the resume point.
            if (taskEntity.getTotalSize() == 0) {
                return 302;
            } else if (taskEntity.getTotalSize() > 0 && targetFile.length() == taskEntity.getTotalSize()) {
                publishProgress(2L, targetFile.length(), taskEntity.getTotalSize());

                BmLogUtils.e("LJW", "文件已经存在，且大小等于服务器返回的大小--不在执行IO读写，直接返回Success");

                return 5;
            } else if (taskEntity.getTotalSize() > 0 && downloadLength != taskEntity.getTotalSize()) {

                publishProgress(2L, downloadLength, taskEntity.getTotalSize());
            }

            // Completed size is updated after every chunk, even when no progress is published.
            while ((count = in.read(data)) != -1) {

                out.write(data, 0, count);
                currentSize += count;//已下载文件的大小
                taskEntity.setCompletedSize(currentSize);

                //这里下载就按1秒钟的频率更新
                long now = SystemClock.uptimeMillis();
                // Progress is published at most once a second and is skipped when the count equals
                // the total; the final progress comes from the size check after the try block.
                if (now - lastUpdateTime >= 1000) {
                    lastUpdateTime = now;
                    if (taskEntity.getTotalSize() > 0 && currentSize != taskEntity.getTotalSize()) {
                        publishProgress(2L, currentSize, taskEntity.getTotalSize());
                    }
                }

                // Cancellation is noticed only between chunks. The manager is told to pause the
                // task, and the bytes written so far stay on disk for a later resume.
                if (isCancelled()) {  //暂停
                    DownloadManager.getInstance().pause(taskEntity);
                    break;
                }
            }

            // With an unknown length, the total becomes the number of bytes read, so a complete
            // read ends as success below. After a cancel it stays -1, which gives the not-finished
            // result.
            if (taskEntity.getTotalSize() < 0 && !isCancelled()) {
                taskEntity.setTotalSize(currentSize);
            }

            out.flush();
        } catch (FileNotFoundException e) {
            BmLogUtils.e("LJW", "vvv: " + e.toString());
            errorMessage = e.toString();
            return 304;

        } catch (IOException e) {

            BmLogUtils.e("LJW", "vvv: " + e.toString());
            errorMessage = e.toString();
            // A timeout returns 309 at once, with no retry and no flush.
            if (e instanceof SocketTimeoutException) {
                return 309;
            } else if (e instanceof SocketException) {
                BmLogUtils.e("LJW", "vvv: " + e.toString());
                // Written bytes are flushed so that the retry's Range header, taken from the file
                // length, starts after them.
                if (out != null) {
                    try {
                        out.flush();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                // A retry runs a new full request in this same thread after two seconds and counts
                // down the shared retryCount, which allows up to three retries in total. The
                // outcome of the retry is returned; without a retry this attempt returns 310 or 311.
                if (retryCount > 0) {
                    retryCount--;
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // A retry needs a status other than 4, the value that cancelDownload sets as
                    // TASK_STATUS_CANCELED, and no mobile network; otherwise the result is 310.
                    if (taskEntity.getStatus() != STATE_CANCELLED && !BmNetWorkUtils.isMobileNetwork()) {
                        return requestCall2();
                    }
                }
                return 310;
            } else if (e instanceof UnknownHostException) {
                BmLogUtils.e("LJW", "vvv: " + e.toString());
                if (out != null) {
                    try {
                        out.flush();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                // The same flush, wait and retry as in the socket case, drawing on the same
                // retryCount; when no retry runs, the result is 311.
                if (retryCount > 0) {
                    retryCount--;
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (taskEntity.getStatus() != STATE_CANCELLED && !BmNetWorkUtils.isMobileNetwork()) {
                        return requestCall2();
                    }
                }
                return 311;
            } else if (e instanceof ProtocolException) {
                BmLogUtils.e("LJW", "vvv:" + e.toString());
                if (out != null) {
                    try {
                        out.flush();
                        requestCall2();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                // Any other IOException returns 306 with no retry.
                return 306;
            }

        } finally {
            // Runs on every exit, including early returns and after a nested retry has returned.
            IOUtils.close(in);
            IOUtils.close(out);
        }

        // 根据本地文件大小判断下载结果
        File targetFile = new File(filePath + fileName);
        if (targetFile.exists()) {
            BmLogUtils.e("LJW", "requestCall -- end :" + targetFile.length() + ".." + Thread.currentThread().getName());
            BmLogUtils.e("LJW", "requestCall -- end tartFile.length:" + targetFile.length() + ".."
                    + Thread.currentThread().getName());
            BmLogUtils.e("LJW", "requestCall -- end mTaskEntity.getTotalSize:" + taskEntity.getTotalSize() + ".."
                    + Thread.currentThread().getName());
            // This final progress is published even when the bytes are short of the total or the
            // total is unknown.
            publishProgress(2L, targetFile.length(), taskEntity.getTotalSize());
            if (taskEntity.getTotalSize() < 0) {
                return STATE_CANCELLED;
            }
            if (targetFile.length() > taskEntity.getTotalSize()) {
                return 308;
            }
            if (targetFile.length() < taskEntity.getTotalSize()) {
                return STATE_CANCELLED;
            }
            return 5;
        }
        return STATE_CANCELLED;
    }

    /**
     * Runs on the main thread before the worker starts. Marking the task paused on mobile is what
     * lets requestCall2 go ahead on mobile when wifi-only is off.
     */
    @Override
    protected void onPreExecute() {
        BmLogUtils.debug("LJW", "onPreExecute");
        if (BmNetWorkUtils.isMobileNetwork()) {
            taskEntity.setPaused(true);
        }

        taskEntity.setStatus(TaskEntity.TASK_STATUS_PENDING);

        callback.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return runDownload(params);
    }


    @Override
    protected void onProgressUpdate(Long... values) {
        handleProgress(values);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        handleResult(integer);

    }


    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so a cancelled run reports
     * onCancel rather than a result code.
     */
    @Override
    protected void onCancelled() {
        taskEntity.setStatus(TaskEntity.TASK_STATUS_CANCELED);
        if (callback != null) {
            callback.onCancel();
        }
    }


    /**
     * 根据结果码更新任务状态并回调
     */
    protected void handleResult(Integer integer) {
        // Each code sets a status and makes at most one callback. 5 marks success and passes the
        // stored Response. The not-finished code marks canceled but reports through onFailure with
        // the last error text. Every other listed code marks error. Codes with no case here change
        // nothing.
        switch (integer) {

            case 5:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_SUCCESS);
                callback.onSuccess(response);
                break;

            case STATE_ERROR:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, STATE_ERROR, new Exception("unKnow error"));
                break;

            case STATE_CANCELLED:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_CANCELED);
                callback.onFailure(currentCall, STATE_CANCELLED, new Exception(errorMessage));
                break;

            // - - - - request error code - - - - -

            case 301:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 301, new Exception(errorMessage));
                break;

            case 302:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 302, new Exception("response not successful"));
                break;

            case 303:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 303, new Exception("response body is null"));
                break;

            case 304:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 304, new Exception(errorMessage));
                break;

            case 305:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 305, new Exception("contentType error"));
                break;

            case 306:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 306, new Exception(errorMessage));
                break;

            case 308:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 308, new Exception(errorMessage));
                break;

            case 309:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 309, new Exception(errorMessage));
                break;

            case 310:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 310, new Exception(errorMessage));
                break;

            case 311:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 311, new Exception(errorMessage));
                break;

        }
    }

    /**
     * 处理进度更新：values[0] 为类型，values[1] 为已下载大小，values[2] 为总大小
     */
    protected void handleProgress(Long... values) {
        // Only three-element triples of the progress type switch the status to running and reach
        // onProgress. A type of STATE_ERROR instead reports code 307. requestCall2 publishes only
        // the progress type.
        switch (values[0].intValue()) {
            case STATE_PROGRESS:
                if (values.length != 3) {
                    return;
                }
                taskEntity.setStatus(TaskEntity.TASK_STATUS_RUNNING);

                BmLogUtils.debug("DownloadAsyncTask", "process: " + values[1] + " / " + values[2] + ".." + Thread
                        .currentThread().getName());
                callback.onProgress(values[1], values[2]);
                break;
            case STATE_ERROR:
                taskEntity.setStatus(TaskEntity.TASK_STATUS_ERROR);
                callback.onFailure(currentCall, 307, new Exception("loading error"));
                break;
        }
    }

}
