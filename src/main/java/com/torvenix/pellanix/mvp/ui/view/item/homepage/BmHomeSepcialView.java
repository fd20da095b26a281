/*
 * Shows one topic image inside a card: setSepecialImg loads the given URL into the image view
 * through ImageLoaderFacade with rounded corners.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.xiaoheihe.gamebox.R;

/**
 * 专题产品
 */
public class BmHomeSepcialView extends FrameLayout {
    private CardView cardView;
    private ImageView specialImage;

    public BmHomeSepcialView(Context context) {
        super(context);
        initViews();
    }

    public BmHomeSepcialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BmHomeSepcialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.bm_home_special_view, this);
        cardView = findViewById(R.id.special_cardview);
        specialImage = findViewById(R.id.special_img);
    }

    public void setSepecialImg(String url){
        // Each call starts a new load into the same ImageView. The url is passed on without an
        // empty check, along with a corner value of 5 and a light gray color resource.
        ImageLoaderFacade.loadUrlRounded(getContext(), url, specialImage, 5, R.color.color_f4f4f4);
    }
}
