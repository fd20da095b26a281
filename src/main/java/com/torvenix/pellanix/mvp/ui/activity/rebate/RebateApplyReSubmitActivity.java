/*
 * Lets a user correct and resubmit an earlier rebate application identified by the
 * "rebate_application_id" intent extra. initViews binds the form, routes every click to onClick
 * and, when the id is present, asks the GameInfoPresenter for the stored record. showRecordGame
 * then fills the read-only labels, pre-fills the inputs and records whether a role ID and a
 * contact are required. submitApplication checks those rules, shows a loading dialog and sends the
 * edited fields. showRecordMessage finishes with RESULT_OK on success or shows the server message,
 * and the help icons open small popups through showTipPopup.
 */
package com.torvenix.pellanix.mvp.ui.activity.rebate;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.model.Message;
import com.torvenix.pellanix.data.model.rebate.RebateApplyGameInfosBean;
import com.torvenix.pellanix.data.model.rebate.RebateRecordGameInfosBean;
import com.torvenix.pellanix.mvp.contract.RebateMessageContract;
import com.torvenix.pellanix.mvp.presenter.GameInfoPresenter;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.gamebox.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class RebateApplyReSubmitActivity extends BamenActivity implements View.OnClickListener, RebateMessageContract.View2 {
    TextView title;
    ImageView backButton;

    TextView gameNameView;
    TextView subAccountView;
    TextView rebateTimeView;
    TextView rebateAmountView;

    ImageView amountHelpIcon;
    ImageView roleNameHelpIcon;

    EditText roleNameInput;
    EditText roleIdInput;
    EditText serviceNameInput;
    EditText contactInput;

    Button submitButton;

    RelativeLayout roleIdContainer;
    View dividerView;
    /**
     * Holds the last record passed to showRecordGame and stays null until then, which keeps the
     * game-detail link inactive in onClick.
     */
    RebateRecordGameInfosBean.ContentBean rebateInfo;

    private RebateMessageContract.Presenter presenter;

    /**
     * -1 means the extra was missing: nothing is loaded then, and a submit still sends -1 as
     * rebateApplicationId.
     */
    private int applicationId;

    /**
     * Set from the loaded application; when true, submitApplication rejects an empty contact
     * field.
     */
    private boolean contactRequired = false;

    /**
     * Starts at 1, so the role ID is required until loaded app detail says otherwise. A value of 0
     * hides the role-ID row, and only exactly 1 makes the field mandatory.
     */
    private int roleIdRequired = 1;

    EditText rewardInput;//道具奖励
    TextView rewardRemarkView;//前往游戏详情
    ImageView rewardHelpIcon;//道具奖励提示
    TextView guideView;//返利指南
    ImageView timeHelpIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rebate_apply_submit;
    }

    @Override
    public void initViews() {
        title = findViewById(R.id.tv_rebate_title);
        backButton = findViewById(R.id.iv_rebate_back);
        gameNameView = findViewById(R.id.tv_game_name);
        subAccountView = findViewById(R.id.tv_sub_account_name);
        rebateTimeView = findViewById(R.id.tv_rebate_time);
        rebateAmountView = findViewById(R.id.tv_rebate_amount);
        amountHelpIcon = findViewById(R.id.iv_rebate_amount_question_mark);
        roleNameHelpIcon = findViewById(R.id.iv_role_name_question_mark);
        roleNameInput = findViewById(R.id.et_role_name);
        roleIdInput = findViewById(R.id.et_role_id);
        serviceNameInput = findViewById(R.id.et_role_service_name);
        contactInput = findViewById(R.id.et_role_contact);
        submitButton = findViewById(R.id.bt_submit);
        roleIdContainer = findViewById(R.id.rl_role_id);
        dividerView = findViewById(R.id.view_divider_line_role_id);
        rewardHelpIcon = findViewById(R.id.iv_role_tool_reward_mark);
        rewardRemarkView = findViewById(R.id.tv_role_tool_reward_remark);
        guideView = findViewById(R.id.tv_rebate_guide);
        timeHelpIcon = findViewById(R.id.iv_rebate_time_question_mark);
        rewardInput = findViewById(R.id.et_role_reward);


        title.setText("返利申请信息");


        backButton.setOnClickListener(this);
        amountHelpIcon.setOnClickListener(this);
        roleNameHelpIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        guideView.setOnClickListener(this);
        rewardHelpIcon.setOnClickListener(this);
        rewardRemarkView.setOnClickListener(this);
        timeHelpIcon.setOnClickListener(this);

        // One presenter serves both the initial record load and the submit request.
        presenter = new GameInfoPresenter(this);

        applicationId = getIntent().getIntExtra("rebate_application_id", -1);

        // Without a valid id the form stays empty and no request is made.
        if (applicationId != -1) {
            loadApplication(applicationId);
        }

    }

    private void loadApplication(int applicationId) {

        // onEmpty opens a cancelable loading dialog before the request, and hideLoading is the
        // method that dismisses it.
        onEmpty();
        if (presenter == null) presenter = new GameInfoPresenter(this);

        Map<String, Object> param = RequestParamsUtils.getPublicParams(this);
        // The record is looked up by the application id, added on top of the shared public request
        // parameters.
        param.put("id", applicationId);
        presenter.requestRecordGames(param);
    }

    // 点击提交按钮
    private void submitApplication() {

        // Checks run in form order and stop at the first empty field, so one hint shows per tap.
        // Values are trimmed first, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(roleNameInput.getText().toString().trim())) {
            ToastUtils.showHint(this, "请填写角色名");
            return;
        }
        // When roleIdRequired is 0 the row is hidden and this check is skipped.
        if (roleIdRequired == 1 && TextUtils.isEmpty(roleIdInput.getText().toString().trim())) { // 如果游戏需要ID,则进行判空
            ToastUtils.showHint(this, "请填写角色ID");
            return;
        }
        if (TextUtils.isEmpty(serviceNameInput.getText().toString().trim())) {
            ToastUtils.showHint(this, "请填写区服");
            return;
        }

        if (contactRequired && TextUtils.isEmpty(contactInput.getText().toString().trim())) {
            ToastUtils.showHint(this, "请填写QQ号码");
            return;
        }

        onEmpty();
        Map<String,Object> param = RequestParamsUtils.getPublicParams(this);
        // Every text field is sent trimmed. A hidden role ID or a blank optional contact goes out
        // as an empty string; only the prop reward is left out when blank.
        param.put("rebateApplicationId", applicationId);
        param.put("gameRoleName", roleNameInput.getText().toString().trim());
        param.put("gameRoleId", roleIdInput.getText().toString().trim());
        param.put("gameServiceName",serviceNameInput.getText().toString().trim());
        param.put("contact", contactInput.getText().toString().trim());
        if (!TextUtils.isEmpty(rewardInput.getText().toString().trim())) {
            param.put("propReward", rewardInput.getText().toString().trim());
        }
        presenter.requestRecordMessages(param);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_rebate_amount_question_mark:
                showTipPopup(view, "可申请返利的充值金额=当日充值金额-当日上次申请返利的可申请金额");
                break;
            case R.id.iv_rebate_back:
                finish();
                break;
            case R.id.bt_submit:
                submitApplication();
                break;
            case R.id.iv_role_name_question_mark:
                showTipPopup(view, "角色ID：角色的专属识别编号\n如何查看角色ID？\n1. 游戏内左上角头像，点开查看；\n2. 游戏内系统--设置处查看。");
                break;
            case R.id.iv_rebate_time_question_mark:
                showTipPopup(view, "逾期无法申请返利的可联系客服");
                break;
            case R.id.iv_role_tool_reward_mark:
                showTipPopup(view, "①有道具奖励时，必须要填写;\n②道具奖励需要选择时，请填写您选择的奖励内容;\n③不填、错填、瞎填，均会导致返利发放失败!");
                break;
            case R.id.tv_role_tool_reward_remark:
                // Nothing happens until showRecordGame has stored a record with an app. After
                // that, the tap opens the app detail screen with the app id passed as a string.
                if (rebateInfo == null || rebateInfo.getApp() == null) {
                    break;
                }
                Intent intent = new Intent(this, BmAppDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("appId", String.valueOf(rebateInfo.getApp().getId()));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_rebate_guide:
                DeepLinkRouter.openWebView(this, BaseAppConfig.guideUrl, 1, BaseAppConfig.guideTitle);
                break;
        }
    }

    @Override
    public void showApplyMessage(Message recordList) {

    }

    @Override
    public void showRecordGame(RebateRecordGameInfosBean.ContentBean recordList) {
        // A null result leaves the form and both required flags unchanged.
        if (recordList != null) {
            rebateInfo = recordList;
            if (recordList.getApp() != null) {
                if (!TextUtils.isEmpty(recordList.getApp().getName())) {
                    gameNameView.setText(recordList.getApp().getName());
                }
            }
            if (recordList.getChildUserInfo() != null) {
                if (!TextUtils.isEmpty(recordList.getChildUserInfo().getNickname())) {
                    subAccountView.setText(recordList.getChildUserInfo().getNickname());
                }
            }
            if (recordList.getAppDetail() != null) {
                // Overwritten only when app detail is present; otherwise the default 1 keeps the
                // role ID required.
                roleIdRequired = recordList.getAppDetail().getNeedRoleId();
            }

            // Any value other than 0 shows the row, but submitApplication enforces the field only
            // for 1.
            if (roleIdRequired == 0) {
                roleIdContainer.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            } else {
                roleIdContainer.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }

            if (recordList.getRebateApplication() != null) {
                contactRequired = recordList.getRebateApplication().isContactRequired();
                // Each label and input is overwritten only when the stored value is non-empty, so
                // blank stored values leave whatever the view already shows.
                if (!TextUtils.isEmpty(recordList.getRebateApplication().getRebateDate())) {
                    rebateTimeView.setText(recordList.getRebateApplication().getRebateDate());
                }
                // 金额除以100，保留两位小数
                BigDecimal money = BigDecimal.valueOf(recordList.getRebateApplication().getRebateAmount()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                // toPlainString keeps scientific notation out of the label. Worked through, a
                // stored 12345 shows as 123.45 and 5 shows as 0.05.
                rebateAmountView.setText(money.toPlainString());
                if (!TextUtils.isEmpty(recordList.getRebateApplication().getGameRoleName())) {
                    roleNameInput.setText(recordList.getRebateApplication().getGameRoleName());
                    // 让光标始终在角色名的末尾
                    roleNameInput.setSelection(roleNameInput.getText().length());
                }
                if (!TextUtils.isEmpty(recordList.getRebateApplication().getGameRoleId())) {
                    roleIdInput.setText(recordList.getRebateApplication().getGameRoleId());
                }
                if (!TextUtils.isEmpty(recordList.getRebateApplication().getGameServiceName())) {
                    serviceNameInput.setText(recordList.getRebateApplication().getGameServiceName());
                }
                if (!TextUtils.isEmpty(recordList.getRebateApplication().getContact())) {
                    contactInput.setText(recordList.getRebateApplication().getContact());
                }
                if (!TextUtils.isEmpty(recordList.getRebateApplication().getPropReward())) {
                    rewardInput.setText(recordList.getRebateApplication().getPropReward());
                }
            }

        }
    }

    @Override
    public void showApplyGame(RebateApplyGameInfosBean.ContentBean recordList) {

    }

    @Override
    public void showRecordMessage(Message recordList) {
        if (recordList != null) {
            // Status 1 counts as success, and setResult(RESULT_OK) before finish hands that
            // outcome back to a caller that started this screen for a result.
            if (recordList.getStatus() == 1) {
                ToastUtils.show(this, "提交成功");
                setResult(RESULT_OK);
                finish();
            } else {
                // Any other status shows the server's msg text and keeps the form open for another
                // try.
                ToastUtils.show(this, recordList.getMsg());
            }
        } else {
            ToastUtils.show(this, "msg == null");
        }
    }


    @Override
    public void onEmpty() {
        showCancelableDialog("正在加载");
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    /**
     * Each call builds a new padded TextView inside a wrap-content popup dropped directly under
     * the anchor. No reference to the popup is kept, so only user input closes it.
     */
    public void showTipPopup(View anchor, String content) {
        TextView view = new TextView(this);
        view.setText(content);
        view.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
        int padding = AutoSizeUtils.dp2px(this, 8f);
        view.setPadding(padding, padding, padding, padding);
        view.setBackground(getResources().getDrawable(R.drawable.bm_shape_bg_stroke_gray));
        PopupWindow popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets a touch outside dismiss the popup on older platform versions,
        // and focusable lets the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

}
