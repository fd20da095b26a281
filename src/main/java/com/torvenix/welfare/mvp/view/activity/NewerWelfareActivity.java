/*
 * Shows a reward page for new users. On creation it binds the views, registers with EventBus and
 * asks the presenter for reward info, which comes back through showRewardInfo to fill a two-column
 * grid, the header text and a video cover. The receive button either closes the page or starts a
 * claim, and a claim needs a logged-in user; otherwise a login event is posted and the
 * LoginComplete subscriber resumes the claim. The claim is refused before the presenter call if a
 * flag file or a shared preference marks the device as already served, or if the device looks like
 * an emulator or is rooted. A success writes both markers and posts sticky events, while a failure
 * stores its text in message, which then blocks further presses.
 */
package com.torvenix.welfare.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.utils.AppStatsUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.basecommonres.base.BmBaseActivity;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.welfare.R;
import com.torvenix.welfare.adapter.WelfareQuanAdapter;
import com.torvenix.welfare.bean.RewardInfoBean;
import com.torvenix.welfare.mvp.contract.RewardContract;
import com.torvenix.welfare.mvp.presenter.RewardPresenterImpl;
import com.torvenix.welfare.navigation.DeviceIdProvider;
import com.torvenix.welfare.navigation.RootChecker;
import com.torvenix.welfare.navigation.SystemFlagFile;
import com.torvenix.welfare.navigation.VideoStateListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for the video controls and as the view side of the reward contract,
 * so presenter callbacks land in showRewardInfo, showError, showClaimError and onPayFinish.
 */
public class NewerWelfareActivity extends BmBaseActivity implements View.OnClickListener, RewardContract.RewardView {

    private BamenActionBar actionBar;
    private TextView topText;
    private TextView giftText;
    private TextView receiveButton;
    private TextView giftRecordText;
    private VideoView videoPlayer;
    private ImageView coverImage, playImage;
    private TextView replayText;
    private WelfareQuanAdapter quanAdapter;
    private RecyclerView quanList;
    /**
     * Comes from the launching intent. True means the page offers a claim; false means it only
     * informs, and the button then just closes the page.
     */
    private boolean isReceive = false;
    /**
     * Holds the last refusal or claim error text. Once it is non-empty, each later press of the
     * receive button only toasts it again. Nothing in this class clears it.
     */
    private String message = "";
    /**
     * Set only when showRewardInfo gets a non-null entity; until then, taps on the cover or the
     * play button play nothing.
     */
    private RewardInfoBean rewardInfo ;

    private RewardContract.RewardPresenter presenter;



    @Override
    public void initViews() {
        // The order matters, because initData and the listeners use the fields that findViews
        // assigns.
        findViews();
        bindListeners();
        initData();
    }

