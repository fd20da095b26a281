/*
 * Binds each real-time info item to a headline row: the title, the column name and creation time
 * joined by a middle dot, and a thumbnail with 2 dp rounded corners.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 头条资讯列表: 标题, "栏目 · 时间", 缩略图
 */
public class BmHomeHeadlinesAdapter extends BaseQuickAdapter<RealTimeInfoBean, BaseViewHolder> {

    public BmHomeHeadlinesAdapter(@Nullable List<RealTimeInfoBean> data) {
        super(R.layout.bm_headlines_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RealTimeInfoBean item) {
        // E.g. column "News" with time "10:30" shows "News · 10:30"; %s prints a null value as the
        // text null.
        helper.setText(R.id.tv_item_content, item.getTitle())
                .setText(R.id.tv_item_time, String.format("%s · %s", item.getColumnName(), item.getCreateTimeStr()));
        ImageLoaderFacade.loadUrlRoundedDefaultOpts(mContext, item.getThumbnail(), helper.getView(R.id.iv_image), AutoSizeUtils.dp2px(mContext, 2));
    }
}
