/*
 * Shows a full-screen, transparent dialog that pages through images given as URLs in a Bundle,
 * with a row of dots marking the current page. The constructor reads the Bundle and sets up the
 * window. initViews then builds one ImageView per URL, hands that list to the pager adapter,
 * creates one dot per ImageView, attaches the adapter and jumps to the requested page. The dot row
 * and the ImageView list share the same index, and currentPoint holds the index of the one enabled
 * dot. Tapping any image dismisses the dialog.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.pellanix.mvp.ui.view.InterceptingViewPager;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class BigImageDialog extends Dialog {

    private LinearLayout pointContainer;
    private List<ImageView> imageViews;
    /**
     * Index of the dot that is currently enabled. It starts at 0, and the modulo in onPageScrolled
     * keeps it within the size of imageViews.
     */
    private int currentPoint;
    private ImagePagerAdapter pagerAdapter;
    private Context context;
    /**
     * The page shown first, read from the "position" key of the Bundle and applied with
     * setCurrentItem once the adapter is attached.
     */
    private int initialPosition;
    private List<String> urls;

    public BigImageDialog(@NonNull Context context, Bundle args) {
        super(context);
        this.context = context;
        // A missing "position" key yields 0, so the first image is shown.
        initialPosition = args.getInt("position");
        urls = args.getStringArrayList("urls");
        // requestFeature has to run before setContentView, because the window rejects feature
        // requests once content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bm_activity_homepage_detail_bigicon);
        // A transparent background together with a MATCH_PARENT layout lets the pager fill the
        // screen without the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initViews();
    }

    private void initViews() {
        imageViews = new ArrayList<>();
        pointContainer = findViewById(R.id.id_ll_homepageDetail_bigImg_point);
        InterceptingViewPager viewPager = findViewById(R.id.id_viewpager_homepageDetail_bigImg_container);
        pagerAdapter = new ImagePagerAdapter();
        //加载图片
        loadImages(urls);
        //初始化点,所有的图片加载完毕之后调用才有效
        initPoints();
        //监听viewpager改变事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Updates the dots on every scroll callback, not only on selection, so the highlighted
            // dot follows the page under the finger. The previous dot is disabled first, then the
            // new one is enabled. The modulo maps the page index into the dot range; for example,
            // with 3 images, page 4 gives dot 1.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //把之前的设置为enabled=false
                pointContainer.getChildAt(currentPoint).setEnabled(false);
                //设置新的索引。enabled = true
                pointContainer.getChildAt(i % imageViews.size()).setEnabled(true);
                //更新索引的值
                currentPoint = i % imageViews.size();
            }

            // Left empty because the dot update already happens in onPageScrolled.
            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setAdapter(pagerAdapter);
        // setCurrentItem follows setAdapter so the pager already has pages to move to.
        viewPager.setCurrentItem(initialPosition);
    }

    /**
     * 加载图片
     */
    private void loadImages(List<String> urls) {
        // With a null list no views are built, and the adapter keeps a null image list, so
        // getCount returns 0.
        if (urls != null) {
            for (String url : urls) {
                ImageView imageView = new ImageView(context);
                //设置默认图片
                imageView.setImageResource(R.color.color_f4f4f4);
                //设置布局
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);

                // The color resource set above fills the view first; the loader then shows its
                // placeholder drawable until the URL's image arrives.
                ImageLoaderFacade.loadUrlWithPlaceholder(context, url, imageView, R.drawable.xiangqing_zhanwei);
                //监听点击图片事件
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping any image closes the whole dialog.
                        dismiss();
                    }
                });
                //把图片添加到图片列表里面去
                imageViews.add(imageView);
            }
            // The adapter receives this same list object, so indices in the pager, imageViews and
            // the dot row all line up.
            pagerAdapter.setImages(imageViews);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    //初始化点
    private void initPoints() {
        // Runs after loadImages, so imageViews already holds one view per URL and one dot is added
        // per image.
        if (imageViews != null) {
            for (int i = 0; i < imageViews.size(); i++) {
                //加载圆点图片
                View view = new View(context);
                //设置圆点效果
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bm_bg_point));
                //设置大小
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                //设置左边距
                params.leftMargin = 10;
                //设置底部
                params.bottomMargin = 10;
                //布局应用到view上面
                view.setLayoutParams(params);
                //默认所有的点不可用
                view.setEnabled(false);
                // Each dot is 20 by 20 pixels with 10-pixel left and bottom margins. All dots
                // start disabled, so only the one at currentPoint is enabled below.
                pointContainer.addView(view);
            }
            //设置当前点可用
            pointContainer.getChildAt(currentPoint).setEnabled(true);
        }
    }

    /**
     * Pages over the shared ImageView list, adding and removing the same view objects instead of
     * creating new ones.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<ImageView> images;

        public void setImages(List<ImageView> images) {
            this.images = images;
        }

        @Override
        public int getCount() {

            // Returns 0 until setImages has been given a list.
            if (images != null)
                return images.size();
            return 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView for this position. Because getCount equals the list size,
            // position already stays within the list before the modulo is applied.
            if (images != null)
                container.removeView(images.get(position % images.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (images != null) {
                // Adds the existing ImageView for this position and returns it as the key that
                // isViewFromObject compares.
                container.addView(images.get(position % images.size()));
                return images.get(position % images.size());
            }
            return null;
        }
    }
}
