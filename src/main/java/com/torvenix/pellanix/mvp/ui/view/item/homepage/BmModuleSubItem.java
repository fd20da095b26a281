/*
 * A single module tile that inflates an icon and a clickable container. It loads the icon from a
 * URL and lets the owning strip set the container's click listener.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.xiaoheihe.gamebox.R;

public class BmModuleSubItem extends LinearLayout {

    private View container;
    private ImageView iconView;


    public BmModuleSubItem(Context context) {
        super(context);
        initView();
    }
    public BmModuleSubItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmModuleSubItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ImageView getIcon(){
        return iconView;
    }
    private void initView() {
        inflate(getContext(), R.layout.bm_item_module_subitem, this);
        iconView = findViewById(R.id.id_iv_module_icon);
        container = findViewById(R.id.id_module_container);
    }

    /**
     * 设置大分类图标
     */
    public void setClassifyIcon(String url) {
        // An empty or null URL shows the color_f4f4f4 drawable directly without calling the image
        // loader. A real URL uses that same color as its loading placeholder.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderFacade.loadUrlWithPlaceholder(getContext(), url, iconView,R.color.color_f4f4f4);
        } else {
            iconView.setImageDrawable(getResources().getDrawable(R.color.color_f4f4f4));
        }

    }

    /**
     * 容器点击事件
     */
    public void setClassifyContainerOnClickLisenter(View.OnClickListener l) {
        // The listener goes on the inner container, not on this view, so taps outside the
        // container are not handled here.
        this.container.setOnClickListener(l);
    }

}
