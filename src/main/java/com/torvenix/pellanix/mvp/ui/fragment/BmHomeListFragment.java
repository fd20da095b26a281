/*
 * Shows up to three app entries in the three fixed slots of one list item layout, fed by either of
 * two entity lists. initView resizes each slot's icon container, picks the home-app list or the
 * sub-info list, binds entries to slots in order, then clears the arguments. Lists read from the
 * arguments are kept in fields and take priority on later initView calls, so the slots can be
 * rebound without the bundle. Clicking a bound slot logs a TCAgent event, follows the app's jump
 * URL and reports the click.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.appdetails.BmAppSubInfoEntity;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHomePageHListItem;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 展示最多三个应用条目
 */
public class BmHomeListFragment extends BaseLazyFragment {

    private BmHomePageHListItem firstItem;
    private BmHomePageHListItem secondItem;
    private BmHomePageHListItem thirdItem;

    /**
     * Both are captured into click listeners at bind time. pageName is used only by sub-info
     * entries.
     */
    private String title = "";
    private String pageName = "";
    /**
     * Package-visible. When it is non-null before initView, it is used instead of the "subList"
     * argument.
     */
    List<BmAppSubInfoEntity> subList;
    /**
     * Package-visible. A non-null value forces home-app mode in initView regardless of the
     * "vertivcal" flag, and it is used instead of the "subLists" argument.
     */
    List<BmHomeAppInfoEntity> homeAppInfoList;

    public static BmHomeListFragment newInstance(Bundle args) {
        BmHomeListFragment fragment = new BmHomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_item_home_list;
    }

    @Override
    protected void initView(View view) {
        firstItem = view.findViewById(R.id.appItemV1);
        // Each of the three icon containers gets its own 70dp square params pinned to the parent's
        // top-left (0 is ConstraintLayout's parent id), with a 12dp top margin and a 16dp left
        // margin. No params object is shared between views.
        View appItem1 = firstItem.findViewById(R.id.img_parent_layout);

        ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(
                AutoSizeUtils.dp2px(BamenApplication.getInstance(), 70),
                AutoSizeUtils.dp2px(BamenApplication.getInstance(), 70)
        );
        layoutParams1.leftToLeft = 0;
        layoutParams1.topToTop = 0;
        layoutParams1.topMargin = AutoSizeUtils.dp2px(BamenApplication.getInstance(), 12);
        layoutParams1.leftMargin = AutoSizeUtils.dp2px(BamenApplication.getInstance(), 16);
        appItem1.setLayoutParams(layoutParams1);
        secondItem = view.findViewById(R.id.appItemV2);
        View appItem2 = secondItem.findViewById(R.id.img_parent_layout);
        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(
                AutoSizeUtils.dp2px(BamenApplication.getInstance(), 70),
                AutoSizeUtils.dp2px(BamenApplication.getInstance(), 70)
        );
        layoutParams2.leftToLeft = 0;
        layoutParams2.topToTop = 0;
        layoutParams2.topMargin = AutoSizeUtils.dp2px(BamenApplication.getInstance(), 12);
        layoutParams2.leftMargin = AutoSizeUtils.dp2px(BamenApplication.getInstance(), 16);
        appItem2.setLayoutParams(layoutParams2);
        thirdItem = view.findViewById(R.id.appItemV3);
        View appItem3 = thirdItem.findViewById(R.id.img_parent_layout);
        ConstraintLayout.LayoutParams layoutParams3 = new ConstraintLayout.LayoutParams(
                AutoSizeUtils.dp2px(BamenApplication.getInstance(), 70),
                AutoSizeUtils.dp2px(BamenApplication.getInstance(), 70)
        );
        layoutParams3.leftToLeft = 0;
        layoutParams3.topToTop = 0;
        layoutParams3.topMargin = AutoSizeUtils.dp2px(BamenApplication.getInstance(), 12);
        layoutParams3.leftMargin = AutoSizeUtils.dp2px(BamenApplication.getInstance(), 16);
        appItem3.setLayoutParams(layoutParams3);
        if (getArguments() != null) {
            // Home-app mode is chosen when that list is already held or the "vertivcal" flag is
            // true. After the arguments are cleared the flag reads false, so a rebind stays in
            // home-app mode only through the field.
            boolean vertivcal = homeAppInfoList != null || getArguments().getBoolean("vertivcal");
            if (vertivcal) {
                // In this mode the arguments supply "subLists" (plural); the other mode reads
                // "subList".
                homeAppInfoList = homeAppInfoList != null ? homeAppInfoList : (List<BmHomeAppInfoEntity>) getArguments().getSerializable("subLists");
                if (homeAppInfoList == null) {
                    // Returning here skips the clear below, so the arguments stay in place for a
                    // later initView.
                    return;
                }
                BmLogUtils.log("TAGTAG", "homeAppInfoEntities:" + homeAppInfoList.size());
                // For example, two entries fill and show the first two slots. The third slot keeps
                // its layout visibility, and entries beyond three are ignored.
                for (int i = 0; i < homeAppInfoList.size(); i++) {
                    switch (i) {
                        case 0:
                            firstItem.setVisibility(View.VISIBLE);
                            bindHomeItem(homeAppInfoList.get(i), firstItem, title);
                            break;
                        case 1:
                            secondItem.setVisibility(View.VISIBLE);
                            bindHomeItem(homeAppInfoList.get(i), secondItem, title);
                            break;
                        case 2:
                            thirdItem.setVisibility(View.VISIBLE);
                            bindHomeItem(homeAppInfoList.get(i), thirdItem, title);
                            break;
                    }
                }

            } else {
                // Only this mode passes pageName into each binding.
                subList = subList != null ? subList : (List<BmAppSubInfoEntity>) getArguments().getSerializable("subList");
                if (subList == null) {
                    return;
                }

                for (int i = 0; i < subList.size(); i++) {
                    switch (i) {
                        case 0:
                            firstItem.setVisibility(View.VISIBLE);
                            bindItem(subList.get(i), firstItem, title, pageName);
                            break;
                        case 1:
                            secondItem.setVisibility(View.VISIBLE);
                            bindItem(subList.get(i), secondItem, title, pageName);
                            break;
                        case 2:
                            thirdItem.setVisibility(View.VISIBLE);
                            bindItem(subList.get(i), thirdItem, title, pageName);
                            break;
                    }
                }

            }
            // Arguments are cleared after binding; a second initView, for example after the
            // view is recreated, binds again from the lists kept in the fields.
            getArguments().clear();
        }
    }

