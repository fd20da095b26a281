/*
 * Carries one app's data as nested entities, lists and scalars, each with a getter and setter and
 * no checks or copies. It doubles as a row for a multi-type adapter, where getItemType picks the
 * view type from the kaifu field alone. Because it is Serializable, writing an instance out needs
 * every non-null field value to be serializable too.
 */
package com.torvenix.pellanix.data.appdetails;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized earlier will no longer read back.
 */
public class AppInfoEntity implements MultiItemEntity, Serializable {

    /**
     * Every field starts as null, zero or false and changes only through its setter.
     */
    private AppDetailEntity appDetail;
    private AppEntity app;
    private List<AppCornerMarkEntity> appCornerMarks;

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Stored as double here, while BmHomeAppInfoEntity keeps totalScore as float, so copying a
     * value between the two narrows it; for example a double 4.35 becomes the nearest float, about
     * 4.3499999.
     */
    private double totalScore;
    private AppCountEntity appCount;
    private List<AppKeywordsEntity> appKeywords;
    private AppPackageEntity androidPackage;
    private UserInfoEntity userDetail;
    private List<TagsEntity> tags;
    private BiuAppEntity biuApp;
    /**
     * The single kaifu and the kaifus list are kept apart, and only the single one feeds
     * getItemType.
     */
    private KaifusEntity kaifu;
    private List<KaifusEntity> kaifus;
    private List<AppScreenshotsEntity> appScreenshots;
    private List<AppSearchWordsEntity> appSearchWords;
    private List<AppVersionRecordsEntity> appVersionRecords;
    private AppVideoEntity appVideo;
    private CategoryEntity category;
    private SearchInfoEntity searchInfo;
    private DiscountAndAmountInfo discountAndAmountInfo;
    private List<ColumnsEntity> columns;
    private long resultVersion;
    /**
     * date and onShelfTime are plain strings; nothing here parses or validates them.
     */
    private String date;
    private String onShelfTime;
    /**
     * jumpType and jumpUrl are set independently; this class does not check that they agree.
     */
    private int jumpType;
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public AppDetailEntity getAppDetail() {
        return appDetail;
    }

    public void setAppDetail(AppDetailEntity appDetail) {
        this.appDetail = appDetail;
    }

    public AppEntity getApp() {
        return app;
    }

    public void setApp(AppEntity app) {
        this.app = app;
    }

    /**
     * List getters return the held reference itself, so a caller that edits the list edits this
     * entity; setters likewise keep the caller's list rather than a copy.
     */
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

    public UserInfoEntity getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserInfoEntity userDetail) {
        this.userDetail = userDetail;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public BiuAppEntity getBiuApp() {
        return biuApp;
    }

    public void setBiuApp(BiuAppEntity biuApp) {
        this.biuApp = biuApp;
    }

    public KaifusEntity getKaifu() {
        return kaifu;
    }

    public void setKaifu(KaifusEntity kaifu) {
        this.kaifu = kaifu;
    }

    public List<KaifusEntity> getKaifus() {
        return kaifus;
    }

    public void setKaifus(List<KaifusEntity> kaifus) {
        this.kaifus = kaifus;
    }

    public List<AppScreenshotsEntity> getAppScreenshots() {
        return appScreenshots;
    }

    public void setAppScreenshots(List<AppScreenshotsEntity> appScreenshots) {
        this.appScreenshots = appScreenshots;
    }

    public List<AppSearchWordsEntity> getAppSearchWords() {
        return appSearchWords;
    }

    public void setAppSearchWords(List<AppSearchWordsEntity> appSearchWords) {
        this.appSearchWords = appSearchWords;
    }

    public List<AppVersionRecordsEntity> getAppVersionRecords() {
        return appVersionRecords;
    }

    public void setAppVersionRecords(List<AppVersionRecordsEntity> appVersionRecords) {
        this.appVersionRecords = appVersionRecords;
    }

    public AppVideoEntity getAppVideo() {
        return appVideo;
    }

    public void setAppVideo(AppVideoEntity appVideo) {
        this.appVideo = appVideo;
    }

    public CategoryEntity getCategory() {
        return category;
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }

    public SearchInfoEntity getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(SearchInfoEntity searchInfo) {
        this.searchInfo = searchInfo;
    }

    public DiscountAndAmountInfo getDiscountAndAmountInfo() {
        return discountAndAmountInfo;
    }

    public void setDiscountAndAmountInfo(DiscountAndAmountInfo discountAndAmountInfo) {
        this.discountAndAmountInfo = discountAndAmountInfo;
    }

    public List<ColumnsEntity> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnsEntity> columns) {
        this.columns = columns;
    }

    public long getResultVersion() {
        return resultVersion;
    }

    public void setResultVersion(long resultVersion) {
        this.resultVersion = resultVersion;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOnShelfTime() {
        return onShelfTime;
    }

    public void setOnShelfTime(String onShelfTime) {
        this.onShelfTime = onShelfTime;
    }

    /**
     * The returned value is the view-type key that a multi-item adapter from the com.chad.library
     * base adapter uses to pick a layout for this row.
     */
    @Override
    public int getItemType() {
        // Returns 2 when ObjectUtils.isNotEmpty(kaifu) holds and 0 otherwise; no other field takes
        // part, so an item with a filled kaifus list but no kaifu still gets 0.
        return ObjectUtils.isNotEmpty(kaifu) ? 2 : 0;
    }

}
