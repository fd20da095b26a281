/*
 * The two address fields are filled separately; this class never builds one from the other.
 */
package com.melvoto.mvp.bean;

/**
 * 商品截图：存储的相对地址 image_url 与完整地址 url。
 */
public class ImageBean {
    private int id;
    private String image_url;
    private String url;

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
