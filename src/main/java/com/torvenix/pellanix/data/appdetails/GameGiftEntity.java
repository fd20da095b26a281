/*
 * Groups an app with its corner marks, Android package and a list of GiftBagVoListEntity items; it
 * is a Serializable holder with plain accessors and no logic.
 */
package com.torvenix.pellanix.data.appdetails;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;

import java.io.Serializable;
import java.util.List;

public class GameGiftEntity implements Serializable {

    private AppEntity app;
    /**
     * Named appCornerMark in the singular although it is a list, unlike appCornerMarks in the
     * other entities, so its getter and setter differ by that name when mapping fields across.
     */
    private List<AppCornerMarkEntity> appCornerMark;
    private AppPackageEntity androidPackage;
    private List<GiftBagVoListEntity> giftBagVoList;

    public AppEntity getApp() {
        return app;
    }

    public void setApp(AppEntity app) {
        this.app = app;
    }

    public List<AppCornerMarkEntity> getAppCornerMark() {
        return appCornerMark;
    }

    public void setAppCornerMark(List<AppCornerMarkEntity> appCornerMark) {
        this.appCornerMark = appCornerMark;
    }

    public AppPackageEntity getAndroidPackage() {
        return androidPackage;
    }

    public void setAndroidPackage(AppPackageEntity androidPackage) {
        this.androidPackage = androidPackage;
    }

    public List<GiftBagVoListEntity> getGiftBagVoList() {
        return giftBagVoList;
    }

    public void setGiftBagVoList(List<GiftBagVoListEntity> giftBagVoList) {
        this.giftBagVoList = giftBagVoList;
    }
}
