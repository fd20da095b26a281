/*
 * Holds one banner image URL, which getImgUrl returns as received.
 */
package com.torvenix.pellanix.data.model.home;

/**
 * A banner image.
 */
public class BmHomeBannerData {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
