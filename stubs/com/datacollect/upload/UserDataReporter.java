// Stand-in for the com.datacollect analytics SDK's reporter: a plain stand-in (an analytics service is not rebuilt); it logs each report.
package com.datacollect.upload;

import android.content.Context;
import android.util.Log;

import com.datacollect.config.DataCollectConfig;

/** Takes the app's analytics reports and writes each to the log under "datacollect". */
public final class UserDataReporter {
    private static final String TAG = "datacollect";
    private static final UserDataReporter INSTANCE = new UserDataReporter();

    private UserDataReporter() {
    }

    public static UserDataReporter getInstance() {
        return INSTANCE;
    }

    /** Begins reporting for the signed-in user. */
    public void startReport(Context context) {
        Log.i(TAG, "start user=" + DataCollectConfig.userToken);
    }

    public void reportAdClick(Context context, String source, String page, String appId, String appName) {
        Log.i(TAG, "adClick source=" + source + " page=" + page + " appId=" + appId + " appName=" + appName);
    }

    public void reportSearch(Context context, String keyword, String found) {
        Log.i(TAG, "search keyword=" + keyword + " found=" + found);
    }
}
