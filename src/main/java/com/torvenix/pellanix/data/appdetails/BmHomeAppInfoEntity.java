/*
 * Flat record for one home entry that can carry display text and images, a jump target, an app
 * with its detail, user and counts, and a nested subList of BmAppSubInfoEntity items. Every member
 * is a plain field with a getter and setter; none derives one value from another or checks input.
 * Fields are declared between accessor groups rather than at the top, so scan the whole class
 * before adding one to avoid a duplicate name.
 */
package com.torvenix.pellanix.data.appdetails;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the default one tracks the field list and
 * changes whenever a field is added, removed or retyped.
 */
public class BmHomeAppInfoEntity implements Serializable {
    public RowKeywordEntity getRowKeyword() {
        return rowKeyword;
    }

    public void setRowKeyword(RowKeywordEntity rowKeyword) {
        this.rowKeyword = rowKeyword;
    }

    /**
     * rowKeyword, tabName, timeStr, createTime and articleSize are independent values; timeStr and
     * createTime are both raw strings and nothing here derives one from the other.
     */
    private RowKeywordEntity rowKeyword;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    private String tabName;

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    private String timeStr;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String createTime;

    public int getArticleSize() {
        return articleSize;
    }

    public void setArticleSize(int articleSize) {
        this.articleSize = articleSize;
    }

    private int articleSize;

    /**
     * id and dataId are separate ints, and name, title, appName and the three side titles are
     * separate strings; a setter on one never touches the others.
     */
    private int id;
    private String describe;
    private String imgUrl;
    private int jumpType;
    private String jumpUrl;
    private String name;

    private String title;

    private int dataId;
    private String filter;
    private String leftTitle;
    private String middleTitle;
    private String rightTitle;
    private String icon;
    /**
     * speed is an int with no range check, so any value the caller sets, negative included, is
     * kept as is.
     */
    private int speed;
    private String backgroundUrl;
    /**
     * commentCount and totalScore are stored directly on this record and are not read from app or
     * appCount.
     */
    private int commentCount;
    private String recommend;
    private String appName;
    /**
     * Kept as float, whereas AppInfoEntity stores totalScore as double; a value copied from there
     * is narrowed, so a double 4.35 turns into the nearest float, about 4.3499999.
     */
    private float totalScore;
    /**
     * Each subList element carries only the six shared app fields, not appDetail, userDetail or
     * biuApp, so building this type from an element leaves those three null.
     */
    private List<BmAppSubInfoEntity> subList;
    /**
     * app here and the app inside each subList element are distinct references; setting one leaves
     * the others unchanged.
     */
    private AppEntity app;

    public AppDetailEntity getAppDetail() {
        return appDetail;
    }

    public void setAppDetail(AppDetailEntity appDetail) {
        this.appDetail = appDetail;
    }

    private AppDetailEntity appDetail;

    public UserInfoEntity getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserInfoEntity userDetail) {
        this.userDetail = userDetail;
    }

    private UserInfoEntity userDetail;

    public BiuAppEntity getBiuApp() {
        return biuApp;
    }

    public void setBiuApp(BiuAppEntity biuApp) {
        this.biuApp = biuApp;
    }

    private BiuAppEntity biuApp;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public List<BmAppSubInfoEntity> getSubList() {
        return subList;
    }

    public void setSubList(List<BmAppSubInfoEntity> subList) {
        this.subList = subList;
    }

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

    /**
     * These five fields, with app, match BmAppSubInfoEntity and AppInfoEntity by name and type,
     * which keeps copying field by field between the three straightforward.
     */
    private List<AppCornerMarkEntity> appCornerMarks;
    private AppCountEntity appCount;
    private List<AppKeywordsEntity> appKeywords;
    private AppPackageEntity androidPackage;
    private List<TagsEntity> tags;

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getMiddleTitle() {
        return middleTitle;
    }

    public void setMiddleTitle(String middleTitle) {
        this.middleTitle = middleTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * jumpType and jumpUrl are stored independently; nothing here checks that a url is present for
     * a given type.
     */
    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
