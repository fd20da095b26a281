/*
 * Read-only, serializable description of one installable package, with getters only, so its values
 * come from code that fills the fields directly.
 */
package com.pellanix.basecommonlib.entity;

import java.io.Serializable;

/**
 * 应用的安装包：包名、版本、大小、下载地址（speedUrl 为加速地址）与签名。
 */
public class AppPackageEntity implements Serializable {
    private long id;
    private long appId;
    private String packageName;
    private String version;
    /**
     * The version code is held as a String, so comparing two codes needs parsing first; comparing
     * them as strings would rank "9" above "10".
     */
    private String versionCode;
    /**
     * The raw size and sizeStr are separate fields, and neither is computed from the other here.
     */
    private long size;
    private String sizeStr;
    private String downloadUrl;
    private String speedUrl;
    private String signature;
    private int downloadCount;

    public long getId() {
        return id;
    }

    public long getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public long getSize() {
        return size;
    }

    public String getSizeStr() {
        return sizeStr;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSpeedUrl() {
        return speedUrl;
    }

    public String getSignature() {
        return signature;
    }

    public int getDownloadCount() {
        return downloadCount;
    }
}
