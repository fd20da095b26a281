/*
 * Carries an earlier rebate application for a second submit: the app, the sub-account's nickname,
 * an app detail with needRoleId, and a RebateApplicationBean with the date, amount, role, server,
 * contact and prop reward. Its nested types share names with those in RebateApplyGameInfosBean but
 * are separate classes with different fields, so values must be copied between them, not cast.
 */
package com.torvenix.pellanix.data.model.rebate;

import com.torvenix.pellanix.data.appdetails.AppEntity;

/**
 * A rebate application to submit again, with its game and sub-account.
 */
public class RebateRecordGameInfosBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private AppEntity app;
        /**
         * Only the nickname of the sub-account comes with this reply; unlike
         * RebateApplyGameInfosBean, there is no childUserId.
         */
        private ChildUserInfoBean childUserInfo;
        private AppDetailBean appDetail;
        private RebateApplicationBean rebateApplication;

        public AppEntity getApp() {
            return app;
        }

        public ChildUserInfoBean getChildUserInfo() {
            return childUserInfo;
        }

        public AppDetailBean getAppDetail() {
            return appDetail;
        }

        public RebateApplicationBean getRebateApplication() {
            return rebateApplication;
        }

        public static class ChildUserInfoBean {
            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }

        public static class AppDetailBean {
            /**
             * A raw int, 0 when never filled, that this class does not interpret.
             */
            private int needRoleId;

            public int getNeedRoleId() {
                return needRoleId;
            }
        }

        public static class RebateApplicationBean {
            /**
             * contactRequired sits on the application here, while RebateApplyGameInfosBean keeps
             * it on ContentBean.
             */
            private boolean contactRequired;
            private String rebateDate;
            /**
             * A long amount as received; nothing here formats it or states its unit.
             */
            private long rebateAmount;
            private String gameRoleName;
            /**
             * gameRoleId is a String, so an id keeps leading zeros or letters exactly as received.
             */
            private String gameRoleId;
            private String gameServiceName;
            private String contact;
            /**
             * propReward is a free string passed through unchanged.
             */
            private String propReward;

            public boolean isContactRequired() {
                return contactRequired;
            }

            public String getRebateDate() {
                return rebateDate;
            }

            public long getRebateAmount() {
                return rebateAmount;
            }

            public String getGameRoleName() {
                return gameRoleName;
            }

            public String getGameRoleId() {
                return gameRoleId;
            }

            public String getGameServiceName() {
                return gameServiceName;
            }

            public String getContact() {
                return contact;
            }

            public String getPropReward() {
                return propReward;
            }
        }
    }
}
