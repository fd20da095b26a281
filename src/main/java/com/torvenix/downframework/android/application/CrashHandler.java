/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it shows a
 * toast, gathers the app version and Build fields into a Properties object, writes them with the
 * stack trace to a crash-<millis>.cr file in the app's private files directory, then kills the
 * process. init must be called first because every later step uses the stored context. Pending
 * reports are handled by listing all .cr files and deleting them, both at start-up through
 * reportPendingCrashes and inside the crash path.
 */
package com.torvenix.downframework.android.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.pellanix.basecommonlib.utils.BmLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,
 * 并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    public static final boolean DEBUG = true;

    /**
     * The handler installed before init; a crash is passed to it only when handleException returns
     * false.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static final String  VERSION_NAME_KEY  = "versionName";
    private static final String  VERSION_CODE_KEY  = "versionCode";
    private static final String  STACK_TRACE_KEY      = "STACK_TRACE";

    private static final String CRASH_FILE_SUFFIX = ".cr";

    private static CrashHandler instance;

    private Context              context;
    /**
     * Shared across calls, so keys from an earlier collection remain until they are overwritten.
     */
    private Properties crashInfo = new Properties();

    private CrashHandler() {
    }

    /**
     * Created lazily on first call; with a private constructor this is the only way to get the
     * handler.
     */
    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    public void init(Context ctx) {
        context = ctx;

        // Kept before replacing it, so a crash can still be passed on.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // When the crash is handled, or no earlier handler exists, the process is ended with exit
        // code 10 after a 3-second pause that gives the toast thread time to show.
        if (handleException(ex) || defaultHandler == null) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                if (DEBUG)
                    BmLogUtils.e(TAG, "Error : " + e1);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }

    }

    private boolean handleException(Throwable ex) {
        // A null throwable counts as handled, so the process is still killed.
        if (ex == null)
            return true;

        final String message = ex.getLocalizedMessage();

        new Thread() {

            @Override
            public void run() {
                // Toast needs a Looper on its thread, so this thread prepares one and loops until
                // the process dies.
                Looper.prepare();
                Toast.makeText(context, "程序出错啦:" + message,
                        Toast.LENGTH_LONG).show();
                Looper.loop();
            }

        }.start();

        collectDeviceInfo(context);
        saveCrashInfo(ex);
        /**
         * 处理并删除本地存储的报告文件
         */
        processPendingReports(context);
        return true;
    }

    /**
     * 收集程序相关信息
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            // Version entries are added only when the package lookup succeeds.
            if (pi != null) {
                crashInfo.put(VERSION_NAME_KEY,
                        pi.versionName == null ? "not set"
                                : pi.versionName);
                crashInfo
                        .put(VERSION_CODE_KEY, String.valueOf(pi.versionCode));
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (DEBUG) {
                BmLogUtils.e(TAG, "Error while collect package info", e);
            }
        }
        // 使用反射来收集设备信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                crashInfo.put(field.getName(), field.get(null).toString());
                if (DEBUG) {
                    BmLogUtils.debug(TAG, field.getName() + " : " + field.get(null));
                }
            } catch (Exception e) {
                if (DEBUG) {
                    BmLogUtils
                            .e(TAG, "Error while collect crash info", e);
                }
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashInfo(Throwable ex) {
        final StringWriter info = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(info);

        ex.printStackTrace(printWriter);
        // Each cause in the chain is printed again after the full trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        final String stacktrace = info.toString();
        printWriter.close();
        // 保存错误堆栈信息
        crashInfo.put(STACK_TRACE_KEY, stacktrace);

        try {
            // The name embeds the current time in milliseconds, so each crash gets its own file,
            // ending in the suffix that getCrashReportFiles filters on.
            String fileName = "crash-" + System.currentTimeMillis() + CRASH_FILE_SUFFIX;
            FileOutputStream trace = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);

            crashInfo.store(trace, "");
            trace.flush();
            trace.close();
            return fileName;
        } catch (Exception e) {
            if (DEBUG) {
                BmLogUtils.e(TAG,
                        "an error occured while writing report file...",
                        e);
            }
        }
        // Null means the report file could not be written.
        return null;
    }

    /**
     * 处理之前的错误报告
     */
    private void processPendingReports(Context ctx) {
        // Lists every .cr file, including one that saveCrashInfo has just written in the crash
        // path.
        String[] errorReports = getCrashReportFiles(ctx);
        if (errorReports != null && errorReports.length > 0) {
            // TreeSet sorts the names as strings; with equal digit counts, such as crash-1000.cr
            // before crash-2000.cr, that puts the oldest first.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(errorReports));

            for (String fileName : sortedFiles) {
                File cr = new File(ctx.getFilesDir(), fileName);
                // removeFile runs before the deletion, so it still sees the file on disk.
                removeFile(cr);
                cr.delete();
            }
        }
    }

    /**
     * Entry point for start-up; relies on the context set by init.
     */
    public void reportPendingCrashes() {
        processPendingReports(context);
    }

    /**
     * 报告文件的额外处理，当前为空
     */
    private void removeFile(File cr) {
    }

    /**
     * 获取错误报告文件名
     */
    private String[] getCrashReportFiles(Context ctx) {
        File filesDir = ctx.getFilesDir();
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(CRASH_FILE_SUFFIX);
            }

        };
        // File.list returns null if the directory can't be read, and processPendingReports treats
        // that as no files.
        return filesDir.list(filter);
    }

}
