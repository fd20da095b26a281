/*
 * Shows one entry of a permission-check help and recommendation list: a flag label, an image, a
 * title and a cover image that can be toggled. initView inflates the layout and looks up all four
 * children once. Every setter checks its view for null, so a missing id is skipped instead of
 * throwing.
 */
package com.torvenix.pellanix.mvp.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.xiaoheihe.gamebox.R;

public class BmPermissionCheckHelpAndRecommendItem extends RelativeLayout {

    public BmPermissionCheckHelpAndRecommendItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BmPermissionCheckHelpAndRecommendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BmPermissionCheckHelpAndRecommendItem(Context context) {
        super(context);
        initView(context);
    }

    private TextView tvFlag;
    private ImageView ivMianXiuGai;
    private ImageView ivImg;
    private TextView tvTitle;

    private void initView(Context context) {
        inflate(context, R.layout.item_permission_check_help_and_recommend, this);
        tvFlag = (TextView) findViewById(R.id.tv_itemHelpAndRecommend_flag);
        ivMianXiuGai = (ImageView) findViewById(R.id.iv_itemHelpAndRecommend_mianXiuGai);
        ivImg = (ImageView) findViewById(R.id.iv_itemHelpAndRecommend_img);
        tvTitle = (TextView) findViewById(R.id.tv_itemHelpAndRecommend_txt);
    }
    /**
     * 设置标志的背景和文字，needVisible 为 false 时隐藏标志
     */
    public void setFlag(@DrawableRes int bg, String flag, boolean needVisible) {
        // When hidden, only the visibility changes, so the previous background and text stay for
        // the next time it is shown.
        if (tvFlag != null) {
            if (needVisible) {
                tvFlag.setVisibility(View.VISIBLE);
                tvFlag.setBackgroundResource(bg);
                tvFlag.setText(flag);
            } else {
                tvFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The drawable is applied as a background, not as the image source.
     */
    public void setImg(@DrawableRes int img) {
        if (ivImg != null) {
            ivImg.setBackgroundResource(img);
        }
    }

    /**
     * Exposes the image view for changes beyond setImg. It is null if the layout has no such id.
     */
    public ImageView getImg() {
        return ivImg;
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Hiding uses GONE, so the cover also gives up its layout space.
     */
    public void setCoverVisible(boolean needVisible) {
        if (ivMianXiuGai != null) {
            if (needVisible) {
                ivMianXiuGai.setVisibility(View.VISIBLE);
            } else {
                ivMianXiuGai.setVisibility(View.GONE);
            }

        }
    }
}
