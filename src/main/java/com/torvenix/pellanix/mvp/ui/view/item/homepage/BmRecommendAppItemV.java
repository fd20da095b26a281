/*
 * A vertical recommendation card that shows an icon, name, download count, size, and either
 * keyword chips or a text summary. Each setter shows its view when given a value and collapses it
 * with GONE when the value is empty. Because inflate with a root returns that root, view is this
 * item itself, so the item stores itself as its own tag. The DownloadView methods have empty
 * bodies, so this card does not react to download state.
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
import com.torvenix.downframework.android.model.DownloadView;
import com.torvenix.downframework.data.entity.AppInfo;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class BmRecommendAppItemV extends LinearLayout implements DownloadView {

    private BmRoundCardImageView iconView;
    private TextView appNameView;
    private TextView downloadCountView;
    private TextView sizeView;
    private LinearLayout infoLayout;
    private FlowLineLayout keywordLayout;
    private TextView tagsView;
    private TextView contentView;

    private ConstraintLayout parentLayout;

    public BmRecommendAppItemV(Context context) {
        super(context);
        initView();
    }

    public BmRecommendAppItemV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmRecommendAppItemV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * All constructors call this, so every field is set before the setters are used.
     */
    private void initView() {
        View view = inflate(getContext(), R.layout.bm_item_recommend4_subitem, this);
        parentLayout = (ConstraintLayout) view.findViewById(R.id.clickparent);
        iconView = (BmRoundCardImageView) view.findViewById(R.id.img_parent_layout);
        appNameView = (TextView) view.findViewById(R.id.app_name);
        downloadCountView = (TextView) view.findViewById(R.id.id_tv_item_app_download_num);
        sizeView = (TextView) view.findViewById(R.id.id_tv_item_app_size);
        infoLayout = (LinearLayout) view.findViewById(R.id.appinfo_layout);
        tagsView = (TextView) view.findViewById(R.id.tagsshow);
        keywordLayout = (FlowLineLayout) view.findViewById(R.id.flow_keyword);
        contentView = (TextView) view.findViewById(R.id.id_tv_item_app_content);
        // Sets this item's own tag to itself, since view is the root this.
        view.setTag(this);
    }

    public void setAppIcon(String iconUrl) {
        // Unlike the horizontal item, an empty URL is passed straight to the image view with no
        // placeholder.
        iconView.setIconImage(iconUrl);
    }

    public void setTagImage(List<AppCornerMarkEntity> list) {
        iconView.setTagImage(list);
    }

    public void setAppName(String appName) {
        if (!TextUtils.isEmpty(appName)) {
            appNameView.setText(appName);
            appNameView.setVisibility(VISIBLE);
        } else {
            appNameView.setVisibility(GONE);
        }

    }

    public void setDownCount(String downCount) {
        if (!TextUtils.isEmpty(downCount)) {
            downloadCountView.setText(downCount);
            downloadCountView.setVisibility(VISIBLE);
        } else {
            downloadCountView.setVisibility(GONE);
        }
    }

    public void setAppSize(String appSize) {
        if (!TextUtils.isEmpty(appSize)) {
            sizeView.setText(appSize );
            sizeView.setVisibility(VISIBLE);
        } else {
            sizeView.setVisibility(GONE);
        }
    }

    /**
     * The tags line and the keywords/content area are independent. Keywords, when present, replace
     * the content text.
     */
    public void setKeywordsAndTags(List<AppKeywordsEntity> keywordsList, List<TagsEntity> tags, String content) {
        if (tags != null && tags.size() != 0) {
            StringBuffer sb = new StringBuffer();
            // The loop visits every tag, but only indexes 0 and 1 append anything. For example,
            // [RPG, Action, Online] gives "RPG · Action".
            for (int i = 0; i < tags.size(); i++) {
                switch (i) {
                    case 0:
                        sb.append(tags.get(i).getName());
                        break;
                    case 1:
                        sb.append(" · " + tags.get(i).getName());
                        break;
                }
            }
            tagsView.setVisibility(VISIBLE);
            tagsView.setText(sb.toString());
        } else {
            tagsView.setVisibility(GONE);
        }


        // Clearing first stops chips from piling up when the same card is bound again.
        keywordLayout.removeAllViews();
        if (keywordsList != null && keywordsList.size() > 0) {
            contentView.setVisibility(View.GONE);
            keywordLayout.setVisibility(VISIBLE);
            int len = keywordsList.size();
            for (int i = 0; i < len; i++) {
                AppKeywordsEntity keywordsEntity = keywordsList.get(i);
                // Each keyword becomes a new TextView built by ViewUtils.createKeywordView, one
                // chip per entry.
                TextView tag = ViewUtils.createKeywordView(getContext(), keywordsEntity);
                keywordLayout.addView(tag);
            }
        } else {
            keywordLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            // The content view is shown even when content is empty, and then it keeps whatever
            // text it had before.
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }
        }
    }

    /**
     * Both this method and revealInfoLayout only make the info row visible. No method here hides
     * it again.
     */
    public void showInfoLayout() {
        infoLayout.setVisibility(View.VISIBLE);
    }

    public void revealInfoLayout() {
        infoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Gives callers the clickable root container so they can attach their own click handling.
     */
    public ConstraintLayout getParentLayot() {
        return parentLayout;
    }

    @Override
    public void bindAppInfo(AppInfo appInfo) {

    }

    @Override
    public void setOnButtonListener(OnClickListener onButtonListener) {

    }

    @Override
    public void setStatus2(int i) {

    }

    @Override
    public void setProgressBarVisibility(int i) {

    }
}
