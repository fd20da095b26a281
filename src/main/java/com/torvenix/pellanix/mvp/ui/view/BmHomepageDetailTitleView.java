package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.pellanix.mvp.ui.activity.search.BmSearchActivity;
import com.torvenix.welfare.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.Random;

/**
 * 应用详情界面的标题栏
 */
public class BmHomepageDetailTitleView extends RelativeLayout {
    @BindView(R.id.id_ib_view_actionBar_back)
    ImageButton backBtn;
    @BindView(R.id.id_tv_view_actionBar_middleTitle)
    TextView middleTitle;
    @BindView(com.xiaoheihe.gamebox.R.id.id_iv_search_download)
    ImageView idIvSearchDownload;
    @BindView(com.xiaoheihe.gamebox.R.id.id_iv_search)
    ImageView idIvSearch;
    @BindView(R.id.id_iv_have_download)
    ImageView idIvHaveDownload;
    /**
     * 随机出现的搜索词
     */
    private String[] hintWords = new String[]{"僵尸", "奥特曼", "火柴人", "三国", "西游", "神奇宝贝"};
    @BindView(com.xiaoheihe.gamebox.R.id.rl_details_title_bg)
    RelativeLayout detailsTitleBg;

    @BindView(com.xiaoheihe.gamebox.R.id.id_tv_wantShare)
    TextView wantShare;

    /**
     * Cleared by getWantShare and never set back. Once it is false, setHasDownload can only hide
     * the downloaded indicator.
     */
    private boolean downloadAllowed = true;

    public View getDetalisTitleBg() {
        return detailsTitleBg;
    }

    public BmHomepageDetailTitleView(Context context) {
        super(context);
        bindViews();
    }

    public BmHomepageDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public BmHomepageDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        ButterKnife.bind(this, inflate(getContext(), com.xiaoheihe.gamebox.R.layout.bm_view_appdetail_title, this));
    }

    /**
     * Switches the bar into share mode by hiding both download icons and showing the share text.
     * After this call, a later setHasDownload(true) keeps the indicator hidden.
     */
    public void getWantShare() {
        downloadAllowed = false;
        idIvSearchDownload.setVisibility(GONE);
        idIvHaveDownload.setVisibility(GONE);

        wantShare.setVisibility(VISIBLE);
    }

    public TextView getTextSahre(){
        return wantShare;
    }

    /**
     * A resId of 0 hides the button with INVISIBLE, so it still takes up its space in the layout.
     */
    public void setBackBtnResource(@DrawableRes int resId) {
        if (resId != 0) {
            backBtn.setVisibility(VISIBLE);
            backBtn.setImageResource(resId);

        } else {
            backBtn.setVisibility(INVISIBLE);
        }
    }

    /**
     * fontColor must be a color resource id, because it is resolved through
     * ContextCompat.getColor. An empty title hides the text but keeps its space.
     */
    public void setMiddleTitle(String title, int fontColor) {
        if (!TextUtils.isEmpty(title)) {
            middleTitle.setText(title);
            middleTitle.setTextColor(ContextCompat.getColor(getContext(), fontColor));
            middleTitle.setVisibility(VISIBLE);
        } else {
            middleTitle.setVisibility(INVISIBLE);
        }
    }


    /**
     * Showing the indicator requires downloadAllowed, while hiding it always applies.
     */
    public void setHasDownload(boolean hasDownload) {
        if (hasDownload) {
            if (downloadAllowed)
                idIvHaveDownload.setVisibility(VISIBLE);
        } else {
            idIvHaveDownload.setVisibility(GONE);
        }
    }

    public void setModSearch(boolean fromModManager) {
        if (fromModManager) {
            idIvSearch.setVisibility(VISIBLE);
        } else {
            idIvSearch.setVisibility(GONE);
        }
    }

    public ImageButton getBackBtn() {

        return backBtn;
    }


    /**
     * Clicks arrive through the generated binding class, and the view id picks which screen to
     * open.
     */
    @OnClick({com.xiaoheihe.gamebox.R.id.id_iv_search_download, com.xiaoheihe.gamebox.R.id.id_iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.xiaoheihe.gamebox.R.id.id_iv_search_download:
                getContext().startActivity(new Intent(getContext(), DownloadManagerActivity.class));
                break;
            case com.xiaoheihe.gamebox.R.id.id_iv_search:
                TCAgent.onEvent(getContext(), "MOD管理器-搜索", "搜索框搜索");
                getContext().startActivity(new Intent(getContext(), BmSearchActivity.class).putExtra("hintString", getRandomHint()));
                break;
        }
    }

    /**
     * The bound 6 must match hintWords.length. A smaller array throws, and a larger one never
     * picks its extra words.
     */
    public String getRandomHint() {
        Random random = new Random();
        int index = random.nextInt(6);
        return hintWords[index];

    }
}
