/*
 * Serializable recharge gift bag with its requirement text, two integer states and the user's
 * claims. It mirrors GiftDetailsBean but flattens the claim lists: each ApplicationRecordListBean
 * is a single record carrying the child user's nickname, and each ChildUserCdkListBean is a single
 * code with its nickname. All nested classes are static, read-only and distinct from the
 * like-named ones elsewhere.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;
import java.util.List;

/**
 * A recharge gift bag of an app and the user's claims.
 */
public class RechargeGiftListBean implements Serializable {
    /**
     * Unlike GiftDetailsBean, there is no top-level cdk or validityStr; the validity window lives
     * on the bag.
     */
    private GiftBagBean giftBag;
    private String requireStr;
    /**
     * Raw integer states with the same names as in GiftDetailsBean; no meaning is assigned to them
     * here.
     */
    private int applicationAvailableState;
    private int receiveState;
    private List<ApplicationRecordListBean> applicationRecordList;
    private List<ChildUserCdkListBean> childUserCdkList;

    public GiftBagBean getGiftBag() {
        return giftBag;
    }

    public String getRequireStr() {
        return requireStr;
    }

    public int getApplicationAvailableState() {
        return applicationAvailableState;
    }

    public int getReceiveState() {
        return receiveState;
    }

    public List<ApplicationRecordListBean> getApplicationRecordList() {
        return applicationRecordList;
    }

    public List<ChildUserCdkListBean> getChildUserCdkList() {
        return childUserCdkList;
    }

    /**
     * Adds the recharge window, validRechargeStartTime to validRechargeEndTime, which is kept as
     * strings and never parsed here.
     */
    public static class GiftBagBean implements Serializable {
        private int id;
        private int appId;
        private int type;
        private int remainNum;
        private int totalNum;
        private String name;
        private String introduction;
        private String remark;
        private String holidayLabel;
        private String validRechargeStartTime;
        private String validRechargeEndTime;

        public int getId() {
            return id;
        }

        public int getAppId() {
            return appId;
        }

        public int getType() {
            return type;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getRemark() {
            return remark;
        }

        public String getHolidayLabel() {
            return holidayLabel;
        }

        public String getValidRechargeStartTime() {
            return validRechargeStartTime;
        }

        public String getValidRechargeEndTime() {
            return validRechargeEndTime;
        }
    }

    /**
     * One flat record per claim, so any grouping by childUserNick is left to whoever reads the
     * list.
     */
    public static class ApplicationRecordListBean implements Serializable {
        private int id;
        private int type;
        private String cdk;
        private String childUserNick;
        private String promptingStr;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getCdk() {
            return cdk;
        }

        public String getChildUserNick() {
            return childUserNick;
        }

        public String getPromptingStr() {
            return promptingStr;
        }
    }

    /**
     * Holds a single code per entry; nothing prevents the same nickname from appearing in several
     * entries.
     */
    public static class ChildUserCdkListBean implements Serializable {
        private String cdk;
        private String nickname;

        public String getCdk() {
            return cdk;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
