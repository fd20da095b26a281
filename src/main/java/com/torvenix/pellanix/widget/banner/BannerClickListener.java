package com.torvenix.pellanix.widget.banner;

/**
 * 广告栏点击: 参数为被点的数据下标
 */
public interface BannerClickListener {

    void OnBannerClick(int currentPosition);
}
