/*
 * Shows a list of news topics, binding each NewsSpecialBean into news_topic_view_item with its
 * name, a news count, creation time and a rounded thumbnail.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.GlideImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.home.NewsSpecialBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class BmNewsTopicAdapter extends BaseQuickAdapter {
    public BmNewsTopicAdapter(@Nullable List data) {
        super(R.layout.news_topic_view_item, data);
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to NewsSpecialBean, so any other item type throws ClassCastException.
        bindTopic(helper, (NewsSpecialBean) item);
    }

    @SuppressLint("DefaultLocale")
    protected void bindTopic(BaseViewHolder helper, NewsSpecialBean news) {
        helper.setText(R.id.tv_item_content, news.getName())
                .setText(R.id.tv_item_news_count, String.format("%d篇新闻", news.getNewsNum()))
                .setText(R.id.tv_item_time, news.getCreateTimeStr());
        // The thumbnail is given a 2dp corner radius, converted to pixels.
        GlideImageLoader.loadUrlRoundedDefaultOpts(mContext, news.getThumbnail(), helper.getView(R.id.tv_item_pic), AutoSizeUtils.dp2px(mContext, 2));
    }
}
