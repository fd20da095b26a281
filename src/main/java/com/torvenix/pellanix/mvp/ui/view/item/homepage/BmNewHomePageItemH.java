/*
 * Displays a block of up to ten shared-app cards, each a BmHomeShareItem filled from one
 * BmHomeAppInfoEntity. A card shows icon, name, size, download count, sharer and feature text.
 * bindData hides unused cards, shows and binds the used ones, and writes each app's id into the
 * caller's position cache; bindShareItem fills a single card. A card click records analytics,
 * opens the app via DeepLinkRouter and reports the click through UserDataReporter. setShowOrHide
 * toggles the whole share layout, separately from binding.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.downframework.data.entity.AppInfo;
import com.datacollect.upload.UserDataReporter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BmNewHomePageItemH extends LinearLayout {

    private Context context;
    private LinearLayout shareLayout;
    private BmHomeShareItem shareItem1;
    private BmHomeShareItem shareItem2;
    private BmHomeShareItem shareItem3;
    private BmHomeShareItem shareItem4;
    private BmHomeShareItem shareItem5;
    private BmHomeShareItem shareItem6;
    private BmHomeShareItem shareItem7;
    private BmHomeShareItem shareItem8;
    private BmHomeShareItem shareItem9;
    private BmHomeShareItem shareItem10;
    private ConcurrentHashMap<Long, BmHomeShareItem> shareItemMap;
    public BmNewHomePageItemH(Context context) {
        super(context);
        this.context = context;
        shareItemMap = new ConcurrentHashMap<>();
        initViews();
    }

    public BmNewHomePageItemH(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BmNewHomePageItemH(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Called from each constructor; it resolves the layout's ten fixed card slots, which bindData
     * indexes by list position.
     */
    public void initViews(){
        inflate(getContext(), R.layout.bm_itemh_new_homepage,this);
        shareLayout = findViewById(R.id.share_layout);
        shareItem1 = findViewById(R.id.bm_share1);
        shareItem2 = findViewById(R.id.bm_share2);
        shareItem3 = findViewById(R.id.bm_share3);
        shareItem4 = findViewById(R.id.bm_share4);
        shareItem5 = findViewById(R.id.bm_share5);
        shareItem6 = findViewById(R.id.bm_share6);
        shareItem7 = findViewById(R.id.bm_share7);
        shareItem8 = findViewById(R.id.bm_share8);
        shareItem9 = findViewById(R.id.bm_share9);
        shareItem10 = findViewById(R.id.bm_share10);

    }

    /**
     * 设置显示或隐藏
     * @param isShow true：显示；false：隐藏
     */
    public void setShowOrHide(boolean isShow) {
        shareLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * shareList must be non-null because its size is read at once. Cards from shareList.size() to
     * index 9 are hidden, then cards 0 to size-1 are shown and bound; entries past the tenth match
     * no case and are dropped. For example, three entries hide cards four to ten and bind cards
     * one to three.
     */
    public void bindData(List<BmHomeAppInfoEntity> shareList, String eventId, ConcurrentHashMap<Long, Integer> mShowPosCache, int position) {
        for (int i = shareList.size(); i < 10; i++) {
            switch (i) {
                case 0:
                    // Visibility changes only when it differs from the target, so rebinding with
                    // the same count changes no visibility.
                    if (shareItem1.getVisibility() == VISIBLE) {
                        shareItem1.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (shareItem2.getVisibility() == VISIBLE) {
                        shareItem2.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (shareItem3.getVisibility() == VISIBLE) {
                        shareItem3.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (shareItem4.getVisibility() == VISIBLE) {
                        shareItem4.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if (shareItem5.getVisibility() == VISIBLE) {
                        shareItem5.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    if (shareItem6.getVisibility() == VISIBLE) {
                        shareItem6.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    if (shareItem7.getVisibility() == VISIBLE) {
                        shareItem7.setVisibility(View.GONE);
                    }
                    break;
                case 7:
                    if (shareItem8.getVisibility() == VISIBLE) {
                        shareItem8.setVisibility(View.GONE);
                    }
                    break;
                case 8:
                    if (shareItem9.getVisibility() == VISIBLE) {
                        shareItem9.setVisibility(View.GONE);
                    }
                    break;
                case 9:
                    if (shareItem10.getVisibility() == VISIBLE) {
                        shareItem10.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        for (int i = 0; i < shareList.size(); i++) {

            if (shareList.get(i).getApp() != null) {
                // Maps the app id, as a long key, to the position passed in, so the caller can
                // find where an app is shown. A later bind showing the same app overwrites the
                // position, and entries without an app add nothing.
                mShowPosCache.put((long) shareList.get(i).getApp().getId(), position);//用于记录此项展示的位置
            }
            switch (i) {
                case 0:
                    if (shareItem1.getVisibility() == GONE) {
                        shareItem1.setVisibility(VISIBLE);
                    }
                    bindShareItem(shareItem1, shareList.get(i), eventId, i);
                    break;
                case 1:
                    if (shareItem2.getVisibility() == GONE) {
                        shareItem2.setVisibility(VISIBLE);
                    }
                    bindShareItem(shareItem2, shareList.get(i), eventId, i);
                    break;
                case 2:
                    if (shareItem3.getVisibility() == GONE) {
                        shareItem3.setVisibility(VISIBLE);
                    }
                    bindShareItem(shareItem3, shareList.get(i), eventId, i);
                    break;
                case 3:
                    if (shareItem4.getVisibility() == GONE) {
                        shareItem4.setVisibility(VISIBLE);
                    }
                    bindShareItem(shareItem4, shareList.get(i), eventId, i);
                    break;
                case 4:
                    if (shareItem5.getVisibility() == GONE) {
                        shareItem5.setVisibility(VISIBLE);
                    }
                    bindShareItem(shareItem5, shareList.get(i), eventId, i);
                    break;
                case 5:
                    if (shareItem6.getVisibility() == GONE) {
                        shareItem6.setVisibility(VISIBLE);
                    }
                    bindShareItem(shareItem6, shareList.get(i), eventId, i);
                    break;
                case 6:
                    if (shareItem7.getVisibility() == GONE) {
                        shareItem7.setVisibility(VISIBLE);
                    }
                    bindShareItem(shareItem7, shareList.get(i), eventId, i);
                    break;
                case 7:
                    if (shareItem8.getVisibility() == GONE) {
                        shareItem8.setVisibility(VISIBLE);
                    }
                    bindShareItem(shareItem8, shareList.get(i), eventId, i);
                    break;
                case 8:
                    if (shareItem9.getVisibility() == GONE) {
                        shareItem9.setVisibility(VISIBLE);
                    }
                    bindShareItem(shareItem9, shareList.get(i), eventId, i);
                    break;
                case 9:
                    if (shareItem10.getVisibility() == GONE) {
                        shareItem10.setVisibility(VISIBLE);
                    }
                    bindShareItem(shareItem10, shareList.get(i), eventId, i);
                    break;
            }
        }
    }


    /**
     * Each block below runs only when its source object is non-null, and no card field is cleared
     * in this method.
     */
    public void bindShareItem(BmHomeShareItem shareItem, BmHomeAppInfoEntity appInfo, String eventId, int position) {
        //绑定应用ICON以及应用名
        if (appInfo.getApp() != null) {
            shareItem.setShareIcon(appInfo.getApp().getIcon());
            shareItem.setShareName(appInfo.getApp().getName());

            // The listener is registered only inside this null check, so onAppDetailClick is
            // reached only for entities that had an app when bound.
            shareItem.setOnClickListener((v) -> onAppDetailClick(eventId, appInfo, v));//点击整个应用直接进入该应用APP
        }
        //绑定下载数及应用大小信息
        if (appInfo.getAppCount() != null) {
            int downloadNum = appInfo.getAppCount().getDownloadNum();
            // Counts of 10000 or more are shown in 万 with one decimal. For example, 12345 gives
            // 1.2345, formatted as "1.2", so the text is "1.2万下载". Lower counts print as they are,
            // e.g. "9999次下载". The size string stays empty when there is no package info.
            if (downloadNum >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");//格式化小数
                String num = "";
                if (appInfo.getAndroidPackage() != null) {
                    num = appInfo.getAndroidPackage().getSizeStr();
                }
                double dNum = (double) downloadNum;
                shareItem.setDownloadInfo(num, df.format(dNum * 1.0 / 10000) + "万下载");//设置下载大小以及下载次数
            } else {
                String num = "";
                if (appInfo.getAndroidPackage() != null) {
                    num = appInfo.getAndroidPackage().getSizeStr();
                }
                shareItem.setDownloadInfo(num, "" + downloadNum + "次下载");//设置下载大小以及下载次数
            }
        } else if (appInfo.getAndroidPackage() != null) {//仅设置应用大小
            // Without count data, only the size is set and the count text is empty.
            shareItem.setDownloadInfo(appInfo.getAndroidPackage().getSizeStr(), "");
        }

        //绑定分享用户信息
        if (appInfo.getUserDetail() != null) {
            shareItem.setUserIcon(appInfo.getUserDetail().getAvatar());//显示用户头像
            // Shows the nickname, falling back to the username when the nickname is null or empty.
            shareItem.setUserName(TextUtils.isEmpty(appInfo.getUserDetail().getNickname()) ? appInfo.getUserDetail().getUsername() : appInfo.getUserDetail().getNickname());//显示用户名
        }

        //绑定分享的应用介绍与特色文本
        if (appInfo.getAppDetail() != null) {
            shareItem.setShareFeatures(appInfo.getAppDetail().getFeatures());//设置特色文本
            // Features are set first, then appendFeatures receives both introduction and features;
            // the final combined text is decided inside appendFeatures.
            shareItem.appendFeatures(appInfo.getAppDetail().getIntroduction(), appInfo.getAppDetail().getFeatures());//设置介绍文本
        }

    }

    public void setDownloadUpdate(AppInfo appInfo) {
    }

    /**
     * The event name is eventId plus a fixed suffix, labelled with the app name. Navigation passes
     * the app's jump URL and its id as a string. The click is then reported with an empty first
     * field, the event id, the app id and the app name.
     */
    private void onAppDetailClick(String eventId, BmHomeAppInfoEntity appInfo, View v) {
        BmLogUtils.logDebug("SY", eventId+"-进入应用详情");
        TCAgent.onEvent(context, eventId + "-进入应用详情", appInfo.getApp().getName());
        DeepLinkRouter.navigateDeepLink(context, appInfo.getApp().getJumpUrl(), String.valueOf(appInfo.getApp().getId()));

        UserDataReporter.getInstance().reportAdClick(context, "", eventId, String.valueOf(appInfo.getApp().getId()), appInfo.getApp().getName());
    }
}
