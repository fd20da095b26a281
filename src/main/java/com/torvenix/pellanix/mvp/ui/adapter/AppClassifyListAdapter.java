/*
 * Binds each AppInfoEntity to one row of the classification list and sends taps on that row to an
 * app detail screen. convert passes every row to bindEntity, which a subclass may override, and
 * that passes it to bindItem. bindItem fills the icon, name, keywords or summary, up to two tags,
 * the GM label, download count and package size. Rows are recycled, so bindItem resets visibility
 * and listeners in each branch rather than relying on the inflated defaults. A tap goes to
 * openAppDetail, which logs an event built from tabName and sourceName, opens either a detail
 * activity or a deep link, and reports the click for rows among the first 20. showTags and
 * setTagView work apart from the row binding, filling a caller-supplied LinearLayout with tag
 * views.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.FlowViewFiller;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.callback.DebouncedClickListener;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.util.ViewUtils;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class AppClassifyListAdapter extends BaseQuickAdapter<AppInfoEntity, BaseViewHolder> {
    private String logTag;
    /**
     * sourceName and tabName are joined as tabName-sourceName into the analytics event text and
     * passed to the click report in openAppDetail. sourceName starts empty, so an unset value adds
     * nothing to that text.
     */
    private String sourceName = "";
    private String tabName;

    public AppClassifyListAdapter(List<AppInfoEntity> appInfoEntities) {
        super(R.layout.adapter_classification_list, appInfoEntities);
    }

    public void setLogTag(String logTag) {
        BmLogUtils.e("AppCommonAdapter", logTag);
        this.logTag = logTag;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfoEntity item) {
        bindEntity(helper, item);
    }

    /**
     * This is the step between convert and bindItem. A subclass can override it to change or
     * extend how a row is bound.
     */
    protected void bindEntity(BaseViewHolder helper, AppInfoEntity entity) {
        bindItem(helper, entity);
    }

    /**
     * On a null entity this returns at once, leaving the recycled row as it was last bound.
     */
    private void bindItem(BaseViewHolder helper, final AppInfoEntity entity) {
        if (entity == null) {
            return;
        }
        BmRoundCardImageView view = helper.getView(R.id.img_parent_layout);
        view.setTagImage(entity.getAppCornerMarks());
        if (entity.getApp() != null) {
            // The click listener is set only when getApp() is non-null; a row without an app has
            // its listener, name and icon cleared below.
            helper.getView(R.id.constraint_layout).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // isGm is read again at tap time from the current app, so a GM game id of 0
                    // opens the normal detail screen.
                    openAppDetail(entity, entity.getApp() != null && entity.getApp().getGmGameId() != 0);
                }
            });
            helper.setText(R.id.app_name, entity.getApp().getName());
            view.setIconImage(entity.getApp().getIcon());
        } else {
            helper.getView(R.id.constraint_layout).setOnClickListener(null);
            helper.setText(R.id.app_name, "");
            view.setIconImage((String) null);
        }

        if (entity.getDiscountAndAmountInfo() != null) {
            if (entity.getDiscountAndAmountInfo().getDiscount() > 0) {
                helper.setGone(R.id.tv_app_discount, false);
                helper.setText(R.id.tv_app_discount, entity.getDiscountAndAmountInfo().getDiscount() + "折");
            } else {
                helper.setGone(R.id.tv_app_discount, false);
            }
        }

        // Both layouts are hidden first so a recycled row does not keep a summary from an earlier
        // item. introduce_layout is shown again only when there are no keywords.
        helper.setGone(R.id.introduce_layout, false)
                .setGone(R.id.kaifu_layout, false);
        FlowLineLayout flowLayout = helper.getView(R.id.flow_keyword);
        // Keywords take priority over the text summary. In a bound row, either the keyword flow
        // layout or the summary is visible, never both.
        if (ObjectUtils.isNotEmpty(entity.getAppKeywords())) {
            flowLayout.setVisibility(View.VISIBLE);
            bindKeywords(entity.getAppKeywords(), flowLayout);
        } else {
            helper.setGone(R.id.introduce_layout, true);
            CharSequence desc;
            // A missing app or an empty summary falls back to the detail's features, or to ""
            // with no detail.
            if (entity.getApp() == null || TextUtils.isEmpty(entity.getApp().getSummary())) {
                desc = entity.getAppDetail() == null ? "" : Html.fromHtml(entity.getAppDetail().getFeatures());
            } else {
                desc = Html.fromHtml(entity.getApp().getSummary());
            }
            helper.setText(R.id.id_tv_item_app_content, desc);
            flowLayout.setVisibility(View.GONE);
        }

        if (ObjectUtils.isNotEmpty(entity.getTags())) {
            helper.setVisible(R.id.tagsshow, true);
            for (int i = 0; i < entity.getTags().size(); i++) {
                // Only the first two tags are shown. The first sets the text and the second is
                // appended after a middle dot, so tags A, B, C give A·B.
                if (i == 2) {
                    break;
                }
                switch (i) {
                    case 0:
                        helper.setText(R.id.tagsshow, entity.getTags().get(i).getName());
                        break;
                    case 1:
                        // This reads back the text that case 0 just set, so it relies on index 0
                        // running first.
                        helper.setText(R.id.tagsshow, ((TextView) helper.getView(R.id.tagsshow)).getText() + "·" + entity.getTags().get(i).getName());
                        break;
                    default:
                }
            }
        } else {
            helper.setVisible(R.id.tagsshow, false);
        }

        // setGone shows the view when its flag is true, so the GM label appears only for apps with
        // a non-zero GM game id.
        helper.setGone(R.id.tv_gm_label, entity.getApp() != null && entity.getApp().getGmGameId() != 0);

        if (entity.getAppCount() != null) {
            helper.setGone(R.id.id_tv_item_app_download_num, true);
            int downloadNum = entity.getAppCount().getDownloadNum();
            // Counts of 10000 or more are shown in units of 10000 with one decimal, e.g. 123456
            // gives 12.3 followed by 万下载. Smaller counts are shown whole, e.g. 9999次下载.
            if (downloadNum >= 10000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                helper.setText(R.id.id_tv_item_app_download_num, decimalFormat.format(downloadNum * 1.0 / 10000.0) + "万下载");
            } else {
                helper.setText(R.id.id_tv_item_app_download_num, downloadNum + "次下载");
            }
        } else {
            helper.setGone(R.id.id_tv_item_app_download_num, false);
        }
        // Size text is shown only when package info exists. Otherwise the view is hidden so a
        // recycled row drops an older size.
        if (entity.getAndroidPackage() != null) {
            helper.setGone(R.id.id_tv_item_app_size, true);
            helper.setText(R.id.id_tv_item_app_size, entity.getAndroidPackage().getSizeStr());
        } else {
            helper.setGone(R.id.id_tv_item_app_size, false);
        }
    }
    /**
     * Rebuilds the keyword chips from scratch. Clearing the children first keeps recycled rows
     * from stacking chips from earlier items.
     */
    private void bindKeywords(List<AppKeywordsEntity> appKeywords, FlowLineLayout flowLayout) {
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.removeAllViews();
        for (int i = 0; i < appKeywords.size(); i++) {
            TextView textView = new TextView(mContext);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the padding below, which is converted from dp.
            // The first chip gets no left margin so the row starts flush.
            if (i != 0) {
                marginLayoutParams.leftMargin = 8;
            }
            marginLayoutParams.bottomMargin = 5;
            marginLayoutParams.topMargin = 5;
            marginLayoutParams.rightMargin = 0;
            textView.setLayoutParams(marginLayoutParams);
            textView.setBackgroundResource(R.drawable.shape_f5f6fa_r2);
            // Each chip is a single line at most 7 ems wide, ending in an ellipsis when the
            // keyword is longer.
            textView.setMaxEms(7);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#62696F"));
            textView.setPadding(AutoSizeUtils.dp2px(mContext, 4), AutoSizeUtils.dp2px(mContext, 1),
                    AutoSizeUtils.dp2px(mContext, 4), AutoSizeUtils.dp2px(mContext, 1));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setText(appKeywords.get(i).getWord());
            // Ids run from 1 upward in list order, so the first keyword gets id 1.
            textView.setId(i + 1);
            // 将新增的标签添加进流式布局里
            flowLayout.addView(textView);

        }
    }
    /**
     * Requires getApp() to be non-null. The only caller is the row listener, which is bound only
     * when getApp() was non-null.
     */
    private void openAppDetail(AppInfoEntity entity, boolean isGm) {
        TCAgent.onEvent(mContext, tabName + "-" + sourceName + "进应用详情", entity.getApp().getName());
        BmLogUtils.logDebug("Tab栏目点击11", tabName + "-" + sourceName + "进应用详情" + entity.getApp().getName());
        // With an empty jump URL, a native detail screen opens with the app id passed as a string
        // extra named appId. Otherwise the URL and id go to DeepLinkRouter.
        if (TextUtils.isEmpty(entity.getApp().getJumpUrl())) {
            Intent intent;
            if (isGm) {
                intent = new Intent(mContext, BmAppGmDetailActivity.class);
            } else {
                intent = new Intent(mContext, BmAppDetailActivity.class);
            }
            intent.putExtra("appId", String.valueOf(entity.getApp().getId()));
            mContext.startActivity(intent);
        } else {
            DeepLinkRouter.navigateDeepLink(mContext, entity.getApp().getJumpUrl(),
                    String.valueOf(entity.getApp().getId()));
        }
        // Only taps on items within the first 20 positions of the adapter data are reported as ad
        // clicks, e.g. position 19 is reported and 20 is not.
        if (getData().size() > 0 && getData().indexOf(entity) < 20) {
            UserDataReporter.getInstance().reportAdClick(
                    mContext,
                    sourceName,
                    tabName,
                    String.valueOf(entity.getApp().getId()),
                    entity.getApp().getName()
            );
        }
    }

    /**
     * Fills linearLayout with one TextView per kept tag via FlowViewFiller, styling each in
     * setTagView. More than two tags reduces the list to the single tag at index 1, e.g. tags A,
     * B, C show only B; two or fewer are all kept. type is passed through to the styling.
     */
    public void showTags(List<TagsEntity> listTags, final int type, LinearLayout linearLayout) {

        List<TagsEntity> tagsList_new = new ArrayList<>();
        if (listTags.size() > 2) {
            tagsList_new.addAll(listTags.subList(1, 2));
        } else {
            tagsList_new.addAll(listTags);
        }
        int itemLength = tagsList_new.size();
        new FlowViewFiller().fillViews(mContext,
                linearLayout,
                itemLength,
                "android.widget.TextView"
                , (view, i, status) -> setTagView(type, tagsList_new, view, i, status));
    }

    private static void setTagView(int type, List<TagsEntity> tagsList_new, View view, int i, boolean status) {
        if (view == null) {
            return;
        }
        // When status is true, styling is handed to ViewUtils.styleTagView. Otherwise the tag is
        // drawn as a filled chip in its own color, defaulting to #F67B29 when the tag has none.
        if (status) {
            ViewUtils.styleTagView(type, tagsList_new.get(i), ((TextView) view));
        } else {
            TextView tagItem = (TextView) view;
            String strColor = TextUtils.isEmpty(tagsList_new.get(i).getColor()) ? "#F67B29" : tagsList_new.get(i).getColor();
            tagItem.setText(tagsList_new.get(i).getName() != null ? tagsList_new.get(i).getName().trim() : "");

             // Assumes the view's background is a GradientDrawable. Stroke and fill use the same
             // color so the border blends into the chip.
             GradientDrawable shape = (GradientDrawable) tagItem.getBackground();
            if (!TextUtils.isEmpty(strColor)) {
                try {
                    // Color.parseColor throws IllegalArgumentException on a color string it
                    // rejects. The catch below drops that, leaving the chip with its text but its
                    // previous background and text color.
                    shape.setStroke(2, Color.parseColor(strColor));
                    shape.setColor(Color.parseColor(strColor));
                    tagItem.setTextColor(Color.parseColor("#FFFFFF"));
                    tagItem.setGravity(Gravity.CENTER);
                } catch (Exception ignored) {

                }
            }
        }
    }



}
