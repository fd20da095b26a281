/*
 * Shows a recommendation image with an optional title strip. initView inflates the layout and
 * caches the image, title and title container, and the setters look a view up again only if its
 * field is still null. setTitle hides the whole title container for a null or empty title, so no
 * empty strip is drawn.
 */
package com.torvenix.pellanix.mvp.ui.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.xiaoheihe.gamebox.R;

public class BmRecommendImageItem extends RelativeLayout {

    public BmRecommendImageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BmRecommendImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BmRecommendImageItem(Context context) {
        super(context);
        initView(context);
    }

    private Context context;
    private ImageView imageView;
    private TextView titleView;
    private LinearLayout titleContainer;

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.item_recommend_image, this);
        imageView = (ImageView) findViewById(R.id.id_iv_recommend_image_image);
        titleView = (TextView) findViewById(R.id.id_tv_item_recommend_image_title);
        titleContainer = (LinearLayout) findViewById(R.id.id_iv_recommend_image_title_container);
    }

    /**
     * Loads the url with the context stored in initView, using plain loading rather than the
     * rounded variant.
     */
    public void setImage(String url) {
        if (imageView == null) {
            imageView = (ImageView) findViewById(R.id.id_iv_recommend_image_image);
        }
        ImageLoaderFacade.loadUrl(context, url, imageView);
    }

    public void setTitle(String title) {
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.id_tv_item_recommend_image_title);
        }
        if (titleContainer == null) {
            titleContainer = (LinearLayout) findViewById(R.id.id_iv_recommend_image_title_container);
        }
        if (TextUtils.isEmpty(title)) {
            titleContainer.setVisibility(GONE);
        } else {
            titleContainer.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }
}
