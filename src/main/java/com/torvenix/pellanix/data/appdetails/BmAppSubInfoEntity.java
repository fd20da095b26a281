/*
 * Holds the six app fields that AppInfoEntity also has under the same names and types, from app
 * through tags, as a lighter Serializable record; BmHomeAppInfoEntity keeps a list of these in
 * subList.
 */
package com.torvenix.pellanix.data.appdetails;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike AppInfoEntity it is not a MultiItemEntity, so it has no item type of its own; fields stay
 * null until set, and getters hand back the stored lists without copying.
 */
public class BmAppSubInfoEntity implements Serializable {
    private AppEntity app;
    private List<AppCornerMarkEntity> appCornerMarks;
    private AppCountEntity appCount;
    private List<AppKeywordsEntity> appKeywords;
    private AppPackageEntity androidPackage;
    private List<TagsEntity> tags;

    public AppEntity getApp() {
        return app;
    }

    public void setApp(AppEntity app) {
        this.app = app;
    }

    public List<AppCornerMarkEntity> getAppCornerMarks() {
        return appCornerMarks;
    }

    public void setAppCornerMarks(List<AppCornerMarkEntity> appCornerMarks) {
        this.appCornerMarks = appCornerMarks;
    }

    public AppCountEntity getAppCount() {
        return appCount;
    }

    public void setAppCount(AppCountEntity appCount) {
        this.appCount = appCount;
    }

    public List<AppKeywordsEntity> getAppKeywords() {
        return appKeywords;
    }

    public void setAppKeywords(List<AppKeywordsEntity> appKeywords) {
        this.appKeywords = appKeywords;
    }

    public AppPackageEntity getAndroidPackage() {
        return androidPackage;
    }

    public void setAndroidPackage(AppPackageEntity androidPackage) {
        this.androidPackage = androidPackage;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }
}
