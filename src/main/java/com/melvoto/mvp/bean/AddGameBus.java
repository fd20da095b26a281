/*
 * An event object holding a chosen game's id and name; its fields stay public and can be changed
 * after construction.
 */
package com.melvoto.mvp.bean;

/**
 * 选中的游戏。
 */
public class AddGameBus {
    public int gameId;
    public String gameName;

    public AddGameBus(int gameId, String gameName) {
        this.gameId = gameId;
        this.gameName = gameName;
    }
}
