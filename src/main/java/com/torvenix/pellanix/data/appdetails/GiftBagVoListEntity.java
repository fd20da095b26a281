/*
 * Serializable list item that pairs a gift bag with the user's code for it. cdk and the bag's
 * remainNum are the only fields with setters, so they are the only values that can change after
 * the item is built; everything else is read-only.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A gift bag of an app with the user's code.
 */
public class GiftBagVoListEntity implements Serializable {
    private GiftBagBean giftBag;
    private String cdk;

    public GiftBagBean getGiftBag() {
        return giftBag;
    }

    public String getCdk() {
        return cdk;
    }

    /**
     * Replaces the code in place; nothing here checks whether one was already set.
     */
    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    /**
     * Nested gift bag record, separate from the GiftBagBean types in GiftDetailsBean and
     * RechargeGiftListBean.
     */
    public static class GiftBagBean implements Serializable {
        private int id;
        private int appId;
        private String name;
        private String introduction;
        private String remark;
        private String requireStr;
        private String holidayLabel;
        private int type;
        private int totalNum;
        private int remainNum;

        public int getId() {
            return id;
        }

        public int getAppId() {
            return appId;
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

        public String getRequireStr() {
            return requireStr;
        }

        public String getHolidayLabel() {
            return holidayLabel;
        }

        public int getType() {
            return type;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public int getRemainNum() {
            return remainNum;
        }

        /**
         * Accepts any int; nothing here compares it with totalNum or with 0.
         */
        public void setRemainNum(int remainNum) {
            this.remainNum = remainNum;
        }
    }
}