    private void initData() {
        Intent intent ;
        // Pairs with the unregister in onDestroy, and lets onEvent receive LoginComplete after a
        // login requested by the receive button.
        EventBus.getDefault().register(this);
        actionBar.setMiddleTitleAndColor("新用户专享","#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.icon_back);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        intent = getIntent();
        if(intent!=null){
            // A null intent or a missing extra both leave isReceive false.
            isReceive = intent.getBooleanExtra("isReceive", false);
        }
        // Claim mode hides the "already credited" banner and labels the button for claiming; info
        // mode shows the banner with an acknowledgement label.
        if(isReceive){
            giftText.setVisibility(View.GONE);
            receiveButton.setText("领取");
        }else{
            giftText.setVisibility(View.VISIBLE);
            receiveButton.setText("好的");
        }

        presenter = new RewardPresenterImpl(this,this);
        // The reply arrives later through showRewardInfo or showError.
        presenter.loadRewardInfo();
    }

    /***
     * 点击事件
     */
    @SuppressLint("CheckResult")
    private void bindListeners() {
        actionBar.getBackBtn().setOnClickListener(v -> NewerWelfareActivity.this.onBackClicked(v));
        // throttleFirst passes the first click and drops further clicks for two seconds, so a
        // double tap cannot send two claims.
        RxView.clicks(receiveButton)
                .throttleFirst(2, TimeUnit.SECONDS).subscribe(v -> NewerWelfareActivity.this.onReceiveClicked(v));
        videoPlayer.setOnClickListener(this);
        playImage.setOnClickListener(this);
        replayText.setOnClickListener(this);
        coverImage.setOnClickListener(this);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onReceiveClicked(Object v) throws Exception {

        // Flow in claim mode: a stored message only toasts; otherwise a logged-in user goes to
        // receiveReward, and a logged-out user triggers a login event.
        if(isReceive){
            if(TextUtils.isEmpty(message)){
                TCAgent.onEvent(this, "新用户专享页面", "领取福利");
                if(SystemUserCache.isLoginStatus() ){
                    receiveReward();
                }else{
                    // After a successful login, onEvent calls receiveReward, so the user does not
                    // have to press the button again.
                    EventBus.getDefault().post(new CommontEvent(4, "", this));
                }
            }else{
                ToastUtils.showToast(this, message);
            }

        }else{
            finish();
        }
    }

    private void receiveReward() {
        boolean isExclusive = (boolean) AppStatsUtils.getSpValue(this, "exclusiv_for_new_users", false);
        // Either marker written by onPayFinish is enough to refuse the claim. The checks run in
        // order (repeat claim, emulator, root), and the first one that matches sets message and
        // returns, which skips the later checks and the request.
        if(SystemFlagFile.flagExists() || isExclusive){
            message = "抱歉，已领设备无法重复领取";
            ToastUtils.showToast(this,message);
            return;
        }

        //检测设备信息
        if(RootChecker.getInstance().isEmulator(this)){
            TCAgent.onEvent(this, "新用户专享页面", "模拟器无法领取");
            message = "抱歉，模拟器无法领取";
            ToastUtils.showToast(this,message);
            return;
        }

        if(RootChecker.getInstance().isRooted()){
            TCAgent.onEvent(this, "新用户专享页面", "root设备无法领取");
            message = "抱歉，root设备无法领取";
            ToastUtils.showToast(this,message);
            return;
        }

        requestReward();
    }

    private void findViews() {
        actionBar = findViewById(R.id.id_bab_activity_actionBar);
        topText = findViewById(R.id.tv_top_text);
        receiveButton = findViewById(R.id.tv_receive);
        giftRecordText = findViewById(R.id.tv_gift_record);
        videoPlayer = findViewById(R.id.dk_player);
        coverImage = findViewById(R.id.img_gv_common_item_cover);
        playImage = findViewById(R.id.img_gv_common_item_play);
        replayText = findViewById(R.id.tv_replay);
        quanList = findViewById(R.id.rv_quan_list);
        giftText = findViewById(R.id.tv_gift_text);

        // The colour span runs from index 6 to the end, so the first six characters keep the
        // default colour and the rest of the sentence turns yellow.
        giftText.setText(buildTitleSpan());
        GridLayoutManager myGridLayoutManager = new GridLayoutManager(this, 2);
        quanList.setLayoutManager(myGridLayoutManager);
        // The adapter starts with null data and is filled by showRewardInfo.
        quanAdapter = new WelfareQuanAdapter(null);
        quanList.setAdapter(quanAdapter);
    }

    @SuppressLint("HardwareIds")
    private void requestReward() {
        // Gathers three device identifiers and passes them to the presenter in this order along
        // with the claim.
        String imei = DeviceUtils.getImei(this);
        String imsi = DeviceIdProvider.getDeviceId(this);
        String mac = DeviceUtils.getMacAddress(this);

        presenter.claimNewUserReward( imei,  imsi,  mac);
    }

    private SpannableString buildTitleSpan() {
        String text = "新人专享福利已自动发放到帐";
        SpannableString mSpannableString = new SpannableString(text);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8E71C")), 6, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return mSpannableString;
    }

    @Override
    protected void onResume() {
        super.onResume();



    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_newer_welfare;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        if(videoPlayer!=null){
            // Frees the player, then unregisters from EventBus to undo the registration made in
            // initData.
            videoPlayer.release();
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showRewardInfo(RewardInfoBean entity) {
        if(entity!=null){
            // The grid data is replaced first. A positive point value then inserts an extra tile
            // at position 0, so with point 50 the points tile comes before the coupons.
            quanAdapter.setNewData(entity.getGoodsInfos());
            this.rewardInfo = entity;
            ImageLoaderFacade.loadUrlWithPlaceholder(this, entity.getExplainVideoImgUrl(), coverImage,-1);
            int point = entity.getPoint();

            if(point >0){
                // %s on the int gives, for example, "+50" on the second line for point 50.
                topText.setText(String.format("免费领代金券\n+%s积分",point));
                giftRecordText.setText("积分可用于兑换红包\n代金券可用于平台内任意游戏内充值抵扣金额");
                // This tile is built locally rather than taken from the server list, and
                // setPointItem marks it so the adapter can tell it apart from coupons.
                RewardInfoBean.GoodsInfosBean pointInfo = new RewardInfoBean.GoodsInfosBean();
                pointInfo.setAmount(point);
                pointInfo.setName("积分");
                pointInfo.setPointItem(true);
                quanAdapter.addData(0,pointInfo);
            }else{
                // With zero or negative points there is no points tile and only the coupon
                // explanation is shown; topText keeps its layout text.
                giftRecordText.setText("代金券可用于平台内任意游戏内充值抵扣金额");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    @Override
    public void showError(int code, String message) {
        // Only shows the message, and leaves message unset so the user can still claim.
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onPayFinish() {
        ToastUtils.showToast(this,"领取成功");
        // These are the two markers that receiveReward checks, so after a success any later claim
        // on this device is refused before a request is sent.
        SystemFlagFile.createFlagFile();
        AppStatsUtils.putSpValue(this,"exclusiv_for_new_users",true);
        DialogHelper.showSpannableDialog(this, "恭喜,领取成功！", buildDialogMessage(), "好的",
                (dialog, which) -> NewerWelfareActivity.this.onDialogButtonClicked(dialog, which)).show();
        TCAgent.onEvent(this, "新用户专享页面", "第一种福利领取成功");
        // Sticky posts let subscribers that register later still receive these events.
        EventBus.getDefault().postSticky(new CommontEvent(5,""));
        EventBus.getDefault().postSticky(new CommontEvent(8));

    }

    private void onDialogButtonClicked(CommonDialog dialog, int which) {
        // Only a button value of 2 closes the page; any other value leaves it open.
        if (which == 2) {
            finish();
        }
    }

    private SpannableString buildDialogMessage() {
        String mes1 = "可前往我的页面-“积分”和“红包卡券”中查看。\n";
        String mes2 = "代金券可用于游戏内充值时抵扣金额;\n";
        String mes3 = "积分可用于兑换红包，红包可用于游戏内充值时抵扣金额。\n";
        String message =mes1+ mes2 + mes3;

        SpannableString mSpannableString = new SpannableString(message);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F67B29"));
        // Both spans start at the end of mes1 and run to the end of the message, so the first line
        // keeps the default style while the two explanation lines are orange and 12 units tall.
        // The true argument makes the size dip-based.
        mSpannableString.setSpan(foregroundColorSpan, mes1.length(), mes1.length() + mes2.length() + mes3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
        mSpannableString.setSpan(span, mes1.length(), mes1.length() + mes2.length()+ mes3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return mSpannableString;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("janus_test", "onActivityResult: newer ");
        // Forwards the result to the sharing SDK, which needs it to finish its own flows.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void showClaimError(int code, String message) {
        // Storing the error text makes later button presses show it instead of retrying.
        this.message = message;
        ToastUtils.showToast(this,message);
        // For this one code it also posts the same sticky event that a success posts.
        if (code == 20602015){
            EventBus.getDefault().postSticky(new CommontEvent(5,""));
        }
    }

    @Subscribe
    public void onEvent(LoginComplete complete){
        if(complete.complete){
            receiveReward();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cover and the play button both start the video, but only when the network is up and
        // reward info with its URL has arrived.
        if (id == R.id.img_gv_common_item_play || id == R.id.img_gv_common_item_cover) {
            if(!BmNetWorkUtils.isNetworkAvailable()){
                ToastUtils.showToast(this,"网断了，请检查网络");
                return;
            }
            if (videoPlayer != null) {
                if(rewardInfo!=null){
                    playVideo(rewardInfo.getExplainVideoUrl());
                }
            }
        } else if (id == R.id.tv_replay) {
            if (videoPlayer != null) {
                videoPlayer.replay(true);
            }
        } else if (id == R.id.dk_player) {
            // Tapping the player only pauses it; resuming goes through the cover, the play button
            // or replay.
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
        }
    }

    public void playVideo(String videoPath) {
        TCAgent.onEvent(this, "新用户专享页面", "播放视频");
        // A new listener is added on each call. The analytics event and the listener are
        // registered even when the URL is empty, but the player is started only for a non-empty
        // URL.
        videoPlayer.addOnVideoViewStateChangeListener(new VideoStateListener(this));
       if (!TextUtils.isEmpty(videoPath)) {
            videoPlayer.setUrl(videoPath);
            videoPlayer.start();
        }
    }

}
