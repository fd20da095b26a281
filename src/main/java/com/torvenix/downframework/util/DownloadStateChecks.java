/*
 * Pure predicates over a download state and an app status, where download state 5 marks a finished
 * download and app status 0, 1, 2 or 3 splits that into four cases.
 */
package com.torvenix.downframework.util;

public class DownloadStateChecks {
    /**
     * True for download states 1 to 4 when the app status is 0 or below, or exactly 3. For
     * example, (3, -1) and (1, 3) are true, while (5, 0) and (2, 1) are false.
     */
    public static boolean isInProgress(int downloadState, int appStatus) {
        return downloadState < 5 && downloadState >= 1 && (appStatus <= 0 || appStatus == 3);
    }

    public static boolean isCompletedReady(int downloadState, int appStatus) {
        return downloadState == 5 && appStatus == 0;
    }

    public static boolean isCompletedInstallPending(int downloadState,int appStatus){
        return downloadState==5 && appStatus==3;
    }

    public static boolean isCompletedStatusOne(int downloadState,int appStatus){
        return downloadState==5 && appStatus==1;
    }

    public static boolean isCompletedStatusTwo(int downloadState,int appStatus){
        return downloadState==5 && appStatus==2;
    }
}
