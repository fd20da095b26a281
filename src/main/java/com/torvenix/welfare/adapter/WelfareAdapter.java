/*
 * Binds each WelfareListBean into the item_welfare layout, setting its introduction text and
 * loading its icon URL into the background image. Every item must be a WelfareListBean, since
 * convert casts it.
 */
package com.torvenix.welfare.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.entity.WelfareListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.welfare.R;

import java.util.List;

public class WelfareAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindView(helper, (WelfareListBean) item);
    }

    public WelfareAdapter(@Nullable List data) {
        super(R.layout.item_welfare, data);
    }

    protected void bindView(BaseViewHolder helper, WelfareListBean data) {
        helper.setText(R.id.tv_welfare_item_content, data.getIntroduction());
        ImageView bgIv = helper.getView(R.id.iv_welfare_item_bg);
        // mContext is the context BaseQuickAdapter keeps; the colour resource is passed as the
        // placeholder.
        ImageLoaderFacade.loadUrlWithPlaceholder(mContext, data.getIcon(), bgIv, R.color.color_f4f4f4);
    }
}
