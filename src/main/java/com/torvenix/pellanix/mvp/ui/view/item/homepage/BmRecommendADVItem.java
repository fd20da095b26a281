/*
 * A rounded advertisement image whose tap records an analytics event and opens the ad's target.
 * The target opens as a web view for http links and as an in-app route otherwise. setImgUrl and
 * bindClick are separate calls, and a caller needs both for the image to show and respond.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

public class BmRecommendADVItem extends RelativeLayout {

    ImageView advImage;

    public BmRecommendADVItem(Context context) {
        super(context);
        initView();
    }

    public BmRecommendADVItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmRecommendADVItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bm_item_recommend_adv, this);
        advImage = findViewById(R.id.adv_recommend_img);
    }

    public void setImgUrl(String imgUrl) {
        // Uses corner value 5, with the home_advertisement drawable as the placeholder.
        ImageLoaderFacade.loadUrlRounded(getContext(), imgUrl, advImage, 5,R.drawable.home_advertisement);
    }

    public void bindClick(BmHomeAppInfoEntity appInfo, String eventName) {
        advImage.setOnClickListener(v -> onAdvClick(eventName,appInfo, v));
    }

    private void onAdvClick(String eventName,  BmHomeAppInfoEntity appInfo, View v) {
        // The event name falls back to a fixed default when eventName is empty, otherwise it is
        // eventName plus a 点击 suffix. It is sent before the URL check, so ads with no target still
        // count a click.
        TCAgent.onEvent(getContext(),
                (TextUtils.isEmpty(
                        eventName) ? "首页广告点击" : eventName + "点击"), appInfo.getName());
        if (TextUtils.isEmpty(appInfo.getJumpUrl())) return;

        // Any URL containing "http" anywhere, not only as its scheme, goes to the web view.
        if (appInfo.getJumpUrl().contains("http")) {
            DeepLinkRouter.openWebView(getContext(), appInfo.getJumpUrl(),
                    appInfo.getJumpType(), appInfo.getName());
        } else {
            DeepLinkRouter.navigateDeepLink(getContext(),
                    appInfo.getJumpUrl(),
                    appInfo.getName());
        }
    }
}
