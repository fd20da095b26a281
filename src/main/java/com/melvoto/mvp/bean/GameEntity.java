/*
 * A read-only game row. showHide and state are raw ints kept as sent, and bindGameId is stored
 * apart from gameId. Keys missing from the response leave 0 or null.
 */
package com.melvoto.mvp.bean;

/**
 * 有小号的游戏：小号数、上下架状态与充值金额（分）。
 */
public class GameEntity {
    private int gameId;
    private String gameName;
    private String icon;
    private int numberOfChildUser;
    private int showHide;
    private int state;
    private int bindGameId;
    /**
     * totalRecharge and userRecharge are separate long fen values, and neither is derived from the
     * other here.
     */
    private long totalRecharge;
    private long userRecharge;

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIcon() {
        return icon;
    }

    public int getNumberOfChildUser() {
        return numberOfChildUser;
    }

    public int getShowHide() {
        return showHide;
    }

    public int getState() {
        return state;
    }

    public int getBindGameId() {
        return bindGameId;
    }

    public long getTotalRecharge() {
        return totalRecharge;
    }

    public long getUserRecharge() {
        return userRecharge;
    }
}
