/*
 * Shows a list of image URLs as head icons. Each URL is loaded into the row's ImageView through
 * ImageLoaderFacade.loadUrlRounded, with the default avatar drawable passed alongside.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class HeadIconAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HeadIconAdapter(@Nullable List<String> data) {
        super(R.layout.item_header_icon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindHeadIcon(helper, item);
    }

    protected void bindHeadIcon(BaseViewHolder helper, String item) {
        // The loader receives mContext from the base adapter, which is set when view holders are
        // created, before any convert call.
        ImageLoaderFacade.loadUrlRounded(mContext, item,
                (ImageView) helper.getView(R.id.id_iv_item_headIcon_headIcon), 10, R.drawable.weidenglu_touxiang);
    }
}
