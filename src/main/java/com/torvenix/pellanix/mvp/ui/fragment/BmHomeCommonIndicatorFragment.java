/*
 * Lays out app entries in horizontal pages of three, with a circle indicator that follows the
 * scroll. Each page is a row inflated from the list item layout and appended to a scrolling
 * container. initView reads the serialized "subList" argument, slices it into groups of three and
 * builds one row per group, giving only the last row a right margin. Clicking a bound slot logs a
 * TCAgent event, follows the app's jump URL and reports the click. title is captured when rows are
 * bound, while pageName is read from the field when an item is clicked.
 */
package com.torvenix.pellanix.mvp.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.ScaleCircleNavigator;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.appdetails.BmAppSubInfoEntity;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmHomePageHListItem;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.widget.PageHorizontalScrollView;
import com.torvenix.basecommonres.base.BaseLazyFragment;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 横向分页展示应用，每页三个，并带圆点指示器
 */
public class BmHomeCommonIndicatorFragment extends BaseLazyFragment {

    private MagicIndicator magicIndicator;
    private PageHorizontalScrollView pageScrollView;
    private LinearLayout pageContainer;
    /**
     * initView sets its dot count from the page count at the end; position updates arrive through
     * the scroll listener.
     */
    private ScaleCircleNavigator navigator;
    /**
     * The empty defaults keep the log line and event names from containing "null" when the setters
     * are not called.
     */
    private String title = "";
    private String pageName = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bm_item_hometabpage_indicator_c;
    }

    @Override
    protected void initView(View view) {
        BmLogUtils.log("BmHomeCommonIndicatorFragment", "td_title:" + title + ",setPageName:" + pageName);

        magicIndicator = (MagicIndicator) view.findViewById(R.id.homepage_c_magicIndicator);

        pageScrollView = view.findViewById(R.id.hsv_special_multiple_game_img_container);

        pageContainer =  view.findViewById(R.id.ll_horizontal_page_model);

        navigator = new ScaleCircleNavigator(getContext());
        magicIndicator.setNavigator(navigator);
        // Relays page scroll and selection from the custom scroll view to the indicator, so the
        // highlighted dot tracks the visible page. Scroll state changes are ignored.
        pageScrollView.setListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Without arguments nothing is bound and the indicator gets no pages. With arguments, the
        // bundle must hold a "subList" list, because its size is read without a null check.
        if (getArguments() != null) {


            List<BmAppSubInfoEntity> subList = (List<BmAppSubInfoEntity>) getArguments().getSerializable("subList");


            int subCount = subList.size();
            int pageCount;
            // Ceiling division by three: 7 entries give 7 / 3 + 1 = 3 pages, 6 give exactly 2, and
            // an empty list gives 0 pages and no rows.
            if (subCount % 3 ==0){
                pageCount = subCount / 3;
            }else {
                pageCount = subCount / 3 + 1;

            }

            for (int i = 0; i < pageCount; i++) {
                //将总数分割成子list集合
                List<BmAppSubInfoEntity> subRowDatas = new ArrayList<>();//保存子集合

                // Page i covers [i*3, i*3+3), clamped to the list size, so with 7 entries the
                // pages are [0,3), [3,6) and [6,7).
                int subStart = i * 3;
                int subEnd = (i + 1) * 3;
                if (subEnd >= subCount) {
                    subEnd = subCount;
                }
                // Copies the slice into a new list rather than keeping the subList view of the
                // argument list.
                subRowDatas.addAll(subList.subList(subStart, subEnd));
                // Only the last page is flagged, so it alone gets trailing space at the end of the
                // scroll.
                if (i == pageCount -1){
                    addPageRow(subRowDatas,title,true);
                }else {
                    addPageRow(subRowDatas,title,false);

                }

            }
            navigator.setViewPagerCount(pageCount);
        }
    }


    /**
     * 动态添加container的item
     *
     * @param subList
     */
    private void addPageRow(List<BmAppSubInfoEntity> subList, String title, boolean isEnd) {
        View itemView;
        // Inflates without a parent, so the row's size comes only from the explicit params: the
        // dp_340 dimension for width and wrap-content for height.
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.bm_item_home_list, null);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(com.torvenix.welfare.R.dimen.dp_340),LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParam);
        if (isEnd){
            // The margin is written into the params object already attached to the row, so it
            // applies once the row is added and laid out.
            layoutParam.setMargins(0,0,getResources().getDimensionPixelSize(com.torvenix.welfare.R.dimen.dp36),0);

        }
        BmHomePageHListItem appItemV1 = itemView.findViewById(R.id.appItemV1);
        // The icon containers in all three slots are resized whether or not the slot receives
        // data.
        setImageLayoutParams(appItemV1.findViewById(R.id.img_parent_layout));
        BmHomePageHListItem appItemV2 = itemView.findViewById(R.id.appItemV2);
        setImageLayoutParams(appItemV2.findViewById(R.id.img_parent_layout));
        BmHomePageHListItem appItemV3 = itemView.findViewById(R.id.appItemV3);
        setImageLayoutParams(appItemV3.findViewById(R.id.img_parent_layout));

        // A null list returns before addView, so no row is added for it. initView never passes
        // null.
        if (subList == null) {
            return;
        }

        // Slot k receives entry k. Entries past the third are ignored, and slots without an entry
        // keep the visibility the layout gives them.
        for (int i = 0; i < subList.size(); i++) {
            switch (i) {
                case 0:
                    appItemV1.setVisibility(View.VISIBLE);
                    bindItem(subList.get(i), appItemV1, title);
                    break;
                case 1:
                    appItemV2.setVisibility(View.VISIBLE);
                    bindItem(subList.get(i), appItemV2, title);
                    break;
                case 2:
                    appItemV3.setVisibility(View.VISIBLE);
                    bindItem(subList.get(i), appItemV3, title);
                    break;

            }
        }
        // Rows are appended in page order, which matches the positions the indicator reports.
        pageContainer.addView(itemView);
    }


    /**
     * 设置图标的样式
     *
     * @param parentLayot
     */
    private void setImageLayoutParams(View parentLayot) {

        // Replaces the icon container's params with a 70dp square pinned to the parent's left and
        // top edges (0 is ConstraintLayout's parent id), offset 12dp down and 16dp in.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                AutoSizeUtils.dp2px(BamenApplication.getInstance(), 70),
                AutoSizeUtils.dp2px(BamenApplication.getInstance(), 70)
        );
        layoutParams.leftToLeft = 0;
        layoutParams.topToTop = 0;
        layoutParams.topMargin = AutoSizeUtils.dp2px(BamenApplication.getInstance(), 12);
        layoutParams.leftMargin = AutoSizeUtils.dp2px(BamenApplication.getInstance(), 16);
        parentLayot.setLayoutParams(layoutParams);
    }

    private void bindItem(BmAppSubInfoEntity BmAppSubInfoEntity, BmHomePageHListItem pageVItem, String title) {


        // Entries without an app are skipped entirely: the caller has already made the slot
        // visible, but it gets no content and no click listener.
        if (BmAppSubInfoEntity.getApp() != null) {

            pageVItem.setTagImage(BmAppSubInfoEntity.getAppCornerMarks());
            pageVItem.setAppIcon(BmAppSubInfoEntity.getApp().getIcon());

            pageVItem.setAppName(BmAppSubInfoEntity.getApp().getName());

            // The summary is HTML and is converted to plain text. A null or empty summary becomes
            // an empty string.
            pageVItem.setKeywords(BmAppSubInfoEntity.getAppKeywords(),TextUtils.isEmpty(BmAppSubInfoEntity.getApp().getSummary()) ? "" : Html.fromHtml(BmAppSubInfoEntity.getApp().getSummary()).toString());


            // The four branches only guard against missing parts: a missing download count is
            // shown as 0 and a missing package as an empty size string.
            if (BmAppSubInfoEntity.getAppCount() != null && BmAppSubInfoEntity.getAndroidPackage() != null) {
                int downloadNum = BmAppSubInfoEntity.getAppCount().getDownloadNum();
                pageVItem.setTagsAndDownloads(BmAppSubInfoEntity.getTags(), downloadNum,
                        BmAppSubInfoEntity.getAndroidPackage().getSizeStr()
                );
            } else if (BmAppSubInfoEntity.getAppCount() != null) {
                int downloadNum = BmAppSubInfoEntity.getAppCount().getDownloadNum();
                pageVItem.setTagsAndDownloads(BmAppSubInfoEntity.getTags(), downloadNum,"");

            } else if (BmAppSubInfoEntity.getAndroidPackage() != null) {
                pageVItem.setTagsAndDownloads(BmAppSubInfoEntity.getTags(),
                        0, BmAppSubInfoEntity.getAndroidPackage().getSizeStr());

            }else {
                pageVItem.setTagsAndDownloads(BmAppSubInfoEntity.getTags(), 0,"");

            }
            // title is captured here, while pageName is read from the field when the click
            // happens.
            pageVItem.getParentLayot().setOnClickListener(v -> onItemClick(title,BmAppSubInfoEntity, v));
        }
    }


    private void onItemClick(String title, BmAppSubInfoEntity subListBean, View view) {

        // The event id joins title and pageName with a fixed suffix and is labelled by the app
        // name. bindItem attaches this listener only when getApp() returned non-null.
        TCAgent.onEvent(getActivity(),  title + '-' + pageName + "-进入应用详情", subListBean.getApp().getName());
        // Navigation goes through the app's jump URL, with the app id passed as a string.
        DeepLinkRouter.navigateDeepLink(getContext(),subListBean.getApp().getJumpUrl(),String.valueOf(subListBean.getApp().getId()));

        // Reports the click with an empty first argument, followed by the title, the app id and
        // the app name.
        UserDataReporter.getInstance().reportAdClick(getContext(), "", title, String.valueOf(subListBean.getApp().getId()), subListBean.getApp().getName());
    }


    /**
     * The args should carry the "subList" list that initView reads. Set title and pageName on the
     * returned fragment before its view is created.
     */
    public static BmHomeCommonIndicatorFragment newInstance(Bundle args) {
        BmHomeCommonIndicatorFragment fragment = new BmHomeCommonIndicatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }




}
