/*
 * Binds each topic entity to one horizontal topic card: title, article count, and a cover loaded
 * with corners rounded by 4 dp.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 首页资讯专题(横向): 封面, 专题名, 文章数
 */
public class BmHeadLineListAdapter extends BaseQuickAdapter<BmHomeAppInfoEntity, BaseViewHolder> {

    public BmHeadLineListAdapter(@Nullable List<BmHomeAppInfoEntity> data) {
        super(R.layout.bm_item_headline_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BmHomeAppInfoEntity item) {
        // %d needs an integer article count, e.g. 12 gives "12篇"; a non-integer value would make
        // String.format throw.
        helper.setText(R.id.tv_topic_title, item.getTitle())
                .setText(R.id.tv_topic_count, String.format("%d篇", item.getArticleSize()));
        // The radius is turned from dp into pixels for this screen before loading.
        ImageLoaderFacade.loadUrlRoundedDefaultOpts(mContext, item.getImgUrl(), helper.getView(R.id.iv_topic_image), AutoSizeUtils.dp2px(mContext, 4));
    }
}
