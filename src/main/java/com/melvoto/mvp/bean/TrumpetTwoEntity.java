/*
 * Represents one row under a game in the expandable sub-account list. The row is either a
 * sub-account, carrying the same details as TrumpetEntity plus two list-only fields, or a
 * placeholder marked by more. getItemType switches on more, so the adapter draws placeholders with
 * TYPE_MORE and real sub-accounts with TYPE_TWO. Unlike TrumpetEntity, every data field has a
 * setter, so list code can build rows itself.
 */
package com.melvoto.mvp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoto.mvp.adapter.TrumpetExpandableItemAdapter;

/**
 * 我的小号：二级列表的一项（小号），或其后的“查看更多”。
 */
public class TrumpetTwoEntity implements MultiItemEntity {
    private int childUserId;
    private String name;
    private String roleName;
    private int sourceType;
    private String tips;
    private long totalRecharge;
    private long currentTotalRecharge;
    private int availableness;
    private int activationStatus;
    private String buyDate;
    private String createDate;
    private boolean flag;
    /**
     * noBind and parentId have no counterpart in TrumpetEntity and are only filled through the
     * setters below.
     */
    private boolean noBind;
    /**
     * A plain int; nothing here links it to the TrumpetOneEntity that holds this row, so callers
     * keep the two consistent.
     */
    private int parentId;
    /**
     * Has no setter and is private, so a row's type is fixed when it is constructed.
     */
    private boolean more;

    /**
     * Leaves more false, so the row is a normal sub-account (TYPE_TWO), and all other fields keep
     * Java defaults (0, null, false) until set.
     */
    public TrumpetTwoEntity() {
    }

    /** more: the "show more" row after a full page of sub-accounts */
    public TrumpetTwoEntity(boolean more) {
        // A row built this way carries no account data: childUserId stays 0 and name stays null,
        // so callers must check isMore before reading them.
        this.more = more;
    }

    public int getChildUserId() {
        return childUserId;
    }

    public String getName() {
        return name;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTips() {
        return tips;
    }

    public long getTotalRecharge() {
        return totalRecharge;
    }

    public long getCurrentTotalRecharge() {
        return currentTotalRecharge;
    }

    public int getAvailableness() {
        return availableness;
    }

    public int getActivationStatus() {
        return activationStatus;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isNoBind() {
        return noBind;
    }

    public int getParentId() {
        return parentId;
    }

    public boolean isMore() {
        return more;
    }

    public void setChildUserId(int childUserId) {
        this.childUserId = childUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTotalRecharge(long totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public void setCurrentTotalRecharge(long currentTotalRecharge) {
        this.currentTotalRecharge = currentTotalRecharge;
    }

    public void setAvailableness(int availableness) {
        this.availableness = availableness;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setNoBind(boolean noBind) {
        this.noBind = noBind;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public int getItemType() {
        // Example: new TrumpetTwoEntity(true) gives TYPE_MORE and new TrumpetTwoEntity() gives
        // TYPE_TWO; since more never changes, an instance always reports the same type.
        return more ? TrumpetExpandableItemAdapter.TYPE_MORE : TrumpetExpandableItemAdapter.TYPE_TWO;
    }
}
