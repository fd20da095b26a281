/*
 * Shows one app in a search recommendation list: initViews inflates the row layout and caches its
 * child views, and the caller then fills them through the setters. Most text setters ignore null
 * or empty input and keep whatever text the view already had, so a reused row can keep an older
 * value. The progress button is the download control. Status codes, text built from AppInfo and
 * click listeners all go to it, and getDownBtn hands it to callers.
 */
package com.torvenix.pellanix.mvp.ui.view.item.homepage;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.download.AppTag;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressButton;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.pellanix.widget.ratingbar.RatingBar;
import com.torvenix.downframework.android.model.DownloadView;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.StorageUtils;
import com.xiaoheihe.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BmSearchRecommendAppItem extends LinearLayout implements DownloadView {
    // 游戏类型
    private TextView gameTypeView;
    // 应用图标
    private ImageView appIconView;
    // 下载数字
    private TextView appNameView;
    private TextView downloadNumView;
    // 应用大小
    private TextView appSizeView;
    // 应用介绍
    private TextView appIntroView;
    // 下载进度条
    private BmDetailProgressButton downButton;
    // 应用标签
    private LinearLayout tagContainer;
    //应用中间自分割线隔开
    private View dividerView;
    private LinearLayout appInfoContainer;
    private TextView scoreView;
    private RatingBar ratingBar;
    private CircleImageView userIconView;
    private TextView fewCommentsView;

    public BmSearchRecommendAppItem(Context context) {
        super(context);
        initViews();
    }

    public BmSearchRecommendAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BmSearchRecommendAppItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to this view and returns this same
        // view, so the setTag at the end stores the item on itself.
        View view = inflate(getContext(), R.layout.bm_search_recommend_subitem, this);
        gameTypeView = (TextView) findViewById(R.id.id_tv_item_game_type);
        gameTypeView.setBackgroundResource(R.drawable.apptypebg);
        appIconView = (ImageView) findViewById(R.id.id_iv_item_app_icon);
        appNameView = (TextView) findViewById(R.id.id_tv_item_app_name);
        downloadNumView = (TextView) findViewById(R.id.id_tv_item_app_download_num);
        appSizeView = (TextView) findViewById(R.id.id_tv_item_app_size);
        appIntroView = (TextView) findViewById(R.id.id_tv_item_app_content);
        downButton = (BmDetailProgressButton) findViewById(R.id.id_bpb_item_down);
        tagContainer = (LinearLayout) findViewById(R.id.id_ll_item_app_flag_container);
        dividerView = findViewById(R.id.id_v_all_recylerviewDivider);
        appInfoContainer = findViewById(R.id.id_ll_item_app_appInfoContainer);
        scoreView = findViewById(R.id.id_tv_game_score);
        ratingBar = (RatingBar) findViewById(R.id.game_item_ratingbar);
        userIconView = findViewById(R.id.id_civ_item_user_icon);
        fewCommentsView = findViewById(R.id.tv_few_comments);
        view.setTag(this);
    }

    @Override
    public void setStatus2(int status) {

    }

    @Override
    public void setProgressBarVisibility(int visibility) {

    }

    /**
     * true shows the divider. false uses GONE, so the divider takes no space rather than leaving a
     * blank gap.
     */
    public void setDivider(boolean isVisibility) {
        if (isVisibility)
            dividerView.setVisibility(VISIBLE);
        else
            dividerView.setVisibility(GONE);
    }

    public BmDetailProgressButton getDownBtn() {
        return downButton;
    }

    /**
     * Passes the status code straight to the progress button, which decides what each code means.
     */
    public void setDownloadProgressStatus(int paramInt) {
        downButton.setStatus(paramInt);
    }

    /**
     * A null listener is ignored, so the button keeps any listener set before. setOnButtonListener
     * below does not make this check.
     */
    public void setClickedListener(OnClickListener paramOnClickListener) {
        if (paramOnClickListener != null)
            this.downButton.setOnClickListener(paramOnClickListener);
    }

    /**
     * The game type label and the user icon share a slot. This setter always hides the icon and
     * setUserIcon always hides the label, so whichever is called last decides what shows.
     */
    public void setGameType(String gameType) {
        if (!TextUtils.isEmpty(gameType)) {
            gameTypeView.setVisibility(VISIBLE);
            gameTypeView.setText(gameType);
        } else {
            gameTypeView.setVisibility(GONE);
        }
        userIconView.setVisibility(GONE);
    }

    /**
     * Only sets the text. Whether the score is visible is decided by setFewComments.
     */
    public void setAppScore(String s){
        if (!TextUtils.isEmpty(s)){
            scoreView.setText(s);
        }
    }



    /**
     * Forwards the rating unchanged to RatingBar.setStar, so any range handling is left to
     * RatingBar.
     */
    public void setRatingBar(float fl_rating){
        ratingBar.setStar(fl_rating);
    }

    /**
     * An empty URL hides the icon. Otherwise the image is loaded, the URL is stored under
     * R.id.usertag and the icon is shown. Either way the game type label is hidden afterwards.
     */
    public void setUserIcon(String url) {
        if (TextUtils.isEmpty(url) || url.equals(userIconView.getTag())) {
            userIconView.setVisibility(GONE);
        } else {
            ImageLoaderFacade.loadUrl(getContext(), url, userIconView);
            userIconView.setTag(R.id.usertag, url);
            userIconView.setVisibility(VISIBLE);
        }
        gameTypeView.setVisibility(GONE);
    }

    /**
     * Returns early for an empty URL and leaves the current image. Otherwise it loads through
     * ImageLoaderFacade.loadUrlRounded and records the URL under R.id.icontag_V.
     */
    public void setAppIcon(String url) {
        if (TextUtils.isEmpty(url) || url.equals(appIconView.getTag())) {
            return;
        }
        ImageLoaderFacade.loadUrlRounded(getContext(), url, appIconView);
        appIconView.setTag(R.id.icontag_V, url);
    }

    public ImageView getAppIcon() {
        return appIconView;
    }

    public void setAppName(String appName) {
        if (!TextUtils.isEmpty(appName))
            appNameView.setText(appName);
    }

    public void setDownCount(String downCount) {
        if (!TextUtils.isEmpty(downCount)) {
            downloadNumView.setText(downCount);
        }
    }

    public void setAppSize(String size) {
        if (!TextUtils.isEmpty(size)) {
            appSizeView.setText(size);
        }
    }

    /**
     * The intro is parsed with Html.fromHtml, so markup in the text becomes styling instead of
     * showing literally. Empty input hides the whole view.
     */
    public void setAppIntro(String appIntro) {
        if (!TextUtils.isEmpty(appIntro)) {
            appIntroView.setVisibility(VISIBLE);
            appIntroView.setText(Html.fromHtml(appIntro));
        } else {
            appIntroView.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the tag row from scratch on each call. With mustsize at 1 only the first tag is
     * shown, so three tags yield one tag view. flags is passed through to ViewUtils.createTagView.
     * A null or empty list hides the container.
     */
    public void setAppTags(List<AppTag> tags, int flags) {
        tagContainer.setVisibility(VISIBLE);
        tagContainer.removeAllViews();
        if (tags != null && tags.size() > 0) {
            int mustsize = 1;
            List<AppTag> coping = new ArrayList<>();
            if (tags.size() > mustsize) {
                coping.addAll(tags.subList(0, mustsize));
            } else {
                coping.addAll(tags);
            }
            for (int i = 0, size = coping.size(); i < size; i++) {
                AppTag appTag = coping.get(i);
                TextView tagView = ViewUtils.createTagView(getContext(), flags, appTag);
                tagContainer.addView(tagView);
            }
        } else {
            tagContainer.setVisibility(GONE);
        }
    }
    /**
     * The threshold is inclusive. Five or more comments show the star bar and the score. Fewer,
     * for example 4, hide both and show the few-comments label instead.
     */
    public void setFewComments(int num){
        if (num >= 5){
            fewCommentsView.setVisibility(GONE);
            ratingBar.setVisibility(VISIBLE);
            scoreView.setVisibility(VISIBLE);
        }else
        {
            fewCommentsView.setVisibility(VISIBLE);
            ratingBar.setVisibility(GONE);
            scoreView.setVisibility(GONE);
        }
    }

    /**
     * Both this method and showAppInfoDetails only make the info container visible. Nothing here
     * hides it again.
     */
    public void showAppInfo(){
        appInfoContainer.setVisibility(VISIBLE);
    }

    public void showAppInfoDetails(){
        appInfoContainer.setVisibility(VISIBLE);
    }

    public void formatProgress(double current, double total) {
        String.format("%s/%s", StorageUtils.formatSize(current), StorageUtils.formatSize(total));
    }

    /**
     * The download state text comes from AppInfo through the progress button's setText overload.
     */
    @Override
    public void bindAppInfo(AppInfo appInfo) {
        downButton.setText(appInfo);
    }

    /**
     * Unlike setClickedListener, this passes a null listener on to the button as is.
     */
    @Override
    public void setOnButtonListener(OnClickListener listener) {
        this.downButton.setOnClickListener(listener);
    }
}
