/*
 * Mutable model of one share-reward record: who received it (nickname and avatar address), an
 * attached comment, a whole-number amount and a date already formatted as text.
 */
package com.pellanix.basecommonlib.download;

/**
 * 分享奖励记录。
 */
public class ShareRewardBean {
    private String nickname;
    private String headUrl;
    private String comment;
    private int amount;
    /**
     * The date is kept as a ready-made string, so nothing here parses it or handles time zones.
     */
    private String rewardDateStr;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRewardDateStr() {
        return rewardDateStr;
    }

    public void setRewardDateStr(String rewardDateStr) {
        this.rewardDateStr = rewardDateStr;
    }
}
