/*
 * A classification cell with an icon and a name. The icon loads from a URL with a flat colour
 * placeholder, and clicks are routed to an inner container view.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.xiaoheihe.gamebox.R;

public class BmHeader1SubItem extends LinearLayout {

    private ImageView icon;
    private TextView name;
    private LinearLayout container;

    public BmHeader1SubItem(Context context) {
        super(context);
        initView();
    }

    public BmHeader1SubItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmHeader1SubItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getName() {
        return name;
    }

    private void initView() {
        // Inflated into this view itself; the three children are then looked up by id.
        inflate(getContext(), R.layout.bm_item_header1_subitem, this);
        icon = findViewById(R.id.id_iv_header_classifyIcon);
        name = findViewById(R.id.id_tv_header_classifyName);
        container = findViewById(R.id.id_ll_header1_classifyContainer);
    }

    public void setClassifyIcon(String classifyIcon) {
        if (!TextUtils.isEmpty(classifyIcon)) {
            // The color_f4f4f4 resource shows while the URL loads, through ImageLoaderFacade.
            ImageLoaderFacade.loadUrlWithPlaceholder(getContext(), classifyIcon, icon, R.color.color_f4f4f4);
        } else {
            // An empty URL sets the same colour directly, so the cell never shows a stale icon.
            icon.setImageDrawable(getResources().getDrawable(R.color.color_f4f4f4));
        }
    }

    public void setClassifyName(String classifyName) {
        // An empty name keeps the previous text.
        if (!TextUtils.isEmpty(classifyName)) {
            name.setText(classifyName);
        }
    }

    /**
     * 设置顶部分类点击事件
     */
    public void setClassifyContainerOnClickLisenter(OnClickListener listener) {
        // The listener goes on the inner container, not on this item view. Only touches that
        // container receives will trigger it.
        container.setOnClickListener(listener);
    }
}
