package com.torvenix.pellanix.mvp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.util.ViewUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *  应用详情的头部
 *
 */
public class BmHomepageDetailHeaderView extends RelativeLayout {


    /**
     * Values accepted by setApplyReback: ACTION_APPLY shows the apply button, ACTION_AUTO shows
     * the auto-rebate label, and ACTION_NONE or any other value hides both.
     */
    public static final int ACTION_APPLY =0;
    public static final int ACTION_AUTO=1;
    public static final int ACTION_NONE=2;
    private BmRoundCardImageView iconView;
    private TextView appNameView;
    private TextView downCountView;
    private TextView appSizeView;
    private Context context;

    private TextView shareStatusView;
    private TextView discountView;
    private TextView autoRebackView;
    private FlowLineLayout keywordLayout;
    /**
     * 申请返利
     */
    private TextView applyRebackView;



    public BmHomepageDetailHeaderView(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    public BmHomepageDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    public BmHomepageDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews();
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        inflate(getContext(), R.layout.bm_view_homepage_detail_head_title, this);
        iconView = findViewById(R.id.id_iv_homepageDetail_headerView_icon);
        appNameView = findViewById(R.id.id_iv_homepageDetail_headerView_appName);
        downCountView = findViewById(R.id.id_iv_homepageDetail_headerView_downCount);
        appSizeView = findViewById(R.id.id_iv_homepageDetail_headerView_appSize);
        shareStatusView = findViewById(R.id.txt_share_status);
        discountView = findViewById(R.id.tv_appDetail_discount);
        keywordLayout = findViewById(R.id.tv_appDetail_appkeyWord_rlt);
        applyRebackView = findViewById(R.id.tv_apply_reback);
        autoRebackView = findViewById(R.id.tv_auto_reback);

        // throttleFirst passes the first event and drops any further ones within the next second,
        // so rapid taps reach onApplyRebackRequested once per second at most.
        RxView.clicks(applyRebackView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onApplyRebackRequested);
    }

    /**
     * Does nothing unless checkLoginStatus returns true. The analytics event records whatever text
     * appNameView holds at that moment.
     */
    private void onApplyRebackRequested(Object obj){
        if(!SystemUserCache.checkLoginStatus())return;
        if (getContext()!=null){
                getContext().startActivity(new Intent(getContext(), RebateActivity.class));
                TCAgent.onEvent(getContext(),"应用详情-申请返利",appNameView.getText().toString());
        }
    }


    /**
     * An empty or null iconUrl keeps the current icon, but the corner tags are set on every call
     * with the list as given.
     */
    public void setIconAndTags(String iconUrl,List<AppCornerMarkEntity> iconCorner){
        if (!TextUtils.isEmpty(iconUrl)){
            iconView.setIconCenterCrop(iconUrl);
        }
        iconView.setTagImage(iconCorner);
    }


    /**
     * Names longer than 13 characters get 16sp and shorter ones 18sp. For example, a 14-character
     * name gets 16sp and a 13-character name gets 18sp. An empty or null name changes nothing.
     */
    public void setAppName(String appName){
        if (!TextUtils.isEmpty(appName)){
            if (appName.length()>13) {
                appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
            }else{
                appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f);
            }
            appNameView.setText(appName);

        }
    }

    /**
     * An empty or null value keeps the previous text.
     */
    public void setDownCount(String downCount){
        if (!TextUtils.isEmpty(downCount)){
            downCountView.setText(downCount);
        }
    }

    public void setAppSize(String appSize){
        if(!TextUtils.isEmpty(appSize)){
            appSizeView.setText(appSize);
        }
    }

    /**
     * Appends the discount unit, so "8.5" is shown as "8.5折". The view is only ever made visible
     * here, and an empty value leaves its visibility unchanged.
     */
    @SuppressLint("SetTextI18n")
    public void setAppDiscount(String appDiscount){
        if (!TextUtils.isEmpty(appDiscount)){
            discountView.setVisibility(VISIBLE);
            discountView.setText(appDiscount+"折");
        }
    }

    /**
     * Each branch hides the other view, so at most one rebate view is visible after the call. The
     * auto label's click listener is set again on every call; the apply button keeps the throttled,
     * login-checked binding made in the constructor.
     */
    public void setApplyReback(int applyReback){
        if (applyReback==ACTION_AUTO){
            applyRebackView.setVisibility(GONE);
            autoRebackView.setVisibility(VISIBLE);
            autoRebackView.setOnClickListener(this::onAutoRebackClick);
        }else if (applyReback==ACTION_APPLY){
            autoRebackView.setVisibility(GONE);
            applyRebackView.setVisibility(VISIBLE);
        }else{
            applyRebackView.setVisibility(GONE);
            autoRebackView.setVisibility(GONE);
        }
    }

    private void onAutoRebackClick(View view){
        DialogHelper.showAccountDialog(context, "自动返利", "游戏为自动返利，游戏内直接发放，无需申请",null).show();
        TCAgent.onEvent(getContext(),"应用详情-自动返利",appNameView.getText().toString());
    }


    /**
     * Always shows the layout and replaces any earlier keywords. An empty list leaves the layout
     * visible but empty, and a null list throws at size().
     */
    public void setKeywords(List<AppKeywordsEntity> keywordsList){
        keywordLayout.setVisibility(VISIBLE);
        keywordLayout.removeAllViews();
        TextView flowTextView;
        for (int i = 0; i < keywordsList.size(); i++) {
            flowTextView = ViewUtils.createKeywordView(getContext(),keywordsList.get(i));
            // Child ids run from 1 to n in list order, so three keywords get ids 1, 2 and 3.
            flowTextView.setId(i+1);
            keywordLayout.addView(flowTextView);
        }
    }


}
