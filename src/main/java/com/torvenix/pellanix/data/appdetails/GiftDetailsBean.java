/*
 * Serializable detail of one gift bag, holding the user's own code, texts for the requirement and
 * validity, two integer states and the claim history. Claims come in two nested shapes:
 * applicationRecordList groups prompt records under a child user's nickname, while
 * childUserCdkList groups issued codes under a nickname. Every nested type is a static, read-only
 * class with its own fields, separate from the like-named types in the other gift beans.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of a gift bag and the user's claims.
 */
public class GiftDetailsBean implements Serializable {
    private GiftBagBean giftBag;
    private String cdk;
    private String requireStr;
    private String validityStr;
    /**
     * Integer states kept as raw values; no meaning is assigned to them here.
     */
    private int applicationAvailableState;
    private int receiveState;
    /**
     * Not initialised here, so a getter returns null unless the list was filled in.
     */
    private List<ApplicationRecordListBean> applicationRecordList;
    private List<ChildUserCdkListBean> childUserCdkList;

    public GiftBagBean getGiftBag() {
        return giftBag;
    }

    public String getCdk() {
        return cdk;
    }

    public String getRequireStr() {
        return requireStr;
    }

    public String getValidityStr() {
        return validityStr;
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
     * Compared with GiftBagVoListEntity.GiftBagBean, this adds bagForm and lacks name, requireStr,
     * holidayLabel, totalNum and the remainNum setter.
     */
    public static class GiftBagBean implements Serializable {
        private int id;
        private int appId;
        private int type;
        private int bagForm;
        private int remainNum;
        private String introduction;
        private String remark;

        public int getId() {
            return id;
        }

        public int getAppId() {
            return appId;
        }

        public int getType() {
            return type;
        }

        public int getBagForm() {
            return bagForm;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getRemark() {
            return remark;
        }
    }

    /**
     * One child user's prompt records, nested two levels deep: the nickname, then a list of
     * PromptingListBean.
     */
    public static class ApplicationRecordListBean implements Serializable {
        private String childUserNick;
        private List<PromptingListBean> promptingList;

        public String getChildUserNick() {
            return childUserNick;
        }

        public List<PromptingListBean> getPromptingList() {
            return promptingList;
        }

        /**
         * Each prompt has its own id, type and code, so one child user can hold several codes.
         */
        public static class PromptingListBean implements Serializable {
            private int id;
            private int type;
            private String cdk;
            private String promptingStr;
            private String createTime;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getCdk() {
                return cdk;
            }

            public String getPromptingStr() {
                return promptingStr;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }

    /**
     * Codes issued to one nickname, each paired with its creation time in CdkListBean.
     */
    public static class ChildUserCdkListBean implements Serializable {
        private String nickname;
        private List<CdkListBean> cdkList;

        public String getNickname() {
            return nickname;
        }

        public List<CdkListBean> getCdkList() {
            return cdkList;
        }

        /**
         * Holds only a code and a time; unlike PromptingListBean, it has no id, type or prompt
         * text.
         */
        public static class CdkListBean implements Serializable {
            private String cdk;
            private String createTime;

            public String getCdk() {
                return cdk;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
