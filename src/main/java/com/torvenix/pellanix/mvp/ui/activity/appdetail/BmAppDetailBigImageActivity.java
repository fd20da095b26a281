/*
 * Full-screen image viewer: reads a list of image URLs and a starting index from the intent,
 * builds one ImageView per URL with a matching row of indicator dots, and pages through them in a
 * ViewPager. The activity creates the ImageView list and hands it to ImagePagerAdapter, so both
 * share it. The page-change listener keeps one dot enabled for the visible page. Tapping any image
 * records an analytics event and closes the screen.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.torvenix.pellanix.mvp.ui.view.InterceptingViewPager;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览页面
 */
public class BmAppDetailBigImageActivity extends Activity {
    
    /**
     * Null when the intent carries no urls extra, in which case no pages are created.
     */
    private List<String> imageUrls; // 图片地址
    /**
     * Starting page from the intent, 0 by default; also the index reported when an image is
     * tapped.
     */
    private int position;
    
    private ImagePagerAdapter adapter;
    /**
     * Index of the dot currently enabled, starting at 0; the page listener moves it to the
     * selected page.
     */
    private int currentPoint;
    private List<ImageView> imageViews;
    private LinearLayout pointContainer;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatusBar(this);
        position = getIntent().getIntExtra("position", 0);
        imageUrls = getIntent().getStringArrayListExtra("urls");
        setContentView(R.layout.bm_activity_homepage_detail_bigicon);
        initViews();
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        imageViews = new ArrayList<ImageView>();
        pointContainer = (LinearLayout) findViewById(R.id.id_ll_homepageDetail_bigImg_point);
        InterceptingViewPager viewPager = (InterceptingViewPager) findViewById(R.id.id_viewpager_homepageDetail_bigImg_container);
        adapter = new ImagePagerAdapter();
        // Images are added before the dots are created, because initIndicators makes one dot per
        // entry in imageViews.
        addImages(imageUrls);
        initIndicators();
        
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageSelected(int page) {
                // Dots are updated on selection: the old dot is
                // disabled and the dot for the page index mod image count is enabled. With no
                // images the modulo divides by zero.
                pointContainer.getChildAt(currentPoint).setEnabled(false);
                pointContainer.getChildAt(page % imageViews.size()).setEnabled(true);
                currentPoint = page % imageViews.size();
                TCAgent.onEvent(BmAppDetailBigImageActivity.this, "应用详情-图片被滑动浏览", "图片" + page);
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 给轮播图添加图片
     *
     * @param urls 图片地址
     */
    private void addImages(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                ImageView imageView = new ImageView(this);
                // A solid color resource fills the view before the loader call, which is also
                // given a placeholder drawable.
                imageView.setImageResource(R.color.color_f4f4f4);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                ImageLoaderFacade.loadUrlWithPlaceholder(this,url,imageView,R.drawable.xiangqing_zhanwei);
                imageView.setOnClickListener(this::onImageClick);
                imageViews.add(imageView);
            }
            // The adapter keeps this same list instance, not a copy, so its page count follows
            // imageViews.
            adapter.setImages(imageViews);
            adapter.notifyDataSetChanged();
        }
    }

    private void onImageClick(View v) {
        String eventName = "应用详情-图片被点击";
        // Reports the starting index from the intent, not the page being viewed, then closes the
        // viewer.
        TCAgent.onEvent(BmAppDetailBigImageActivity.this, eventName, "图片" + position);
        finish();
    }
    
    /**
     * 初始化指示器point
     */
    private void initIndicators() {
        if (imageViews != null) {
            for (int i = 0; i < imageViews.size(); i++) {
                View view = new View(BmAppDetailBigImageActivity.this);
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bm_bg_point));
                // Each dot is 20 by 20 pixels with 10-pixel left and bottom margins, since
                // LayoutParams take raw pixel values; all dots start disabled and only the current
                // one is enabled.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.leftMargin = 10;
                params.bottomMargin = 10;
                view.setLayoutParams(params);
                view.setEnabled(false);
                pointContainer.addView(view);
            }
            pointContainer.getChildAt(currentPoint).setEnabled(true);
        }
        
    }

    class ImagePagerAdapter extends PagerAdapter {

        private List<ImageView> images;

        public void setImages(List<ImageView> image) {
            images = image;
        }

        @Override
        public int getCount() {
            // Page count equals the number of image views, so positions run from 0 to size minus
            // 1.
            return images != null ? images.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (images != null) {
                // Because getCount is the list size, position is always below it and the modulo
                // returns position unchanged; with 3 images, page 2 maps to index 2.
                container.removeView(images.get(position % images.size()));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (images != null) {
                container.addView(images.get(position % images.size()));
                // Returns the view itself as the page key, which isViewFromObject then matches by
                // identity.
                return images.get(position % images.size());
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
