/*
 * Shows a horizontally paged strip of app entries, three per page, with a dot indicator that
 * follows the scroll position. The constructor inflates the page layout and forwards the scroll
 * view's page callbacks to the MagicIndicator. setData clears the strip, splits the list into
 * chunks of three and passes each chunk to addPageRow, which inflates one row, fills its slots
 * through bindItem and appends the row. Tapping a filled slot runs onAppClick, which logs an
 * event, follows the app's deep link and reports the click.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.ScaleCircleNavigator;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.widget.PageHorizontalScrollView;
import com.datacollect.upload.UserDataReporter;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class BmHomeGridItem extends FrameLayout {
    private PageHorizontalScrollView scrollView;
    private LinearLayout container;
    private MagicIndicator indicator;
    private ScaleCircleNavigator navigator;
    /**
     * Assigned only after initView returns, so initView uses getContext() instead; anything
     * reading this field must run after construction.
     */
    private Context context;
    public BmHomeGridItem(@NonNull Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public void initView(Context context) {
        // Inflates into this FrameLayout itself, so the findViewById calls below search that
        // inflated tree.
        inflate(context, R.layout.bm_home_verticalview_page, this);
        indicator = findViewById(R.id.homepage_c_magicIndicator);
        scrollView = findViewById(R.id.hsv_special_multiple_game_img_container);
        container = findViewById(R.id.ll_horizontal_page_model);
        navigator = new ScaleCircleNavigator(getContext());
        // The selected and unselected dot colors come from the R class of another package, not
        // from this app's R.
        navigator.setSelectColor(getContext().getResources().getColor(com.torvenix.welfare.R.color.color_101A1E));
        navigator.setNormalColor(getContext().getResources().getColor(com.torvenix.welfare.R.color.color_DDDDDD));
        indicator.setNavigator(navigator);
        // PageHorizontalScrollView reports paging through the ViewPager callback interface;
        // forwarding scroll offsets and selection keeps the highlighted dot on the visible page,
        // while scroll-state changes are ignored.
        scrollView.setListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position,positionOffset,positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置需要显示的数据
     */
    public void setData(List<BmHomeAppInfoEntity> bmHomeAppInfos,String cTitle) {
        // Clearing first makes repeated calls replace the rows rather than append to them; with a
        // null or empty list the strip stays empty and the dot count is left as it was.
        container.removeAllViews();
        if (ObjectUtils.isNotEmpty(bmHomeAppInfos)) {
            int pageCounts = 0;
            int orignalSize = bmHomeAppInfos.size();

            // Ceiling division by three: 7 items gives 7 % 3 = 1, so 7 / 3 + 1 = 3 pages, while 6
            // items gives exactly 2.
            if (orignalSize % 3 == 0) {
                pageCounts = orignalSize / 3;
            } else {
                pageCounts = orignalSize / 3 + 1;
            }


            for (int i = 0; i < pageCounts; i++) {
                List<BmHomeAppInfoEntity> pageItem = new ArrayList<>();
                int startPos = i * 3;
                // The end index is capped at the list size, so only the last page can be short:
                // with 7 items, page 2 covers subList(6, 7), a single entry.
                int endPos = (i + 1) * 3 < orignalSize ? (i + 1) * 3 : orignalSize;
                // The entries are copied into a fresh list, so each page holds its own list rather
                // than a subList view of the caller's list.
                pageItem.addAll(bmHomeAppInfos.subList(startPos, endPos));

                if (i == pageCounts - 1) {
                    addPageRow(pageItem,cTitle, true);
                } else {
                    addPageRow(pageItem,cTitle, false);
                }
            }

            // One dot per page, so the dot count matches the number of rows added above.
            navigator.setViewPagerCount(pageCounts);
        }
    }

    /**
     * 向横向滚动组件添加一个控件
     *
     * @param isLast   最后一页时在右侧留出边距
     */
    private void addPageRow(List<BmHomeAppInfoEntity> appInfos, String cTitle,boolean isLast) {
        // Inflated without a parent, so the row gets its size only from the params set next: 330dp
        // wide, with its height wrapping the content.
        View convertView = LayoutInflater.from(context).inflate(R.layout.bm_item_home_list, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AutoSizeUtils.dp2px(context, 330), LinearLayout.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(layoutParams);
        // Setting the margin after setLayoutParams still takes effect because the row holds this
        // same params object; the 30dp right margin goes only on the last row.
        if (isLast) {
            layoutParams.setMargins(0, 0, AutoSizeUtils.dp2px(context, 30), 0);
        }
        BmHomePageHListItem appItemV1 = convertView.findViewById(R.id.appItemV1);
        BmHomePageHListItem appItemV2 = convertView.findViewById(R.id.appItemV2);
        BmHomePageHListItem appItemV3 = convertView.findViewById(R.id.appItemV3);


        if(appInfos==null) {
            return;
        }
        // Index j picks the slot: 0, 1 and 2 go to appItemV1, V2 and V3. The switch has no default
        // case, so any entry past index 2 is ignored; setData never sends more than three.
        for (int j = 0; j < appInfos.size(); j++) {
            switch (j) {
                case 0:
                    appItemV1.setVisibility(VISIBLE);
                    bindItem(appInfos.get(j), appItemV1,cTitle);
                    break;
                case 1:
                    appItemV2.setVisibility(VISIBLE);
                    bindItem(appInfos.get(j), appItemV2,cTitle);
                    break;
                case 2:
                    appItemV3.setVisibility(VISIBLE);
                    bindItem(appInfos.get(j), appItemV3,cTitle);
                    break;
            }
        }
        container.addView(convertView);
    }


    /**
     * Builds a 70dp square pinned 16dp from the left and 12dp from the top of a ConstraintLayout
     * parent, with sizes converted against the application instance rather than this view's
     * context.
     */
    private void setItemLayoutParam(View view) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(AutoSizeUtils.dp2px(BamenApplication.getInstance(), 70), AutoSizeUtils.dp2px(BamenApplication.getInstance(), 70));
        layoutParams.leftToLeft = 0;
        layoutParams.topToTop = 0;
        layoutParams.topMargin = AutoSizeUtils.dp2px(BamenApplication.getInstance(), 12);
        layoutParams.leftMargin = AutoSizeUtils.dp2px(BamenApplication.getInstance(), 16);
        view.setLayoutParams(layoutParams);
    }

    /**
     * A slot is filled only when the entity carries an app object; otherwise the slot keeps its
     * old content and gets no click listener.
     */
    private void bindItem(BmHomeAppInfoEntity appInfo, BmHomePageHListItem appItem, String cTitle) {
        if (appInfo.getApp() != null) {
            appItem.setTagImage(appInfo.getAppCornerMarks());
            appItem.setAppIcon(appInfo.getApp().getIcon());
            appItem.setAppName(appInfo.getApp().getName());
            // The summary is parsed as HTML and turned into plain text; a null or empty summary is
            // passed as "".
            appItem.setKeywords(appInfo.getAppKeywords(),TextUtils.isEmpty(appInfo.getApp().getSummary())?"":(Html.fromHtml(appInfo.getApp().getSummary()).toString()));

            // The four branches cover whether download counts and package info are present: a
            // missing count is shown as 0 downloads, and a missing package gives an empty size
            // string.
            if (appInfo.getAppCount() != null && appInfo.getAndroidPackage() != null) {
                int totalDownload = appInfo.getAppCount().getDownloadNum();
                appItem.setTagsAndDownloads(appInfo.getTags(), totalDownload, appInfo.getAndroidPackage().getSizeStr());
            } else if (appInfo.getAppCount() != null) {
                int totalDownload = appInfo.getAppCount().getDownloadNum();
                appItem.setTagsAndDownloads(appInfo.getTags(), totalDownload, "");
            } else if (appInfo.getAndroidPackage() != null) {
                appItem.setTagsAndDownloads(appInfo.getTags(), 0, appInfo.getAndroidPackage().getSizeStr());
            } else {
                appItem.setTagsAndDownloads(appInfo.getTags(), 0, "");
            }

            // The lambda captures this slot's title and entity, so each click reports the entry
            // that was bound to it.
            appItem.getParentLayot().setOnClickListener(v -> onAppClick(cTitle,appInfo,v));
        }
    }

    /**
     * Reached only through the listener from bindItem, so getApp() is non-null here. The event
     * name is the title plus a fixed suffix; for example, "Hot" becomes "Hot-进入应用详情". The numeric
     * app id is passed as a string to both the router and the reporter.
     */
    private void onAppClick(String baseTitle, BmHomeAppInfoEntity appInfoEntity, View view) {
        TCAgent.onEvent(getContext(), baseTitle+"-进入应用详情", appInfoEntity.getApp().getName());
        DeepLinkRouter.navigateDeepLink(getContext(), appInfoEntity.getApp().getJumpUrl(),String.valueOf(appInfoEntity.getApp().getId()));
        UserDataReporter.getInstance().reportAdClick(getContext(),"",baseTitle,String.valueOf(appInfoEntity.getApp().getId()),appInfoEntity.getApp().getName());

    }
}