    /**
     * Public binding for sub-info entries. Nothing is set, not even a click listener, when
     * getApp() is null, though the caller has already made the slot visible.
     */
    public void bindItem(BmAppSubInfoEntity BmAppSubInfoEntity, BmHomePageHListItem pageVItem, String title, String pageName) {

        if (BmAppSubInfoEntity.getApp() != null) {

            pageVItem.setTagImage(BmAppSubInfoEntity.getAppCornerMarks());
            pageVItem.setAppIcon(BmAppSubInfoEntity.getApp().getIcon());

            pageVItem.setAppName(BmAppSubInfoEntity.getApp().getName());

            // The HTML summary is flattened to plain text. A null or empty summary gives an empty
            // string.
            pageVItem.setKeywords(BmAppSubInfoEntity.getAppKeywords(), TextUtils.isEmpty(BmAppSubInfoEntity.getApp().getSummary()) ? "" : Html.fromHtml(BmAppSubInfoEntity.getApp().getSummary()).toString());


            // A missing download count shows as 0 and a missing package as an empty size string;
            // otherwise both values are passed through.
            if (BmAppSubInfoEntity.getAppCount() != null && BmAppSubInfoEntity.getAndroidPackage() != null) {
                int downloadNum = BmAppSubInfoEntity.getAppCount().getDownloadNum();
                pageVItem.setTagsAndDownloads(BmAppSubInfoEntity.getTags(), downloadNum,
                        BmAppSubInfoEntity.getAndroidPackage().getSizeStr()
                );
            } else if (BmAppSubInfoEntity.getAppCount() != null) {
                int downloadNum = BmAppSubInfoEntity.getAppCount().getDownloadNum();
                pageVItem.setTagsAndDownloads(BmAppSubInfoEntity.getTags(), downloadNum, "");

            } else if (BmAppSubInfoEntity.getAndroidPackage() != null) {
                pageVItem.setTagsAndDownloads(BmAppSubInfoEntity.getTags(),
                        0, BmAppSubInfoEntity.getAndroidPackage().getSizeStr());

            } else {
                pageVItem.setTagsAndDownloads(BmAppSubInfoEntity.getTags(), 0, "");
            }
            // The listener captures this call's title and pageName arguments, not the fields.
            pageVItem.getParentLayot().setOnClickListener(v -> onItemClick(title, pageName, BmAppSubInfoEntity, v));
        }
    }


