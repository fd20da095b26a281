/*
 * Read-only model of grouped menu data: a status code and a list of groups, each with a title, a
 * flag for showing more, and items of type MyMenuItem.
 */
package com.pellanix.basecommonlib.entity;

import com.torvenix.pellanix.data.model.mine.MyMenuItem;

import java.util.List;

/**
 * “我的”页的菜单：按分组返回，每组有标题、是否显示“更多”以及菜单项。
 */
public class MyMenuBean {
    private int status;
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /** 一个菜单分组 */
    public static class ContentBean {
        private String name;
        private boolean more;
        /**
         * Stays null unless the input fills it, so callers should check for null before iterating.
         */
        private List<MyMenuItem> items;

        public String getName() {
            return name;
        }

        public boolean isMore() {
            return more;
        }

        public List<MyMenuItem> getItems() {
            return items;
        }
    }
}
