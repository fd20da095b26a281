package com.torvenix.pellanix.data.model.rebate;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.torvenix.pellanix.data.appdetails.AppEntity;

import java.util.List;

/**
 * The games a rebate can be applied for.
 */
public class RebateApplyBean {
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
        private String rebateHint;

        public AppEntity getApp() {
            return app;
        }

        public List<AppCornerMarkEntity> getAppCornerMarks() {
            return appCornerMarks;
        }

        public String getRebateHint() {
            return rebateHint;
        }
    }
}
