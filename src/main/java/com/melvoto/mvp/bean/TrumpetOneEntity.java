/*
 * Models a game row at the top level of the expandable sub-account list. AbstractExpandableItem
 * holds the TrumpetTwoEntity children and the expanded state, and getItemType tells
 * TrumpetExpandableItemAdapter to use the game-row view type.
 */
package com.melvoto.mvp.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoto.mvp.adapter.TrumpetExpandableItemAdapter;

/**
 * 我的小号：一级列表（游戏），子项为该游戏下已加载的小号。
 */
public class TrumpetOneEntity extends AbstractExpandableItem<TrumpetTwoEntity> implements MultiItemEntity {
    private int gameId;
    private String gameName;
    /**
     * A stored count, not derived from the attached children, so it can differ from how many
     * sub-account rows are currently loaded under this game.
     */
    private int numberOfChildUser;
    private int status;
    private int sysFlag;

    /**
     * Always TYPE_ONE whatever the field values are; the adapter uses it to pick this row's view
     * type.
     */
    @Override
    public int getItemType() {
        return TrumpetExpandableItemAdapter.TYPE_ONE;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getNumberOfChildUser() {
        return numberOfChildUser;
    }

    public void setNumberOfChildUser(int numberOfChildUser) {
        this.numberOfChildUser = numberOfChildUser;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSysFlag() {
        return sysFlag;
    }

    public void setSysFlag(int sysFlag) {
        this.sysFlag = sysFlag;
    }
}
