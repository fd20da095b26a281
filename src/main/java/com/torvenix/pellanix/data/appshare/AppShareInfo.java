/*
 * Keeps a draft app share as a greenDAO row: each stored field is a column, read and written
 * through plain getters and setters, and the full constructor rebuilds a row from all of them. The
 * id is the primary key; a null id lets greenDAO assign one on insert, while a set id targets an
 * existing row. Screenshot keys live only in memory and have no setter, so a row read back from
 * the database leaves them null.
 */
package com.torvenix.pellanix.data.appshare;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * An app share the user keeps as a draft (a table of the user database).
 */
@Entity
public class AppShareInfo {
    /**
     * Boxed Long so that null can mean the draft is not yet inserted; greenDAO fills it in on
     * insert.
     */
    @Id
    private Long id;
    /**
     * A primitive long, so an owner that was never set reads 0 rather than null.
     */
    private long userId;
    private String name;
    private String version;
    /**
     * Integer version code kept beside the display string in version; it reads 0 when unset.
     */
    private int versionCode;
    private String packageName;
    private String uploadImgIcon;
    private String introduction;
    private String apkObjectKey;
    /**
     * A long, so values past Integer.MAX_VALUE (2147483647) still fit.
     */
    private long size;
    private String signature;
    private String features;
    private String identification;
    /**
     * Separate from id: id keys the local row, while appId is an ordinary column that reads 0 when
     * unset.
     */
    private int appId;
    /** Object keys of the uploaded screenshots; not stored. */
    @Transient
    private List<String> uploadImgKeys;

    /**
     * Empty draft, to be filled through the setters.
     */
    public AppShareInfo() {
    }

    /**
     * Takes every stored column in declaration order and leaves out uploadImgKeys. When adding a
     * column, keep this parameter order in step, or values of the same type land in the wrong
     * field.
     */
    public AppShareInfo(Long id, long userId, String name, String version, int versionCode, String packageName, String uploadImgIcon, String introduction, String apkObjectKey, long size, String signature, String features, String identification, int appId) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.version = version;
        this.versionCode = versionCode;
        this.packageName = packageName;
        this.uploadImgIcon = uploadImgIcon;
        this.introduction = introduction;
        this.apkObjectKey = apkObjectKey;
        this.size = size;
        this.signature = signature;
        this.features = features;
        this.identification = identification;
        this.appId = appId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUploadImgIcon() {
        return uploadImgIcon;
    }

    public void setUploadImgIcon(String uploadImgIcon) {
        this.uploadImgIcon = uploadImgIcon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getApkObjectKey() {
        return apkObjectKey;
    }

    public void setApkObjectKey(String apkObjectKey) {
        this.apkObjectKey = apkObjectKey;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * Not stored and has no setter, so on a fresh or loaded draft this returns null; check before
     * iterating.
     */
    public List<String> getUploadImgKeys() {
        return uploadImgKeys;
    }
}
