/*
 * A special-topic banner made of a background image and a caption. Tapping the image opens a
 * second-level page through DeepLinkRouter, using the entity's fields.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.gamebox.R;

public class BmNewHomeSepcialView extends FrameLayout {

    private ImageView backgroundImage;
    private TextView explainText;

    public BmNewHomeSepcialView(Context context) {
        super(context);
        initView();
    }

    public BmNewHomeSepcialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmNewHomeSepcialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bm_new_home_special_view, this);
        backgroundImage = findViewById(R.id.special_img);
        explainText = findViewById(R.id.tv_special_explain);
    }

    public void setData(BmHomeAppInfoEntity appInfo) {
        // A null entity returns at once, leaving the image, caption and any earlier click listener
        // unchanged.
        if (appInfo == null) return;
        ImageLoaderFacade.loadUrl(getContext(),appInfo.getBackgroundUrl(), backgroundImage);
        explainText.setText(appInfo.getName());
        //点击背景进入二级页面
        backgroundImage.setOnClickListener(view -> onSpecialClick(appInfo, view));
    }

    private void onSpecialClick(BmHomeAppInfoEntity appInfo, View v) {

        // Passes, in order, the jump URL, the data id as a string, the filter, name, description,
        // background URL and the entity id as a string. These are positional arguments, so the
        // order must match the DeepLinkRouter overload.
        DeepLinkRouter.navigateDeepLink(getContext(), appInfo.getJumpUrl(),
                String.valueOf(appInfo.getDataId()),
                appInfo.getFilter(),
                appInfo.getName(),
                appInfo.getDescribe(),
                appInfo.getBackgroundUrl(),
                String.valueOf(appInfo.getId()));
    }
}
