/*
 * Lists the games a rebate can be applied for, each as a ContentBean holding the app, its corner
 * marks and a hint. ContentBean is Parcelable, but appCornerMarks is never written or read, so
 * getAppCornerMarks always returns null on a copy rebuilt from a parcel.
 */
package com.torvenix.pellanix.data.model.rebate;

import android.os.Parcel;
import android.os.Parcelable;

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

    /**
     * The list hands its games to the submit screen as parcels; a parcel carries the app and the
     * hint (the submit screen shows no corner marks).
     */
    public static class ContentBean implements Parcelable {
        private AppEntity app;
        private List<AppCornerMarkEntity> appCornerMarks;
        private String rebateHint;

        /**
         * This is the only constructor, so this code can build a ContentBean only from a parcel.
         * It reads the app and then the hint, matching the write order, and casts the serializable
         * back to AppEntity.
         */
        protected ContentBean(Parcel in) {
            app = (AppEntity) in.readSerializable();
            rebateHint = in.readString();
        }

        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel in) {
                return new ContentBean(in);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeSerializable takes only a Serializable, so AppEntity must implement it, and the
            // app goes through Java serialization; the unparcelled app is a new object.
            dest.writeSerializable(app);
            dest.writeString(rebateHint);
        }

        /** The game picker shows each game by its name. */
        @Override
        public String toString() {
            // Returns an empty string when app is null, and otherwise the app's name as it is.
            return app == null ? "" : app.getName();
        }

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
