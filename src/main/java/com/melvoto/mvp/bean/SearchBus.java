/*
 * Public mutable fields; note that the constructor takes name before id.
 */
package com.melvoto.mvp.bean;

/**
 * 交易市场按游戏筛选：选中的游戏名与 id。
 */
public class SearchBus {
    public String name;
    public int id;

    public SearchBus(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
