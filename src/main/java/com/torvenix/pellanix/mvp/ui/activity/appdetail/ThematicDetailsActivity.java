/*
 * Shows a topic page: a header with image, title, text and score, and below it a pager with a game
 * list and a comments page. initViews fills the header from the intent extras and builds the two
 * fragments with matching titles. It then ties the MagicIndicator tabs to the ViewPager and asks
 * for the score. The score arrives later in onCommentScoreLoaded, which is why its TextView is
 * kept in a field.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.ViewPagerHelper;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.pellanix.data.appshare.ThematicDetailsInfo;
import com.torvenix.pellanix.data.model.appinfo.CommentScore;
import com.torvenix.pellanix.mvp.contract.CommentScoreContract;
import com.torvenix.pellanix.mvp.presenter.CommentDetailsPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.SectionsPagerAdapter;
import com.torvenix.pellanix.mvp.ui.fragment.appdetail.ThematicCommentFragment;
import com.xiaoheihe.gamebox.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 专题详情: 头图, 简介和评分, 下面分 "游戏" 和 "评论" 两页
 */
public class ThematicDetailsActivity extends BamenActivity implements CommentScoreContract.CommentScoreCallback {

    /**
     * Kept because the score arrives in a callback after initViews has finished.
     */
    private TextView scoreText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_thematic_details;
    }

    @Override
    public void initViews() {
        // Two ids are used: jump_common_list_detaid feeds the game list, and details_id feeds the
        // comments and the score. A missing extra gives 0.
        int dataId = getIntent().getIntExtra("jump_common_list_detaid", 0);
        int detailsId = getIntent().getIntExtra("details_id", 0);
        BamenActionBar actionBar = findViewById(R.id.action_bar);
        actionBar.setMiddleTitleAndColor(getIntent().getStringExtra("title"), "#101A1E");
        actionBar.getBackBtn().setOnClickListener(v -> finish());
        ImageLoaderFacade.loadUrl(this, getIntent().getStringExtra("imageurl"), (ImageView) findViewById(R.id.iv_thematic_icon));
        ((TextView) findViewById(R.id.tv_thematic_content)).setText(getIntent().getStringExtra("tdCodeName"));
        scoreText = findViewById(R.id.tv_thematic_score);

        // Titles and fragments share one order, 0 for the games and 1 for the comments. A tab's
        // index also selects the page, so the two lists must stay aligned.
        List<String> titles = Arrays.asList(getString(R.string.news_thematic_games), getString(R.string.news_thematic_comments));
        List<Fragment> fragments = Arrays.asList(gameFragment(dataId), ThematicCommentFragment.newInstance(detailsId));
        ViewPager pager = findViewById(R.id.vp_thematic);
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        pager.setAdapter(pagerAdapter);
        MagicIndicator indicator = findViewById(R.id.mi_thematic);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, so a page added without a title gets no tab.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(titles.get(index));
                title.setNormalColor(ContextCompat.getColor(context, R.color.base_text_gray));
                title.setSelectedColor(ContextCompat.getColor(context, R.color.base_text_dark));
                // Tapping a title moves the pager to that page; bind below handles the other
                // direction, from swipes to tabs.
                title.setOnClickListener(v -> pager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setColors(ContextCompat.getColor(context, R.color.main_color));
                return line;
            }
        });
        indicator.setNavigator(navigator);
        // Keeps the tab highlight and the underline in step as the pager is swiped or scrolled.
        ViewPagerHelper.bind(indicator, pager);

        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        // targetId is details_id, the same id the comments fragment receives.
        params.put("targetId", detailsId);
        // The presenter is not kept here; its result reaches this activity through
        // CommentScoreCallback.
        new CommentDetailsPresenter(this).showCommentScore(params);
    }

    /** The game list of the topic, the arguments ThematicGameFragment.newInstance gives it; made by name, as the fragment routes through DeepLinkRouter. */
    private Fragment gameFragment(int dataId) {
        // The id goes in through arguments because the fragment is built by class name with no
        // constructor arguments.
        Bundle args = new Bundle();
        args.putInt("dataId", dataId);
        // Creating the fragment from this class name throws if the class cannot be found or built,
        // and then the screen fails to open.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(),
                "com.torvenix.pellanix.mvp.ui.fragment.appdetail.ThematicGameFragment");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onThematicDetailsLoaded(ThematicDetailsInfo details) {
    }

    @Override
    public void onCommentScoreLoaded(CommentScore commentScore) {
        // A null score leaves the score text as the layout has it.
        if (commentScore != null) {
            // news_thematic_score takes getTotalScore first and getTotal second.
            scoreText.setText(getString(R.string.news_thematic_score, commentScore.getTotalScore(), commentScore.getTotal()));
        }
    }
}
