/*
 * Builds a vertical list of recommended apps. setData clears the container and adds one new
 * BmRecommendAppItemV per entry, which bindAppItem fills. A row shows the app's corner marks, icon
 * and name, plus keywords, tags, summary, download count and package size when present. Tapping a
 * row logs analytics, opens the app's deep link and reports the click through UserDataReporter.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 应用推荐界面
 */
public class BmHomeRecommendV extends LinearLayout{
    private Context context;

    private LinearLayout listContainer;
    public BmHomeRecommendV(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BmHomeRecommendV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BmHomeRecommendV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void initViews(){
        inflate(getContext(), R.layout.bm_home_commend_v, this);
        listContainer = findViewById(R.id.ll_vretical_list);
    }

    public void setData(List<BmHomeAppInfoEntity>  list, String pageName){
        // A null or empty list returns before removeAllViews, so rows from the previous call stay
        // on screen.
        if(list == null || list.size() == 0)
            return;
        listContainer.removeAllViews();
        int itemCount = list.size();
        for (int i = 0; i<itemCount; i++){
            // Rows are created fresh on every call, one per entry.
            BmRecommendAppItemV appItemV = new BmRecommendAppItemV(getContext());
            BmHomeAppInfoEntity itemData = list.get(i);
            bindAppItem(itemData,appItemV,pageName);
            listContainer.addView(appItemV);
        }
    }

    public void bindAppItem(BmHomeAppInfoEntity item, BmRecommendAppItemV appItemV, String pageName){

        if (appItemV.getVisibility() == GONE){
            appItemV.setVisibility(VISIBLE);
        }
        BmHomeAppInfoEntity itemData = item;
        // An entry without an app still gets a row, but it is left unfilled and has no click
        // listener.
        if (itemData.getApp() != null){
            appItemV.setTagImage(itemData.getAppCornerMarks());
            appItemV.setAppIcon(itemData.getApp().getIcon());
            appItemV.setAppName(itemData.getApp().getName());
            if (itemData.getAppKeywords() != null && itemData.getAppKeywords().size() > 0) {
                // Keywords, tags and summary are set only when the keyword list is non-empty. HTML
                // in the summary is reduced to plain text, and an empty summary is passed as "".
                appItemV.setKeywordsAndTags(itemData.getAppKeywords(), itemData.getTags(), TextUtils.isEmpty(itemData.getApp().getSummary()) ? "" : Html.fromHtml(itemData.getApp().getSummary()).toString());
            }
            if (itemData.getAppCount() != null){
                int downCount = itemData.getAppCount().getDownloadNum();
                // Integer division drops the remainder: 15600 gives "1万下载", and 9999 gives
                // "9999次下载".
                if (downCount >= 10000){
                    appItemV.setDownCount((downCount / 10000) + "万下载");
                }else {
                    appItemV.setDownCount((downCount) + "次下载");
                }
            }

            if (itemData.getAndroidPackage() != null) {
                appItemV.setAppSize(itemData.getAndroidPackage().getSizeStr());
            }

            // The lambda captures pageName and this entry, so each row opens its own app.
            appItemV.getParentLayot().setOnClickListener(view -> onAppItemClicked(pageName, itemData, view));
        }

    }

    /**
     * 点击跳转页面
     */
    private void onAppItemClicked(String pageName, BmHomeAppInfoEntity itemData, View view) {
        //统计点击
        TCAgent.onEvent(context, "首页-" + pageName + "-进入应用详情", itemData.getApp().getName());
        // The app id is passed as a string, both for navigation and for the click report.
        DeepLinkRouter.navigateDeepLink(context, itemData.getApp().getJumpUrl(), String.valueOf(itemData.getApp().getId()));
        UserDataReporter.getInstance().reportAdClick(context, "", "首页-" + pageName, String.valueOf(itemData.getApp().getId()), itemData.getApp().getName());

    }
}
