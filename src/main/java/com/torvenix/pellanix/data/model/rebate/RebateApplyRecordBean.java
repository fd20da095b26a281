/*
 * Lists the user's rebate applications. Each ContentBean pairs the app and its corner marks with a
 * RebateApplicationBean that holds an id, a numeric status with its text, a summary string and any
 * CDKs issued. Unlike RebateApplyBean.ContentBean, this type is not Parcelable.
 */
package com.torvenix.pellanix.data.model.rebate;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.torvenix.pellanix.data.appdetails.AppEntity;

import java.util.List;

/**
 * The user's rebate applications.
 */
public class RebateApplyRecordBean {
    private int status;
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private AppEntity app;
        private List<AppCornerMarkEntity> appCornerMarks;
        private RebateApplicationBean rebateApplication;

        public AppEntity getApp() {
            return app;
        }

        public List<AppCornerMarkEntity> getAppCornerMarks() {
            return appCornerMarks;
        }

        public RebateApplicationBean getRebateApplication() {
            return rebateApplication;
        }

        public static class RebateApplicationBean {
            /**
             * This is the application's own id, separate from the app inside ContentBean.
             */
            private int id;
            /**
             * Both the numeric status and the text statusStr are read as received; this class
             * derives neither from the other.
             */
            private int status;
            private String statusStr;
            private String rebateApplicationStr;
            /**
             * Null, not empty, when never filled, so check it before listing codes.
             */
            private List<CdksBean> cdks;

            public int getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusStr() {
                return statusStr;
            }

            public String getRebateApplicationStr() {
                return rebateApplicationStr;
            }

            public List<CdksBean> getCdks() {
                return cdks;
            }
        }

        /**
         * Declared beside RebateApplicationBean inside ContentBean, and only RebateApplicationBean
         * refers to it.
         */
        public static class CdksBean {
            private String cdk;

            public String getCdk() {
                return cdk;
            }
        }
    }
}
