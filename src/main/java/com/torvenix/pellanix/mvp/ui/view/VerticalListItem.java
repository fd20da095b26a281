/*
 * Vertical LinearLayout that builds one row per news entry from bm_headlines_item, with a title, a
 * "tab · time" line and a rounded image. setData rebuilds all rows on each call. A tap on a row
 * reports a browse for the entry's id, then opens the web page route with a URL made from the
 * configured detail base URL and that id.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.util.AppDataHelper;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 首页资讯分类: 竖排的资讯条目, 点击进入正文
 */
public class VerticalListItem extends LinearLayout {

    public VerticalListItem(Context context) {
        this(context, null);
    }

    public VerticalListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Fills the parent's width and wraps its height; params given by the parent when this view
        // is added replace these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<BmHomeAppInfoEntity> list) {
        // Old rows are removed first, so repeated calls do not stack rows; an empty list leaves
        // the layout empty.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (BmHomeAppInfoEntity news : list) {
            // Inflated with this as parent but not attached, so LinearLayout params apply, and the
            // row is added explicitly below.
            View item = inflater.inflate(R.layout.bm_headlines_item, this, false);
            ((TextView) item.findViewById(R.id.tv_item_content)).setText(news.getTitle());
            ((TextView) item.findViewById(R.id.tv_item_time)).setText(String.format("%s · %s", news.getTabName(), news.getTimeStr()));
            // The 2 dp corner radius is converted to pixels with AutoSizeUtils.
            ImageLoaderFacade.loadUrlRoundedDefaultOpts(getContext(), news.getImgUrl(), (ImageView) item.findViewById(R.id.iv_image), AutoSizeUtils.dp2px(getContext(), 2));
            // The lambda captures this entry, so each row opens its own id.
            item.setOnClickListener(v -> openArticle(news.getId()));
            addView(item);
        }
    }

    /** Reports the read, then opens the article on the web page's route, as the welfare pages open theirs. */
    private void openArticle(int id) {
        AppDataHelper.reportBrowseData(getContext(), id);
        Bundle bundle = new Bundle();
        // The id is appended straight to the base URL, so a base "B" and id 42 give "B42". The
        // base must already end where the id belongs.
        bundle.putString("url", String.format("%s%d", BaseAppConfig.informationDetailUrl, id));
        ARouter.getInstance().build("/app/BmWebViewActivity").with(bundle).navigation(getContext());
    }
}
