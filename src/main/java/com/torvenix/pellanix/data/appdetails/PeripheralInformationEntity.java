/*
 * Holds a set of entity lists and separate counts tied to one appId, plus a favorite flag. Values
 * are stored as given and none is computed from another; unlike the app entities, the class is not
 * Serializable.
 */
package com.torvenix.pellanix.data.appdetails;

import java.util.List;

/**
 * Description :app周边资讯
 */
public class PeripheralInformationEntity {
    /**
     * appId is an int defaulting to 0, which is also what an instance reports before setAppId is
     * called.
     */
    private int appId;
    private List<AnnouncementsEntity> announcementVos;//公告
    private List<AppThreeCommentVosEntity> appThreeCommentVos;//精评
    /**
     * giftBagNum and commentReplyCount are totals held apart from any list, so they can exceed the
     * number of items actually present in the lists here.
     */
    private int giftBagNum;//礼包总数量
    private int commentReplyCount;//评论回复总数
    private List<KaifusEntity> kaifus;//开服信息
    /**
     * dynamicKaifus has the same element type as kaifus but is a separate list; filling one does
     * not fill the other.
     */
    private List<KaifusEntity> dynamicKaifus;//开服信息

    public List<KaifusEntity> getDynamicKaifus() {
        return dynamicKaifus;
    }

    public void setDynamicKaifus(List<KaifusEntity> dynamicKaifus) {
        this.dynamicKaifus = dynamicKaifus;
    }

    private List<RewardRecirdsEntity> rewardRecordVos;//交易记录
    private List<TaskInfosEntity> taskInfoVos;//攻略
    /**
     * transactionNum is a plain int count with no list behind it in this class.
     */
    private int transactionNum;//求购
    private List<ShortVideosEntity> shortVideoVos;//视频
    /**
     * videoTotal is set independently of shortVideoVos, so it need not equal shortVideoVos.size();
     * for example 12 with a list of 3 is a valid state here.
     */
    private int videoTotal;//视频总数
    /**
     * Defaults to false until setFavorite is called; the accessor follows the boolean isX bean
     * form.
     */
    private boolean favorite;//是否收藏
    private TransferenceWelfareEntity transferenceWelfare;//转游福利信息

    public List<AnnouncementsEntity> getAnnouncementVos() {
        return announcementVos;
    }

    public void setAnnouncementVos(List<AnnouncementsEntity> announcementVos) {
        this.announcementVos = announcementVos;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public List<AppThreeCommentVosEntity> getAppThreeCommentVos() {
        return appThreeCommentVos;
    }

    public void setAppThreeCommentVos(List<AppThreeCommentVosEntity> appThreeCommentVos) {
        this.appThreeCommentVos = appThreeCommentVos;
    }

    public int getGiftBagNum() {
        return giftBagNum;
    }

    public void setGiftBagNum(int giftBagNum) {
        this.giftBagNum = giftBagNum;
    }

    public int getCommentReplyCount() {
        return commentReplyCount;
    }

    public void setCommentReplyCount(int commentReplyCount) {
        this.commentReplyCount = commentReplyCount;
    }

    public List<KaifusEntity> getKaifus() {
        return kaifus;
    }

    public void setKaifus(List<KaifusEntity> kaifus) {
        this.kaifus = kaifus;
    }

    public List<RewardRecirdsEntity> getRewardRecordVos() {
        return rewardRecordVos;
    }

    public void setRewardRecordVos(List<RewardRecirdsEntity> rewardRecordVos) {
        this.rewardRecordVos = rewardRecordVos;
    }

    public List<TaskInfosEntity> getTaskInfoVos() {
        return taskInfoVos;
    }

    public void setTaskInfoVos(List<TaskInfosEntity> taskInfoVos) {
        this.taskInfoVos = taskInfoVos;
    }

    public int getTransactionNum() {
        return transactionNum;
    }

    public void setTransactionNum(int transactionNum) {
        this.transactionNum = transactionNum;
    }

    public List<ShortVideosEntity> getShortVideoVos() {
        return shortVideoVos;
    }

    public void setShortVideoVos(List<ShortVideosEntity> shortVideoVos) {
        this.shortVideoVos = shortVideoVos;
    }

    public int getVideoTotal() {
        return videoTotal;
    }

    public void setVideoTotal(int videoTotal) {
        this.videoTotal = videoTotal;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public TransferenceWelfareEntity getTransferenceWelfare() {
        return transferenceWelfare;
    }

    public void setTransferenceWelfare(TransferenceWelfareEntity transferenceWelfare) {
        this.transferenceWelfare = transferenceWelfare;
    }
}
