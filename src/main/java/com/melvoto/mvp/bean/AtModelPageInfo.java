/*
 * Maps only the page's list. content is null, not an empty list, when the key is absent.
 */
package com.melvoto.mvp.bean;

import java.util.List;

/**
 * 分页数据：content 为当前页的列表。
 */
public class AtModelPageInfo<T> {
    private List<T> content;

    public List<T> getContent() {
        return content;
    }
}
