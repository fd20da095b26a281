/*
 * Describes the rebates one game offers for application. Each RebateInfosBean pairs a
 * sub-account's ChildUserInfoBean with its RebateApplicationsBean entries, and ContentBean adds
 * the rebate window in days, an app detail and whether a contact is required. A chosen
 * RebateInfosBean supplies the sub-account id and the dates, amounts, roles and servers of its
 * applications.
 */
package com.torvenix.pellanix.data.model.rebate;

import java.util.List;

/**
 * A game's rebates that can be applied for, per sub-account.
 */
public class RebateApplyGameInfosBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<RebateInfosBean> rebateInfos;
        /**
         * An int count of days, 0 when never filled; nothing here checks dates against it.
         */
        private int rebateDays;
        private AppDetailBean appDetail;
        private boolean contactRequired;

        public List<RebateInfosBean> getRebateInfos() {
            return rebateInfos;
        }

        public int getRebateDays() {
            return rebateDays;
        }

        public AppDetailBean getAppDetail() {
            return appDetail;
        }

        public boolean isContactRequired() {
            return contactRequired;
        }

        public static class AppDetailBean {
            /**
             * A raw int that this class gives no meaning; it defaults to 0.
             */
            private int needRoleId;

            public int getNeedRoleId() {
                return needRoleId;
            }
        }

        public static class RebateInfosBean {
            private ChildUserInfoBean childUserInfo;
            private List<RebateApplicationsBean> rebateApplications;

            public ChildUserInfoBean getChildUserInfo() {
                return childUserInfo;
            }

            public List<RebateApplicationsBean> getRebateApplications() {
                return rebateApplications;
            }

            /** The account picker shows each sub-account by its nickname. */
            @Override
            public String toString() {
                // Returns an empty string when childUserInfo is missing, and otherwise the
                // nickname as it is.
                return childUserInfo == null ? "" : childUserInfo.getNickname();
            }

            public static class ChildUserInfoBean {
                /**
                 * Reads 0 when never filled, so here a 0 cannot be told apart from a missing
                 * sub-account.
                 */
                private int childUserId;
                private String nickname;

                public int getChildUserId() {
                    return childUserId;
                }

                public String getNickname() {
                    return nickname;
                }
            }

            public static class RebateApplicationsBean {
                /**
                 * rebateDate is a preformatted string; nothing here parses or orders the dates.
                 */
                private String rebateDate;
                /**
                 * Stored as a long, so large amounts fit; nothing here states the unit or formats
                 * it.
                 */
                private long rebateAmount;
                private String gameRoleName;
                private String gameServiceName;

                public String getRebateDate() {
                    return rebateDate;
                }

                public long getRebateAmount() {
                    return rebateAmount;
                }

                public String getGameRoleName() {
                    return gameRoleName;
                }

                public String getGameServiceName() {
                    return gameServiceName;
                }
            }
        }
    }
}
