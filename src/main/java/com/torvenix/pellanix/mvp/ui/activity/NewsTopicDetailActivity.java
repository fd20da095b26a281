/*
 * Shows one news topic. The title extra goes to both the action bar and the header text, and
 * imgUrl is loaded into the header image. The topic's news list is hosted in fl_topic_news as a
 * fragment built from the dataId extra.
 */
package com.torvenix.pellanix.mvp.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.xiaoheihe.gamebox.R;

/**
 * 资讯专题详情: 专题封面和名称, 下面是该专题(dataId)的资讯列表
 */
public class NewsTopicDetailActivity extends BamenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_topic_detail;
    }

    @Override
    public void initViews() {
        String title = getIntent().getStringExtra("title");
        BamenActionBar actionBar = findViewById(R.id.action_bar);
        actionBar.setMiddleTitleAndColor(title, "#101A1E");
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_topic_title)).setText(title);
        ImageLoaderFacade.loadUrl(this, getIntent().getStringExtra("imgUrl"), (ImageView) findViewById(R.id.iv_topic_image));
        // After recreation the fragment manager restores the fragment itself, so adding it only
        // when the container is empty avoids a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_topic_news) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_topic_news, newsFragment(getIntent().getIntExtra("dataId", 0)))
                    .commit();
        }
    }

    /** The topic's news, the arguments HeadlinesItemFragment.newInstance gives it; made by name, as the fragment routes through DeepLinkRouter. */
    private Fragment newsFragment(int dataId) {
        Bundle args = new Bundle();
        args.putInt("dataId", dataId);
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(),
                "com.torvenix.pellanix.mvp.ui.fragment.home.HeadlinesItemFragment");
        // Arguments are set before the transaction attaches the fragment, so they are in place
        // when it reads them.
        fragment.setArguments(args);
        return fragment;
    }
}
