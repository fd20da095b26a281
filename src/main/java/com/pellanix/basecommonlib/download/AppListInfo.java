/*
 * A Serializable data holder for one app entry: private fields with plain getters and setters and
 * no checks, so each value is whatever the last setter or deserialiser stored.
 */
package com.pellanix.basecommonlib.download;

import java.io.Serializable;
import java.util.List;

/**
 * 可更新应用列表中的一项。
 */
public class AppListInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field changes it, and older serialised copies no longer load.
     */
    private long id;
    private String name;
    private String icon;
    private String packageName;
    private String version;
    /**
     * Held as text, so comparing two codes as strings is lexical; for example, "10" sorts before
     * "9". Parse them to get numeric order.
     */
    private String versionCode;
    /**
     * A numeric size; sizeName is separate text, and nothing here keeps the two in step.
     */
    private long size;
    private String downloadUrl;
    /**
     * Stored as given; this class does not check it against any data.
     */
    private String appMd5;
    /**
     * Null until set; no empty list is created here.
     */
    private List<AppTag> tagList;
    private String sizeName;
    private String summary;
    private int downloadCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public List<AppTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<AppTag> tagList) {
        this.tagList = tagList;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }
}
