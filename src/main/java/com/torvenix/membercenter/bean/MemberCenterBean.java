/*
 * Carries the member-center summary that getMemberCenter parses through Gson: the user's level,
 * member value, next level, card type and expiry times. The getters and setters only store and
 * return values, with no checks and nothing derived.
 */
package com.torvenix.membercenter.bean;

public class MemberCenterBean {
    /**
     * invalidFlag and cardType are raw ints; no constants here give their meaning.
     */
    private int invalidFlag;
    private String endTime;//结束时间
    private int cardType;
    /**
     * The int level and value fields read 0 when the JSON omits them.
     */
    private int currentLevel;//用户当前等级
    private int currentVipValue;//用户会员值
    private int nextLevel;//下一等级
    /**
     * Stored as received; nothing here computes it from currentVipValue or nextLevel.
     */
    private int nextNeedVipValue;//距离下一等级所需会员值
    /**
     * endTime and expireTime are kept as unparsed strings.
     */
    private String expireTime;//过期时间

    public int getInvalidFlag() {
        return invalidFlag;
    }

    public void setInvalidFlag(int invalidFlag) {
        this.invalidFlag = invalidFlag;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getCurrentVipValue() {
        return currentVipValue;
    }

    public void setCurrentVipValue(int currentVipValue) {
        this.currentVipValue = currentVipValue;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public int getNextNeedVipValue() {
        return nextNeedVipValue;
    }

    public void setNextNeedVipValue(int nextNeedVipValue) {
        this.nextNeedVipValue = nextNeedVipValue;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
