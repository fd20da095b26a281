/*
 * A related-game list row with an icon, a name, a keyword flow and a summary line. setKeywords
 * shows either keyword views or a slogan in their place. setTagsAndDownloads builds one summary
 * line from up to two tags, a download count and a remark. A clickable parent is exposed for
 * callers to attach handlers.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.util.ViewUtils;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * 详情相关游戏
 */
public class BmHomePageHListItem extends LinearLayout {

    private TextView appName;
    private TextView appContent;
    private TextView itemAppContent;
    private BmRoundCardImageView appIcon;
    private ConstraintLayout clickParent;
    /**
     * FlowLineLayout wraps keyword views onto new lines as width runs out.
     */
    private FlowLineLayout keywordLayout;

    public BmHomePageHListItem(Context context) {
        super(context);
        initView();
    }

    public BmHomePageHListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmHomePageHListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.bm_home_listitem, this);
        clickParent = findViewById(R.id.clickparent);
        appIcon = findViewById(R.id.img_parent_layout);
        appName = findViewById(R.id.app_name);
        appContent = findViewById(R.id.tv_app_content);
        keywordLayout = findViewById(R.id.flow_keyword);
        itemAppContent = findViewById(R.id.id_tv_item_app_content);
        // With a root given, inflate returns this item, so the item's tag is set to the item
        // itself.
        view.setTag(this);
    }

    /**
     * 关键词
     */
    public void setKeywords(List<AppKeywordsEntity> keywords, String slogan) {
        // Clearing first stops keyword views from piling up across repeated binds.
        keywordLayout.removeAllViews();
        // With no keywords, the flow is hidden and the slogan line is shown instead. An empty
        // slogan leaves that line's previous text.
        if (keywords == null || keywords.size() <= 0) {
            keywordLayout.setVisibility(GONE);
            itemAppContent.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(slogan)) {
                itemAppContent.setText(slogan);
            }
            return;
        } else {
            itemAppContent.setVisibility(GONE);
            keywordLayout.setVisibility(VISIBLE);
            // One keyword view is made per entry, in list order.
            for (int i = 0, isize = keywords.size(); i < isize; i++) {
                AppKeywordsEntity keyword = keywords.get(i);
                //Textview
                TextView textView = ViewUtils.createKeywordView(getContext(), keyword);
                keywordLayout.addView(textView);
            }
        }
    }

    public void setTagsAndDownloads(List<TagsEntity> tags, int downloads,String remark) {
        // Only tags 0 and 1 are appended. Example: tags [A, B, C], downloads 25000 and remark R
        // give "A · B  2万下载  R", with C dropped.
        StringBuilder builder = new StringBuilder();
        if (tags != null && tags.size() != 0) {
            for (int i = 0; i < tags.size(); i++) {
                switch (i) {
                    case 0:
                        builder.append(tags.get(i).getName());
                        break;
                    case 1:
                        builder.append(" · ").append(tags.get(i).getName());
                        break;
                }
            }
            builder.append("  ");
        }
        // Integer division truncates, so 19999 becomes "1万下载". Counts below 10000 use the exact
        // number with 次下载, so 0 gives "0次下载".
        if (downloads >= 10000) {
            builder.append(downloads / 10000).append("万下载  ");
        } else {
            builder.append(downloads).append("次下载  ");
        }
        if (!TextUtils.isEmpty(remark)) {
            builder.append(remark);
        }

        // The line is shown only when the built text is non-empty.
        if (builder.toString().length() > 0) {
            appContent.setVisibility(VISIBLE);
            appContent.setText(builder.toString());
        } else {
            appContent.setVisibility(GONE);
        }
    }

    public void setAppIcon(String appIconStr) {
        // No empty check here; the string goes straight to the icon view.
        appIcon.setIconImage(appIconStr);
    }

    public void setTagImage(List<AppCornerMarkEntity> list) {
        appIcon.setTagImage(list);
    }

    public void setAppName(String appNameStr) {
        if (!TextUtils.isEmpty(appNameStr)) {
            appName.setText(appNameStr);
            appName.setVisibility(VISIBLE);
        } else {
            // An empty name hides the name view instead of keeping old text.
            appName.setVisibility(GONE);
        }
    }

    /**
     * Returns the clickable parent so callers can attach the click handler for the whole row.
     */
    public ConstraintLayout getParentLayot() {
        return clickParent;
    }
}
