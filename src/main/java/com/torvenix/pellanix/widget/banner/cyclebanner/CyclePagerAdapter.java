package com.torvenix.pellanix.widget.banner.cyclebanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.widget.banner.BannerClickListener;

import java.util.List;

/**
 * 循环广告栏的页面: 每页一张广告图; 多于一张时页数放大成很多圈, 第 n 页显示第 n % 张
 */
public class CyclePagerAdapter extends PagerAdapter {

    static final int ROUNDS = 1000;

    private final Context context;
    private final List<BmHomeAppInfoEntity> items;
    private BannerClickListener listener;

    public CyclePagerAdapter(Context context, List<BmHomeAppInfoEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

    /** 实际的广告张数 */
    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        return real > 1 ? real * ROUNDS : real;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int real = position % getRealCount();
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoaderFacade.loadUrl(context, items.get(real).getImgUrl(), image);
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnBannerClick(real);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
