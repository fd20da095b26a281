package com.torvenix.pellanix.mvp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.course.RedPointEvent;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.http.BamenMessageClient;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MessageCenterActivity;
import com.torvenix.pellanix.mvp.ui.activity.search.BmSearchActivity;
import com.torvenix.welfare.R;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页头部的搜索区域
 */


public class BmHomepageSearchView extends RelativeLayout {
    @BindView(com.xiaoheihe.gamebox.R.id.id_ll_search_search)
    TextView idLlSearchSearch;

    @BindView(com.xiaoheihe.gamebox.R.id.id_iv_search_download)
    ImageView idIvSearchDownload;
    @BindView(R.id.bottom_line)
    View bottomLine;

    @BindView(com.xiaoheihe.gamebox.R.id.id_view_search_background)
    View idViewSearchBackground;
    @BindView(com.xiaoheihe.gamebox.R.id.ll_search_view)
    LinearLayout ll_search_view;
    @BindView(com.xiaoheihe.gamebox.R.id.icon_home_news)
    ImageView iconHomeNews;
    @BindView(com.xiaoheihe.gamebox.R.id.id_tv_message_center_updateCount)
    TextView id_iv_message_center_updateCount;
    @BindView(R.id.id_iv_have_download)
    ImageView idIvHaveDownload;

    /**
     * Stays null until loadHotWords finds a non-empty cached list. The search click passes it to
     * the search screen unchanged.
     */
    private Context context;
    private String hintText;


    public BmHomepageSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindViews();
    }

    public BmHomepageSearchView(Context context) {
        super(context);
        this.context = context;
        bindViews();
    }

    public BmHomepageSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindViews();
    }

    @SuppressLint("SetTextI18n")
    private void bindViews() {
        ButterKnife.bind(this, inflate(getContext(), com.xiaoheihe.gamebox.R.layout.bm_view_homepage_search, this));
    }


    /**
     * 先从缓存里取出关键词，再随机取出
     */
    public void loadHotWords() {
        Random random = new Random();
        // A missing or empty "hot_words" entry leaves the current hint in place.
        if (!TextUtils.isEmpty(CacheManager.getCache(context).getString("hot_words"))) {
            Type type = new TypeToken<List<HotWordsInfo>>() {
            }.getType();
            // A malformed cached value makes Gson throw here, and nothing in this method catches
            // it.
            List<HotWordsInfo> hotWordsInfoList = new Gson().fromJson(CacheManager.getCache(context).getString("hot_words"), type);
            if (hotWordsInfoList != null && hotWordsInfoList.size() > 0) {
                // nextInt(size) returns 0 to size-1, so a list of 5 words picks an index from 0 to
                // 4.
                hintText = hotWordsInfoList.get(random.nextInt(hotWordsInfoList.size())).getWord();
                idLlSearchSearch.setHint(hintText);
            }
        }
    }

    /**
     * 查询未读消息数量，结果以 RedPointEvent 发给订阅的页面；未登录时不查询
     */
    public void queryRedPointCount() {
        if (!SystemUserCache.isLoginStatus()) {
            return;
        }
        BamenMessageClient.getInstance().getUnReadMessageCount(SystemUserCache.loadUserCache().userId)
                .enqueue(new Callback<UnReadMessageCountEntity>() {
                    @Override
                    public void onResponse(Call<UnReadMessageCountEntity> call, Response<UnReadMessageCountEntity> response) {
                        if (response.body() != null && response.body().getStatus() == 1) {
                            EventBus.getDefault().post(new RedPointEvent(true, response.body().getContent()));
                        }
                    }

                    @Override
                    public void onFailure(Call<UnReadMessageCountEntity> call, Throwable t) {
                    }
                });
    }

    public TextView getMsgCountVeiw() {
        return id_iv_message_center_updateCount;
    }

    public View getBgView() {
        return idViewSearchBackground;
    }

    public ImageView getIdIvSearchDownload() {
        return idIvSearchDownload;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public View getSearchLL() {
        return ll_search_view;
    }

    public ImageView getIconHomeNews() {
        return iconHomeNews;
    }


    /**
     * Unlike the title view, no share-mode flag gates showing the indicator here.
     */
    public void setHasDownload(boolean hasDownload) {
        if (hasDownload) {
            idIvHaveDownload.setVisibility(VISIBLE);
        } else {
            idIvHaveDownload.setVisibility(GONE);
        }
    }


    /**
     * Three ids share this handler, and their clicks arrive through the generated binding.
     */
    @OnClick({com.xiaoheihe.gamebox.R.id.id_iv_search_download,  com.xiaoheihe.gamebox.R.id.icon_home_news,com.xiaoheihe.gamebox.R.id.id_ll_search_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.xiaoheihe.gamebox.R.id.id_iv_search_download:
                TCAgent.onEvent(getContext(), "顶部点击", "下载管理器");
                getContext().startActivity(new Intent(getContext(), DownloadManagerActivity.class));
                break;

            case com.xiaoheihe.gamebox.R.id.icon_home_news:
                // The message center opens only when checkLoginStatus returns true. The event is
                // logged only after the screen has started.
                if (!SystemUserCache.checkLoginStatus()) {
                    return;
                }
                getContext().startActivity(new Intent(getContext(), MessageCenterActivity.class));
                TCAgent.onEvent(getContext(), "顶部点击", "消息");
                break;
            case com.xiaoheihe.gamebox.R.id.id_ll_search_search:
                TCAgent.onEvent(getContext(), "顶部点击", "搜索框搜索");
                // Passes the hot word last set as the hint, or null if none was loaded.
                getContext().startActivity(new Intent(getContext(), BmSearchActivity.class).putExtra("hintString", hintText));
                break;
            default:
                break;
        }
    }
}
