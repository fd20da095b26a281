/*
 * Describes one tab, with its nested sub tabs, and lets it pass through an Android Parcel. A
 * parcel holds no field names, so writeToParcel and the Parcel constructor must handle the fields
 * in the same order: name, code, dataId, filter, targetId, icon, then subTab. Sub tabs go through
 * the same CREATOR, so a whole tree of tabs round-trips in one call.
 */
package com.torvenix.pellanix.data.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A tab of an indicator page, with its sub tabs.
 */
public class BmIndicatorChildEntity implements Parcelable {
    private String name;
    private String code;
    private int dataId;
    private String filter;
    private String targetId;
    private String icon;
    /**
     * Uses the same type as the outer tab, so tabs can nest to any depth; it is null when never
     * filled.
     */
    private List<BmIndicatorChildEntity> subTab;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getFilter() {
        return filter;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getIcon() {
        return icon;
    }

    public List<BmIndicatorChildEntity> getSubTab() {
        return subTab;
    }

    /**
     * Leaves every field at its default, and only name and dataId have setters to fill afterwards.
     */
    public BmIndicatorChildEntity() {
    }

    /**
     * Reads in exactly the write order. A new field must go at the same position in writeToParcel,
     * or every later value shifts.
     */
    protected BmIndicatorChildEntity(Parcel in) {
        name = in.readString();
        code = in.readString();
        dataId = in.readInt();
        filter = in.readString();
        targetId = in.readString();
        icon = in.readString();
        // Recurses through CREATOR for each sub tab. A null list written by writeTypedList comes
        // back as null, not as an empty list.
        subTab = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<BmIndicatorChildEntity> CREATOR = new Creator<BmIndicatorChildEntity>() {
        @Override
        public BmIndicatorChildEntity createFromParcel(Parcel in) {
            return new BmIndicatorChildEntity(in);
        }

        @Override
        public BmIndicatorChildEntity[] newArray(int size) {
            return new BmIndicatorChildEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(dataId);
        dest.writeString(filter);
        dest.writeString(targetId);
        dest.writeString(icon);
        dest.writeTypedList(subTab);
    }
}
