/*
 * A LinearLayout that shows a notice block on a details screen. Every constructor inflates
 * bm_details_notice into itself and keeps its title, body text, details icon and divider. The body
 * and the icon are shown or removed through setters that switch between VISIBLE and GONE. The
 * title and divider are handed out as they are, for callers to configure.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaoheihe.gamebox.R;

public class BmDetailsNoticeViewHolder extends LinearLayout {

    private TextView tvNoticeTitle;
    private TextView tvNotice;
    private ImageView ivNoticeDetails;
    private View viewLine;

    public BmDetailsNoticeViewHolder(Context context) {
        super(context);
        initView();
    }

    public BmDetailsNoticeViewHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmDetailsNoticeViewHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bm_details_notice, this);
        tvNoticeTitle = findViewById(R.id.tv_notice_title);
        tvNotice = findViewById(R.id.tv_notice);
        ivNoticeDetails = findViewById(R.id.iv_notice_details);
        viewLine = findViewById(R.id.view_line);
    }

    public TextView getTvNoticeTitle() {
        return tvNoticeTitle;
    }

    /**
     * 设置详情内容
     *
     * @param info
     */
    public void setTvNotice(String info) {
        // Null and empty strings both hide the body with GONE, so it takes no space. Its previous
        // text stays set but unseen.
        if (!TextUtils.isEmpty(info)) {
            tvNotice.setText(info);
            tvNotice.setVisibility(VISIBLE);
        } else {
            tvNotice.setVisibility(GONE);
        }

    }

    /**
     * 详情icon显示
     *
     * @param visible
     */
    public void setDetailsIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon also gives up its space in the layout.
        if (visible) {
            ivNoticeDetails.setVisibility(VISIBLE);
        } else {
            ivNoticeDetails.setVisibility(GONE);
        }
    }

    public View getViewLine() {
        return viewLine;
    }
}
