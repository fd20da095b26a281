package com.torvenix.pellanix.widget.banner.cyclebanner;

import android.content.Context;

import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;

import java.util.List;

/**
 * 轮播资讯的页面, 与 CyclePagerAdapter 相同, 点击回调下标
 */
public class SmoothPagerAdapter extends CyclePagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SmoothPagerAdapter(Context context, List<BmHomeAppInfoEntity> items) {
        super(context, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setOnBannerClickListener(listener::onItemClick);
    }
}
