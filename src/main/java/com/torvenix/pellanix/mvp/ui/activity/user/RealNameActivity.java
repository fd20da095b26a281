/*
 * Collects a name and ID card number, plus a phone number and SMS code unless the authentication
 * type is 2, and submits them for real-name verification through UserIdPresenter. initViews
 * creates the presenter first because the click handlers and requestUserInfo call into it. Results
 * return through the View2 callbacks. showUserId prefills the fields, a type 1 showDataEvent
 * starts the resend countdown, and showBindState publishes the outcome and on success records it
 * and finishes with RESULT_OK.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.entity.RealNameSuccess;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.events.DataObjectEvent;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.mvp.contract.BmUserIdContract;
import com.torvenix.pellanix.mvp.presenter.UserIdPresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.AppDataHelper;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.xiaoheihe.gamebox.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/RealNameActivity")
public class RealNameActivity extends BamenActivity implements BmUserIdContract.View2 {
    @BindView(R.id.id_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.et_user_name)
    EditText etUserName;

    @BindView(R.id.et_user_cardId)
    EditText etUserCardId;

    @BindView(R.id.et_user_phone)
    EditText etUserPhone;

    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    @BindView(R.id.button_submit)
    Button submit;

    @BindView(R.id.tv_real_type)
    TextView tvRealType;
    @BindView(R.id.linear_phone)
    LinearLayout linearPhone;

    private BmUserIdContract.Presenter presenter;

    private String phoneNumber;
    private String moduleCode;
    private int authenticationType;
    /**
     * 倒计时的秒数
     */
    private int countdownSeconds = 60;

    /**
     * Each message decrements countdownSeconds, shows the remaining seconds and disables the link,
     * then posts itself again one second later until the count hits 0, where it resets to 60 and
     * re-enables the link. Starting at 60, the first message shows 59s and the link unlocks about
     * 59 seconds later.
     */
    @SuppressLint("HandlerLeak")
    final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdownSeconds--;
            tvGetCode.setText(Html.fromHtml("<font color='#ff0000'>" + countdownSeconds + "s后" + "</font>" + "<font color='#000000'>重新获取</font>"));
            tvGetCode.setEnabled(false);
            if (countdownSeconds > 0) {
                Message message = countdownHandler.obtainMessage();
                countdownHandler.sendMessageDelayed(message, 1000);
            } else {
                //恢复状态
                countdownSeconds = 60;
                tvGetCode.setText(R.string.get_identifying_code);
                tvGetCode.setEnabled(true);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.real_name_activity;
    }

    @Override
    public void initViews() {
        presenter = new UserIdPresenter (this, this);
        initView();
        bindClickEvents();
        requestUserInfo();
    }

    private void initView() {
        moduleCode = getIntent().getStringExtra("moduleCode");
        // Gives -1 when the extra is absent, which matches neither branch below: the notice keeps
        // its layout text, the phone row stays visible, and submit still demands phone and code.
        authenticationType = getIntent().getIntExtra("authentication_type", -1);
        actionBar.setBackBtnResource(R.drawable.icon_back);
        actionBar.setMiddleTitleWithColorRes("实名认证", R.color.bm_color_black_000000);
        actionBar.getBackBtn().setOnClickListener(v -> onBackClicked(v));

        // The notice wording depends on whether moduleCode equals "common_real_name_type". In both
        // branches type 2 hides the phone row, matching submitRealName, which skips phone and code
        // only for type 2.
        if (TextUtils.equals("common_real_name_type", moduleCode)) {
            if (authenticationType == 1) {
                tvRealType.setText(" 根据国家相关规定，游戏用户需进行实名认证。\n认证时需本人实名手机号验证，否则无法通过验证。");
            } else if (authenticationType == 2) {
                tvRealType.setText("根据国家相关规定，游戏用户需进行实名认证。");
                linearPhone.setVisibility(View.GONE);
            }
        } else {
            if (authenticationType == 1) {
                tvRealType.setText("打赏和兑换需要进行身份核验。\n实名+手机号认证时需本人实名手机号验证，否则无法通过验证。");
            } else if (authenticationType == 2) {
                tvRealType.setText("打赏和兑换需要进行身份核验。");
                linearPhone.setVisibility(View.GONE);
            }
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * throttleFirst passes the first click of each window and drops the rest, so one code request
     * per second and one submission per two seconds at most. The returned subscriptions are not
     * kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    public void bindClickEvents() {
        // 获取验证码按钮点击事件
        RxView.clicks(tvGetCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::requestVerificationCode);
        // 提交按钮点击事件
        RxView.clicks(submit).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::submitRealName);
    }


    /**
     * 获取验证码
     */
    private void requestVerificationCode(Object v) throws Exception {
        phoneNumber = etUserPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(this, "手机号不能为空");
            return;
        }
        // The reply arrives in showDataEvent, which closes this dialog.
        presenter.requestBindInfo(phoneNumber);
        showCancelableDialog(resources.getString(R.string.loading));
    }

    /**
     * 实名接口
     */
    private void submitRealName(Object v) throws Exception {

        // 姓名信息
        String userName = etUserName.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(this, "请输入您的真实姓名");
            return;
        }

        // 身份证信息
        String cardId = etUserCardId.getText().toString();
        if (TextUtils.isEmpty(cardId)) {
            ToastUtils.showToast(this, "请输入身份证号");
            return;
        }

        // Stays empty for type 2, where phone and code are neither checked nor sent.
        String verificationCode = "";
        if (authenticationType != 2) {
            // 手机号码
            phoneNumber = etUserPhone.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.showToast(this, "手机号不能为空");
                return;
            }

            // 验证码
            verificationCode = etVerificationCode.getText().toString();
            if (TextUtils.isEmpty(verificationCode)) {
                ToastUtils.showToast(this, "验证码不能为空");
                return;
            }
        }

        // Shown only once every check has passed; showBindState closes it.
        showCancelableDialog(resources.getString(R.string.loading));
        // The base parameters come from RequestParamsUtils. The cached user token, the fixed
        // product code and the intent's moduleCode are added to them before requestAccount.
        Map<String, Object> params = RequestParamsUtils.buildParams(this);
        params.put("realName", userName);
        params.put("iDCardNumber", cardId);
        if (authenticationType != 2) {
            params.put("phone", phoneNumber);
            params.put("smsCaptcha", verificationCode);
        }
        params.put("token", SystemUserCache.loadUserCache().token);
        params.put("productCode", "xxbox");
        params.put("moduleCode", moduleCode);
        presenter.requestAccount(params);
    }


    /**
     * 请求结果事件
     */
    @Override
    public void showDataEvent(DataObjectEvent dataObjectEvent) {
        // Closes the dialog whatever the outcome. Only type 1 events go further: status 1 sends
        // the first countdown message at once and that message reschedules itself, while any other
        // status toasts the server message.
        dismissDialog();
        if (dataObjectEvent.type == 1) {
            if (dataObjectEvent.status == 1) {
                countdownHandler.sendMessage(countdownHandler.obtainMessage());
                ToastUtils.showToast(RealNameActivity.this, R.string.send_identifying_code_to_tel_success);
            } else {
                ToastUtils.showToast(this, dataObjectEvent.msg);
            }
        }
    }

    /**
     * 获取用户ID
     */
    public void requestUserInfo() {
        // Asks the presenter for the user's stored identity so showUserId can prefill the name and
        // ID card; called once from initViews.
        Map<String, Object> params = RequestParamsUtils.buildParams(this);
        params.put("token", SystemUserCache.loadUserCache().token);
        presenter.requestUserId(params);
    }

    /**
     * 实名认证的显示结果
     */
    @Override
    public void showBindState(boolean flag) {
        dismissDialog();
        // RealNameSuccess carries the flag and is posted on both success and failure, so
        // subscribers learn either outcome; the rest runs only on success.
        EventBus.getDefault().post(new RealNameSuccess(flag));
        if (flag) {
            // Success sets the "isAuthentication" cache entry and both SystemUserCache status
            // flags to 1 and syncs the user's phone. It also posts UpdateInfo before closing.
            CacheManager.getInstance(RealNameActivity.this).put("isAuthentication", String.valueOf(1));
            SystemUserCache.setRealNameAuthentication(1);
            SystemUserCache.setCommonRealNameStatus(1);
            AppDataHelper.syncUserPhone(RealNameActivity.this);
            ToastUtils.showToast(RealNameActivity.this, "认证成功");
            setResult(RESULT_OK, new Intent());
            EventBus.getDefault().post(new UpdateInfo());
            finish();
        }
    }

    /**
     * 显示获取到的用户身份信息
     */
    @Override
    public void showUserId(BmUserIDInfo userIdInfo) {
        // The fields keep their contents when the presenter returns nothing usable.
        if (!ObjectUtils.isEmpty(userIdInfo)) {
            etUserName.setText(userIdInfo.getRealName());
            etUserCardId.setText(userIdInfo.getIdCardNumber());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown message so the handler stops updating tvGetCode after
        // destruction.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
