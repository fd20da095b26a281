/*
 * Shows full-screen pages, one per string in the "imageuri" extra, starting at the index in
 * "code". Each page is an ImageView loaded by Glide, and tapping any page finishes the activity. A
 * counter text shows the current position as "n/total" and is updated by a page-change listener.
 */
package com.pellanix.basecommonlib.widget.viewbigimage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pellanix.basecommonlib.R;

import java.util.ArrayList;

/**
 * 查看大图: 左右滑动浏览 "imageuri" 中的图片, 从第 "code" 张开始, 点击图片关闭
 */
public class ViewBigImageActivity extends AppCompatActivity {
    private ArrayList<String> imageUris;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_big_image);
        imageUris = getIntent().getStringArrayListExtra("imageuri");
        // A missing extra becomes an empty list: no pages, and the counter text stays empty.
        if (imageUris == null) {
            imageUris = new ArrayList<>();
        }
        int start = getIntent().getIntExtra("code", 0);
        indexText = findViewById(R.id.tv_view_big_image_index);
        ViewPager pager = findViewById(R.id.vp_view_big_image);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range start is ignored and the pager stays on the first page; e.g. code 5 with
        // 3 images shows image 1.
        if (start > 0 && start < imageUris.size()) {
            // false jumps straight to the page without scrolling through the pages before it.
            pager.setCurrentItem(start, false);
        }
        // Sets the counter for the first shown page, which for a start of 0 involves no page
        // change.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // e.g. position 0 of 3 images shows "1/3".
        indexText.setText(imageUris.isEmpty() ? "" : (position + 1) + "/" + imageUris.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUris.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView, so view identity decides the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap on any page closes the viewer.
            imageView.setOnClickListener(v -> finish());
            Glide.with(ViewBigImageActivity.this).load(imageUris.get(position)).into(imageView);
            // The page fills the pager, and FIT_CENTER scales the whole image to fit inside it.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page view returned by instantiateItem is removed when the pager discards that
            // page.
            container.removeView((View) object);
        }
    }
}
