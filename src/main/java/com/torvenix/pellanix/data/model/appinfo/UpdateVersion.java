/*
 * Describes an update-check result: a status and package name at the top, a VersionInfo with the
 * download details, and a requestSuccess flag that the constructor sets and setRequestSuccess can
 * change later. A caller should check isRequestSuccess and a non-null getContent() before reading
 * VersionInfo.
 */
package com.torvenix.pellanix.data.model.appinfo;

/**
 * The reply to the update check.
 */
public class UpdateVersion {
    private int status;
    private String packageName;
    private VersionInfo content;
    private boolean requestSuccess;

    /**
     * Sets only the flag, so status stays 0 and the package name and content stay null until
     * filled.
     */
    public UpdateVersion(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public int getStatus() {
        return status;
    }

    public String getPackageName() {
        return packageName;
    }

    public VersionInfo getContent() {
        return content;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public static class VersionInfo {
        /**
         * This field is separate from the outer packageName; nothing links the two, so they can
         * differ.
         */
        private String packageName;
        private String downloadUrl;
        /**
         * Both are raw ints that this class gives no meaning, and both default to 0.
         */
        private int forceUpdateState;
        private int dialogFrequency;
        private String versionName;
        private String content;

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getForceUpdateState() {
            return forceUpdateState;
        }

        public int getDialogFrequency() {
            return dialogFrequency;
        }
    }
}
