/*
 * A featured-item card for the home page. It shows a rounded icon with corner tags, an app name, a
 * banner, a score, a comment, a description and an optional comment block. Each setter fills one
 * child view. Text and image setters skip empty input, so fields keep earlier values.
 * setShowOrHide switches the inner parent frame as a whole. The description is parsed as HTML and
 * hides itself when it is empty.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 首页精选paent控件
 */
public class BmHomeChoiceItem extends LinearLayout {

    private BmRoundCardImageView choiceIcon;
    private TextView appName;
    private ImageView banner;
    private TextView score;
    private TextView comment;
    private TextView desc;
    private FrameLayout parentLayout;
    private LinearLayout selectedComment;   //精选是否显示评论内容
    /**
     * Assigned in each constructor before initView, which inflates with this context.
     */
    public Context context;

    public BmHomeChoiceItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BmHomeChoiceItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BmHomeChoiceItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Looks up all eight children once; every setter depends on these fields being non-null.
     */
    public void initView() {
        inflate(context, R.layout.bm_home_choice_item, this);
        choiceIcon = findViewById(R.id.iv_item_icon);
        appName = findViewById(R.id.tv_item_appName);
        banner = findViewById(R.id.iv_item_banner);
        score = findViewById(R.id.tv_item_score);
        comment = findViewById(R.id.tv_item_comment);
        desc = findViewById(R.id.tv_item_desc);
        parentLayout = findViewById(R.id.parentLayout);
        selectedComment = findViewById(R.id.ll_selected_comment);
    }

    /**
     * 设置精选icon
     */
    public void setChoiceIcon(String choiceIconStr) {
        // dp2px needs a context, so setChoiceIcon does nothing while context is null.
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(choiceIconStr)) {
            // The corner radius is 4dp converted to pixels. An empty URL falls back to a
            // color_f4f4f4 fill with the same radius.
            choiceIcon.setRoundIconImage(choiceIconStr, AutoSizeUtils.dp2px(context, 4));
        } else {
            choiceIcon.setRoundIconImage(R.color.color_f4f4f4, AutoSizeUtils.dp2px(context, 4));
        }
    }
    public void setTagImage(List<AppCornerMarkEntity> list) {
        // Passes the corner-mark entities straight to the icon view.
        choiceIcon.setTagImage(list);
    }

    /**
     * 控件所有界面的显示与隐藏
     */
    public void setShowOrHide(boolean show) {
        // Only the inner parentLayout frame changes; this LinearLayout itself stays attached with
        // its own padding and margins.
        parentLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 设置精选名称
     */
    public void setChoiceName(String choiceNameStr) {
        if (!TextUtils.isEmpty(choiceNameStr)) {
            appName.setText(choiceNameStr);
        }
    }

    /**
     * 设置banner
     */
    public void setChoiceBanner(String choiceBannerUrl) {
        if (!TextUtils.isEmpty(choiceBannerUrl)) {
            // An empty URL leaves the previous banner image unchanged; it is not cleared.
            ImageLoaderFacade.loadUrl(context, choiceBannerUrl, banner);
        }
    }

    /**
     * 设置评分
     */
    public void setChoiceScore(String choiceScoreStr) {
        // An empty score keeps the previous text.
        if (!TextUtils.isEmpty(choiceScoreStr)) {
            score.setText(choiceScoreStr);
        }
    }

    /**
     * 设置评论
     */
    public void setChoiceComment(String choiceCommentStr) {
        if (!TextUtils.isEmpty(choiceCommentStr)) {
            // An empty comment likewise keeps the previous text.
            comment.setText(choiceCommentStr);
        }
    }

    /**
     * 设置精选评论的显示与隐藏
     */
    public void setSelectedCommentVisiblt(boolean show) {
        // This switches only the selectedComment block; the comment text itself is kept.
        if (show) {
            //显示评论
            selectedComment.setVisibility(VISIBLE);
        } else {
            //隐藏评论
            selectedComment.setVisibility(GONE);
        }
    }


    /**
     * 精选话题描述
     */
    public void setChoiceDesc(String itemDesc) {
        if (!TextUtils.isEmpty(itemDesc)) {
            // Html.fromHtml turns markup such as bold tags into styled text. An empty value hides
            // the view so no blank line remains.
            desc.setText(Html.fromHtml(itemDesc));
            desc.setVisibility(VISIBLE);
        } else
            desc.setVisibility(GONE);
    }


}