    /**
     * The event id is title, pageName and a fixed suffix, labelled by the app name. Navigation
     * uses the app's jump URL and id, and the report gets an empty first argument. The activity is
     * used as the context throughout.
     */
    private void onItemClick(String title, String pageName, BmAppSubInfoEntity subListBean, View view) {

        TCAgent.onEvent(getActivity(), title + '-' + pageName + "-进入应用详情", subListBean.getApp().getName());
        DeepLinkRouter.navigateDeepLink(getActivity(), subListBean.getApp().getJumpUrl(), String.valueOf(subListBean.getApp().getId()));
        UserDataReporter.getInstance().reportAdClick(getActivity(), "", title, String.valueOf(subListBean.getApp().getId()), subListBean.getApp().getName());
    }

    /**
     * Same binding as bindItem, but for the home-app entity type, and its click handler receives
     * no pageName.
     */
    private void bindHomeItem(BmHomeAppInfoEntity BmAppInfoEntity, BmHomePageHListItem pageVItem, String title) {
        if (BmAppInfoEntity.getApp() != null) {

            pageVItem.setTagImage(BmAppInfoEntity.getAppCornerMarks());
            pageVItem.setAppIcon(BmAppInfoEntity.getApp().getIcon());

            pageVItem.setAppName(BmAppInfoEntity.getApp().getName());

            pageVItem.setKeywords(BmAppInfoEntity.getAppKeywords(), TextUtils.isEmpty(BmAppInfoEntity.getApp().getSummary()) ? "" : Html.fromHtml(BmAppInfoEntity.getApp().getSummary()).toString());


            if (BmAppInfoEntity.getAppCount() != null && BmAppInfoEntity.getAndroidPackage() != null) {
                int downloadNum = BmAppInfoEntity.getAppCount().getDownloadNum();
                pageVItem.setTagsAndDownloads(BmAppInfoEntity.getTags(), downloadNum,
                        BmAppInfoEntity.getAndroidPackage().getSizeStr()
                );
            } else if (BmAppInfoEntity.getAppCount() != null) {
                int downloadNum = BmAppInfoEntity.getAppCount().getDownloadNum();
                pageVItem.setTagsAndDownloads(BmAppInfoEntity.getTags(), downloadNum, "");

            } else if (BmAppInfoEntity.getAndroidPackage() != null) {
                pageVItem.setTagsAndDownloads(BmAppInfoEntity.getTags(),
                        0, BmAppInfoEntity.getAndroidPackage().getSizeStr());

            } else {
                pageVItem.setTagsAndDownloads(BmAppInfoEntity.getTags(), 0, "");
            }
            pageVItem.getParentLayot().setOnClickListener(v -> onHomeItemClick(title, BmAppInfoEntity, v));
        }
    }

    private void onHomeItemClick(String title, BmHomeAppInfoEntity subListBean, View view) {

        // Unlike onItemClick, the event id leaves out pageName.
        TCAgent.onEvent(getActivity(), title + "-进入应用详情", subListBean.getApp().getName());
        DeepLinkRouter.navigateDeepLink(getActivity(), subListBean.getApp().getJumpUrl(), String.valueOf(subListBean.getApp().getId()));
        UserDataReporter.getInstance().reportAdClick(getActivity(), "", title, String.valueOf(subListBean.getApp().getId()), subListBean.getApp().getName());
    }
}
