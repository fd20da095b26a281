/*
 * Runs a form for applying for a game rebate. The user picks a game, then a sub-account, then an
 * eligible date, fills in role details, and the form is sent through the presenter. Picking a game
 * calls loadGameInfo, which clears dependent state and requests per-account rebate info;
 * showApplyGame stores that list and fills defaults from the first account's first application.
 * The pickers and calendar dialog write into shared fields that submit validates in a fixed order.
 * With the guide flag set, the screen shows sample values and a highlight guide once, and blocks
 * most input.
 */
package com.torvenix.pellanix.mvp.ui.activity.rebate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.noviceGuide.NoviceGuide;
import com.pellanix.basecommonlib.widget.noviceGuide.NoviceGuides;
import com.pellanix.basecommonlib.widget.noviceGuide.support.GuideListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.data.model.Message;
import com.torvenix.pellanix.data.model.rebate.RebateApplyBean;
import com.torvenix.pellanix.data.model.rebate.RebateApplyGameInfosBean;
import com.torvenix.pellanix.data.model.rebate.RebateRecordGameInfosBean;
import com.torvenix.pellanix.mvp.contract.RebateMessageContract;
import com.torvenix.pellanix.mvp.presenter.GameInfoPresenter;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.widget.decorator.CalendarContextDecorator;
import com.torvenix.pellanix.widget.decorator.CalendarHighlightDecorator;
import com.torvenix.pellanix.widget.decorator.CalendarLimitDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.xiaoheihe.gamebox.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class RebateApplySubmitActivity extends BamenActivity implements View.OnClickListener, RebateMessageContract.View2 {

    //时间格式化
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    TextView titleView, guideView, gameNameView, subAccountNameView, rebateTimeView, rebateAmountView, rewardRemarkView,
             rebateTimeTitleView, rebateAmountTitleView;
    ImageView backView, timeQuestionMark, amountQuestionMark, roleNameQuestionMark, rewardMark;
    EditText roleNameEdit, roleIdEdit, serviceNameEdit, contactEdit, rewardEdit;
    Button submitButton;

    RelativeLayout roleIdLayout;
    View roleIdDivider;

    private RebateMessageContract.Presenter presenter;

    private CalendarDay selectedDate; //选中的日期
    /**
     * Filled from the "rebate_games" intent extra; the game picker's first option index points
     * straight into this list.
     */
    private ArrayList<RebateApplyBean.ContentBean> games; //可返利的游戏
    private RebateApplyBean.ContentBean selectedGame; //选中的游戏
    /**
     * One entry per sub-account, each holding that account's applications; the position in this
     * list is the account index passed to setChildUser, setRebateDates, setRebateAmount and
     * setRebateDate. Null until showApplyGame runs, and set back to null by loadGameInfo.
     */
    private List<RebateApplyGameInfosBean.ContentBean.RebateInfosBean> rebateInfos; //当前游戏的返利信息
    private RebateApplyGameInfosBean.ContentBean.RebateInfosBean.ChildUserInfoBean selectedChildUser; //选中的子账号

    /**
     * Rebuilt from the selected account's applications and handed by reference to the calendar
     * dialog for highlighting.
     */
    private List<CalendarDay> rebateDates; //可返利的日期
    /**
     * Passed to the calendar as the number of months back it allows; 0 limits choices to the
     * current month.
     */
    private int rebateDays;                //可申请日期范围
    private boolean contactRequired = false; //联系方式是否必填
    /**
     * The value 0 hides the role ID row and skips its check in submit; any other value makes it
     * required.
     */
    private int needRoleId = 1;              //角色ID是否必填

    /**
     * Read from the "isGuild" intent extra; when true the form becomes a read-only demonstration.
     */
    private boolean isGuild = false; //首次返利引导
    /**
     * onWindowFocusChanged can fire many times, so this flag keeps the sample fill and guide to
     * the first time.
     */
    private boolean guideShown = false; //是否首次返利引导页已经展示

    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_rebate_title);
        backView = findViewById(R.id.iv_rebate_back);
        guideView = findViewById(R.id.tv_rebate_guide);
        gameNameView = findViewById(R.id.tv_game_name);
        subAccountNameView = findViewById(R.id.tv_sub_account_name);
        rebateTimeView = findViewById(R.id.tv_rebate_time);
        timeQuestionMark = findViewById(R.id.iv_rebate_time_question_mark);
        rebateAmountView = findViewById(R.id.tv_rebate_amount);
        amountQuestionMark = findViewById(R.id.iv_rebate_amount_question_mark);
        roleNameQuestionMark = findViewById(R.id.iv_role_name_question_mark);
        roleNameEdit = findViewById(R.id.et_role_name);
        roleIdEdit = findViewById(R.id.et_role_id);
        serviceNameEdit = findViewById(R.id.et_role_service_name);
        contactEdit = findViewById(R.id.et_role_contact);
        rewardEdit = findViewById(R.id.et_role_reward);
        submitButton = findViewById(R.id.bt_submit);

        roleIdLayout = findViewById(R.id.rl_role_id);
        roleIdDivider = findViewById(R.id.view_divider_line_role_id);

        rewardRemarkView = findViewById(R.id.tv_role_tool_reward_remark);
        rewardMark = findViewById(R.id.iv_role_tool_reward_mark);

        //引导
        rebateTimeTitleView = findViewById(R.id.tv_rebate_time_title);
        rebateAmountTitleView = findViewById(R.id.tv_rebate_amount_title);

        titleView.setText("返利申请信息");

        guideView.setOnClickListener(this);
        backView.setOnClickListener(this);
        gameNameView.setOnClickListener(this);
        subAccountNameView.setOnClickListener(this);
        timeQuestionMark.setOnClickListener(this);
        amountQuestionMark.setOnClickListener(this);
        roleNameQuestionMark.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        rewardMark.setOnClickListener(this);
        rewardRemarkView.setOnClickListener(this);

        //返利日期
        RxView.clicks(rebateTimeView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Date taps are throttled to the first one per two seconds, so quick repeat
                    // taps do not open several calendar dialogs; in guide mode only a toast is
                    // shown.
                    if (isGuild) {
                        ToastUtils.show(this, "引导页面，无法进行操作");
                    } else {
                        showCalendarDialog(rebateTimeView);
                    }
                });

        // Created before any preselected game is loaded below, since loadGameInfo sends its
        // request through it.
        presenter = new GameInfoPresenter(this);

        //是否首次返利引导
        games = getIntent().getParcelableArrayListExtra("rebate_games");
        isGuild = getIntent().getBooleanExtra("isGuild", false);
        if (!isGuild) {
            if (games != null && !games.isEmpty()) {
                // Without the position extra the default -1 skips preselection; otherwise the game
                // at that position is selected and loaded exactly as if picked from the game
                // picker.
                int position = getIntent().getIntExtra("rebate_games_position", -1);
                if (position != -1) {
                    if (games.get(position).getApp() != null) {
                        selectedGame = games.get(position);
                        if (selectedGame != null && selectedGame.getApp() != null) {
                            gameNameView.setText(selectedGame.getApp().getName());
                            loadGameInfo(selectedGame.getApp().getId());
                        } else {
                            ToastUtils.showShort(this, "请选择游戏");
                        }
                    }
                }
            }
        }
    }

    //处理引导高亮的
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guide is anchored to the two title views, so it is built here on window focus
        // instead of in initViews, and only in guide mode.
        if (isGuild && !guideShown) {
            gameNameView.setText("天刀GM版");
            subAccountNameView.setText("小号1");
            rebateTimeView.setText("2019-10-28");
            rebateAmountView.setText("1800");
            roleNameEdit.setText("起舞001");
            roleIdEdit.setText("2412");
            serviceNameEdit.setText("116区");
            // Shows the guide over the rebate time and amount titles after the sample values are
            // in place.
            hideLoading2();
            guideShown = true;
        }
    }

    /**
     * 显示返利时间和返利金额的引导
     */
    private void hideLoading2() {
        // Builds a guide with one image placed below each of the two anchor views.
        NoviceGuide guide = NoviceGuides.buildTwoViewGuideBelow(this, rebateTimeTitleView, rebateAmountTitleView,
                R.drawable.rebate_time_guild, R.drawable.rebate_sum_guild, 3);
        guide.setListener(new GuideListener() {
            @Override
            public void onGuideClick(View view) {
                // Tapping the guide dismisses it; the shown and dismissed callbacks do nothing.
                guide.dismiss();
            }

            @Override
            public void onShown() {

            }

            @Override
            public void onDismissed() {

            }
        });
        guide.show();
    }

    @Override
    public void onClick(View v) {
        // In guide mode only back, the guide link and the four question-mark tips respond; every
        // other view, including the reward remark link, gets a toast and the click stops here.
        if (isGuild && v.getId() != R.id.iv_rebate_back && v.getId() != R.id.tv_rebate_guide
                && v.getId() != R.id.iv_rebate_time_question_mark && v.getId() != R.id.iv_rebate_amount_question_mark
                && v.getId() != R.id.iv_role_name_question_mark && v.getId() != R.id.iv_role_tool_reward_mark) {
            ToastUtils.show(this, "引导页面，无法进行操作");
            return;
        }

        switch (v.getId()){
            case R.id.tv_rebate_guide: //返利指南页面
                DeepLinkRouter.openWebView(this, BaseAppConfig.guideUrl, 1, "返利指南");
                break;

            case R.id.iv_rebate_back: //返回
                finish();
                break;

            case R.id.tv_game_name: //选择游戏
                // Before any game is chosen this is the intent list; an empty or missing list only
                // shows a toast.
                showGamePicker(games);
                break;

            case R.id.tv_sub_account_name: //选择账号
                // rebateInfos is null until a game's info arrives, in which case the picker asks
                // for a reload instead of opening.
                showChildUserPicker(rebateInfos);
                break;

            case R.id.iv_rebate_time_question_mark: //逾期问题点击
                showTipPopup(v, "逾期无法申请返利的可联系客服");
                break;

            case R.id.iv_rebate_amount_question_mark: //充值返利点击
                showTipPopup(v, "可申请返利的充值金额=当日充值金\n额-当日上次申请返利的可申请金额；\n建议隔日申请，避免申请后再次充\n值，错过更高返利比例！");
                break;

            case R.id.iv_role_name_question_mark: //游戏角色ID点击
                showTipPopup(v, "角色ID：角色的专属识别编号\n如何查看角色ID？\n1. 游戏内左上角头像，点开查看；\n2. 游戏内系统--设置处查看。");
                break;

            case R.id.iv_role_tool_reward_mark: //道具奖励点击
                showTipPopup(v, "①有道具奖励时，必须要填写;\n②道具奖励需要选择时，请填写您选择的奖励内容;\n③不填、错填、瞎填，均会导致返利发放失败!");
                break;

            case R.id.tv_role_tool_reward_remark: //游戏详情页
                // Without a selected game the detail link does nothing.
                if (selectedGame == null || selectedGame.getApp() == null) {
                    break;
                }
                Intent intent = new Intent(RebateApplySubmitActivity.this, BmAppDetailActivity.class);
                Bundle bundle = new Bundle();
                // The app detail screen receives the game id as a string under "appId".
                bundle.putString("appId", String.valueOf(selectedGame.getApp().getId()));
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.bt_submit: //提交
                submit();
                break;
        }
    }

    /**
     * Clears every selection that depends on the game before requesting new info, so an account,
     * date or amount from the previous game cannot reach submit. The reply comes back through
     * showApplyGame.
     */
    private void loadGameInfo(int selectedGameId) {

        //清空UI和数据
        onEmpty(); //显示加载
        // Shows the progress dialog while the game info loads.
        selectedChildUser = null;
        rebateInfos = null;
        selectedDate = null;
        rebateDays = 0;
        // Role ID is treated as required, with its row visible, until the reply says otherwise.
        needRoleId = 1;
        roleIdLayout.setVisibility(View.VISIBLE);
        roleIdDivider.setVisibility(View.VISIBLE);
        rebateDates = null;

        subAccountNameView.setText("请选择账号");
        rebateTimeView.setText("请选择日期");
        rebateAmountView.setText("0");

        // Recreates the presenter if it is missing, so the request below has something to go
        // through.
        if (presenter == null) {
            presenter = new GameInfoPresenter(this);
        }

        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("appId", selectedGameId);
        presenter.requestApplyGames(params);
    }

    //返回申请游戏信息
    @Override
    public void showApplyGame(RebateApplyGameInfosBean.ContentBean content) {
        // A null reply leaves the cleared state, so the account and date keep their placeholder
        // text.
        if (content != null) {
            //返利信息
            rebateInfos = content.getRebateInfos();
            rebateDays = content.getRebateDays();
            needRoleId = content.getAppDetail().getNeedRoleId();
            // A value of 0 hides the role ID row and its divider; any other value shows them
            // again.
            if(needRoleId == 0){
                roleIdLayout.setVisibility(View.GONE);
                roleIdDivider.setVisibility(View.GONE);
            }else{
                roleIdLayout.setVisibility(View.VISIBLE);
                roleIdDivider.setVisibility(View.VISIBLE);
            }
            contactRequired = content.isContactRequired();
            // Defaults to account 0 and its application 0; with two accounts, the first account's
            // nickname, first date, amount, role name and server are shown. setRebateDates runs
            // before setRebateDate so the calendar list matches the shown account.
            setChildUser(rebateInfos, 0);
            setRebateAmount(rebateInfos, 0, 0);
            setRebateDates(rebateInfos, 0);
            setRebateDate(rebateInfos, 0, 0);
        }
    }

    /**
     * 设置选中的账号，选中的账号信息
     * @param rebateInfos 返利信息
     * @param index 账号所在下标
     */
    private void setChildUser(List<RebateApplyGameInfosBean.ContentBean.RebateInfosBean> rebateInfos, int index) {
        // Returns without change when the index is past the end or the entry is null. Reads the
        // field, which every caller also passes as the argument.
        if (rebateInfos == null || index >= rebateInfos.size() || rebateInfos.get(index) == null) {
            return;
        }

        selectedChildUser = this.rebateInfos.get(index).getChildUserInfo();
        if (selectedChildUser != null) {
            // A null child user info leaves selectedChildUser null, which makes submit and the
            // calendar ask for an account.
            subAccountNameView.setText(selectedChildUser.getNickname());
        }
    }

    /**
     * 设置可返利的日期
     * @param rebateInfos 返利信息
     * @param index 账号所在下标
     */
    private void setRebateDates(List<RebateApplyGameInfosBean.ContentBean.RebateInfosBean> rebateInfos, int index) {
        if (rebateInfos == null || index >= rebateInfos.size() || rebateInfos.get(index) == null) { //判断是否存在下标为index的账号
            return;
        }
        List<RebateApplyGameInfosBean.ContentBean.RebateInfosBean.RebateApplicationsBean> applications =
                rebateInfos.get(index).getRebateApplications(); //获取选中账号的可申请返利的日期
        // The list is cleared rather than replaced, so dates from a previously selected account do
        // not remain.
        if (rebateDates == null) { //将可申请返利的日期保存到一个集合中
            rebateDates = new ArrayList<>();
        } else {
            rebateDates.clear();
        }
        if (applications != null) {
            for (RebateApplyGameInfosBean.ContentBean.RebateInfosBean.RebateApplicationsBean application : applications) {
                // Blank dates are skipped; the rest must be ISO text such as year-month-day for
                // LocalDate.parse.
                if (!TextUtils.isEmpty(application.getRebateDate())) {
                    rebateDates.add(CalendarDay.from(LocalDate.parse(application.getRebateDate())));
                }
            }
        }
    }

    /**
     * 设置选中的日期
     * @param rebateInfos 返利信息
     * @param index 账号所在下标
     * @param index2 选中的日期所在下标
     */
    private void setRebateDate(List<RebateApplyGameInfosBean.ContentBean.RebateInfosBean> rebateInfos, int index, int index2) {
        if (rebateInfos == null || index >= rebateInfos.size() || rebateInfos.get(index) == null) { //判断是否存在下标为index的账号
            return;
        }
        List<RebateApplyGameInfosBean.ContentBean.RebateInfosBean.RebateApplicationsBean> applications = rebateInfos.get(index).getRebateApplications();
        // index2 is normally 0 here, the account's first application; when the account has none,
        // the date text and selectedDate stay unchanged.
        if (applications == null || index2 >= applications.size() || applications.get(index2) == null) { //判断对应账号下可申请返利的日期是否存在
            return;
        }
        String rebateDate = applications.get(index2).getRebateDate();
        if (!TextUtils.isEmpty(rebateDate)) {
            selectedDate = CalendarDay.from(LocalDate.parse(rebateDate));
            // The shown text joins the raw numbers, so a single-digit month or day is not padded:
            // month 3 and day 5 end in "-3-5". The request uses DATE_FORMATTER instead.
            String yy = String.valueOf(selectedDate.getYear());
            String mm = String.valueOf(selectedDate.getMonth());
            String dd = String.valueOf(selectedDate.getDay());
            String yyyyMMdd = yy + "-" + mm + "-" + dd;
            rebateTimeView.setText(yyyyMMdd);
        }
    }

    /**
     * 设置可申请的返利
     * @param rebateInfos 返利信息
     * @param index 账号所在下标
     * @param index2 选中的日期所在下标
     */
    private void setRebateAmount(List<RebateApplyGameInfosBean.ContentBean.RebateInfosBean> rebateInfos, int index, int index2) {
        if (rebateInfos == null || index >= rebateInfos.size() || rebateInfos.get(index) == null) { //判断是否存在下标为index的账号
            return;
        }
        List<RebateApplyGameInfosBean.ContentBean.RebateInfosBean.RebateApplicationsBean> applications = rebateInfos.get(index).getRebateApplications();
        //判断对应账号下可申请返利的日期是否存在
        if (applications == null || index2 >= applications.size() || applications.get(index2) == null) {
            return;
        }
        // The stored amount is divided by 100 and kept to two decimals, rounding half up: 180000
        // gives "1800.00" and 12345 gives "123.45". toPlainString avoids exponent notation.
        BigDecimal rebateAmount = BigDecimal.valueOf(applications.get(index2).getRebateAmount());
        rebateAmount = rebateAmount.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        rebateAmountView.setText(rebateAmount.toPlainString());

        // Role name and server are filled only when the application has them, so blank values do
        // not wipe what the user typed; the cursor moves to the end of the role name.
        String roleName = applications.get(index2).getGameRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            roleNameEdit.setText(roleName);
            roleNameEdit.setSelection(roleNameEdit.getText().length());
        }

        String serviceName = applications.get(index2).getGameServiceName();
        if (!TextUtils.isEmpty(serviceName)) {
            serviceNameEdit.setText(serviceName);
        }
    }

    //返回提交结果
    @Override
    public void showApplyMessage(Message message) {
        if (message != null) {
            // Status 1 means accepted: the screen returns RESULT_OK to its starter and closes. Any
            // other status shows the server's message.
            if (message.getStatus() == 1) {
                ToastUtils.show(this, "提交成功");
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                ToastUtils.show(this, message.getMsg());
            }
        } else {
            ToastUtils.show(this, "msg == null");
        }
    }

    @Override
    public void onEmpty() {
        // Used as the loading indicator before both the game-info request and the submit request.
        showProgressDialog("正在加载");
    }

    @Override
    public void hideLoading() {
        // Dismisses the progress dialog shown by onEmpty.
        dismissProgressDialog();
    }

    //提交返利申请
    private void submit(){
        // Checks run in this order and stop at the first failure with a toast: game, account,
        // date, role name, role ID (only when needRoleId is 1), server, then contact (only when
        // required). Text fields are trimmed before checking.
        if (selectedGame == null || selectedGame.getApp() == null) {
            ToastUtils.showShort(this, "请选择游戏");
            return ;
        }

        if (selectedChildUser == null) {
            ToastUtils.showShort(this, "请选择账号");
            return ;
        }

        if (selectedDate == null) {
            ToastUtils.showShort(this, "请选择日期");
            return ;
        }

        if (TextUtils.isEmpty(roleNameEdit.getText().toString().trim())) {
            ToastUtils.showShort(this, "请填写角色名");
            return ;
        }

        if (needRoleId == 1) {
            if (TextUtils.isEmpty(roleIdEdit.getText().toString().trim())) {
                ToastUtils.showShort(this, "请填写角色ID");
                return;
            }
        }

        if (TextUtils.isEmpty(serviceNameEdit.getText().toString().trim())) {
            ToastUtils.showShort(this, "请填写区服");
            return ;
        }

        if (contactRequired && TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            ToastUtils.showShort(this, "请填写QQ号码");
            return ;
        }

        // Shows loading only after every check has passed.
        onEmpty(); //显示加载

        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("appId", selectedGame.getApp().getId());
        params.put("childUserId", selectedChildUser.getChildUserId());
        // The date goes out zero-padded through DATE_FORMATTER, independent of the text in
        // rebateTimeView.
        params.put("rebateDate", DATE_FORMATTER.format(selectedDate.getDate()));
        params.put("gameRoleName", roleNameEdit.getText().toString().trim());
        // Role ID and contact are always sent, possibly as empty strings when the row is hidden or
        // the field is optional.
        params.put("gameRoleId", roleIdEdit.getText().toString().trim());
        params.put("gameServiceName", serviceNameEdit.getText().toString().trim());
        params.put("contact", contactEdit.getText().toString().trim());

        // The prop reward is added only when the user typed something.
        if (!TextUtils.isEmpty(rewardEdit.getText().toString().trim())) {
            params.put("propReward", rewardEdit.getText().toString().trim());
        }

        presenter.requestApplyMessages(params);
    }

    /**
     * 显示tooltip
     *
     * @param anchor 触发的view
     * @param text   显示内容
     */
    public void showTipPopup(View anchor, String text) {

        // Builds the tooltip as a padded grey-text TextView with a stroked background, shown just
        // below the anchor.
        TextView tip = new TextView(this);
        tip.setText(text);
        tip.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
        int padding = AutoSizeUtils.dp2px(this, 8);
        tip.setPadding(padding, padding, padding, padding);
        tip.setBackground(getResources().getDrawable(R.drawable.bm_shape_bg_stroke_gray));

        PopupWindow popupWindow = new PopupWindow(tip);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable, together with outside-touchable and focusable, lets a tap
        // outside or the back key close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    /**
     * 选择游戏
     *
     * @param dataList 数据
     */
    private void showGamePicker(List dataList) {
        // An empty or missing game list shows a toast instead of an empty picker.
        if (dataList == null || dataList.isEmpty()) {
            ToastUtils.showShort(this, "没有可返利的游戏");
            return;
        }
        // option1 is the index of the chosen game in games; choosing one resets dependent fields
        // and reloads its info through loadGameInfo.
        OptionsPickerView gamePicker = createPickerView((OnOptionsSelectListener) (option1, option2, option3, v) -> {
            if (games != null) {
                selectedGame = games.get(option1);
            }
            if (selectedGame != null && selectedGame.getApp() != null) {
                gameNameView.setText(selectedGame.getApp().getName());
                loadGameInfo(selectedGame.getApp().getId());
            }
        });
        gamePicker.setPicker(dataList);
        gamePicker.show();
    }

    /**
     * 选择账号
     *
     * @param dataList 数据
     */
    private void showChildUserPicker(List dataList) {
        // An empty account list usually means the info is not loaded yet, so this retries the load
        // for the selected game, or asks for a game first.
        if (dataList == null || dataList.isEmpty()) {
            // 账号列表为空时, 有可能是游戏未选
            if (selectedGame != null && selectedGame.getApp() != null) {
                loadGameInfo(selectedGame.getApp().getId());
            } else {
                ToastUtils.showShort(this, "请选择游戏");
            }
            return;
        }

        OptionsPickerView childUserPicker = createPickerView(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // Choosing an account resets the date and amount to that account's first
                // application, rebuilding the calendar dates first.
                if (rebateInfos != null && rebateInfos.get(option1) != null) {
                    setChildUser(rebateInfos, option1);
                    setRebateDates(rebateInfos, option1);
                    setRebateAmount(rebateInfos, option1, 0);
                    setRebateDate(rebateInfos, option1, 0);
                }
            }
        });
        childUserPicker.setPicker(dataList);
        childUserPicker.show();
    }

    /**
     * 获取PickerView
     *
     * @param oosl 选项选择回调
     * @return 选项选择器
     */
    private OptionsPickerView createPickerView(OnOptionsSelectListener oosl) {
        // Every picker here shows seven rows at a time.
        return new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, oosl).setItemVisibleCount(7).build();
    }

    /**
     * 显示返利日期选择对话框
     *
     * @param eventView 显示触发的view
     */
    private void showCalendarDialog(View eventView) {
        // The calendar needs both a game and an account, since its highlights and results come
        // from the selected account.
        if (selectedGame == null || selectedGame.getApp() == null) {
            ToastUtils.showShort(this, "请选择游戏");
            return ;
        }
        if (selectedChildUser == null) {
            ToastUtils.showShort(this, "请选择账号");
            return ;
        }
        SimpleCalendarDialogFragment calendarDialogFragment = new SimpleCalendarDialogFragment();
        // Passes the current date list by reference, plus rebateDays as the allowed number of
        // months back.
        calendarDialogFragment.setRebateDates(rebateDates);
        calendarDialogFragment.setMonthsBack(rebateDays);
        calendarDialogFragment.show(getSupportFragmentManager(), "dialog-calendar");
    }

    /**
     * Calendar dialog that keeps the tapped day locally and applies it to the hosting activity
     * only when OK is pressed.
     */
    public static class SimpleCalendarDialogFragment extends AppCompatDialogFragment implements OnDateSelectedListener {

        /**
         * Null until a day is tapped; OK does nothing while it is null.
         */
        private CalendarDay selectDay;
        private int monthsBack; //可申请返利的日期范围

        //返利日期，高亮显示用
        private List<CalendarDay> rebateDates;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_basic_calendar_view, null);
            final MaterialCalendarView calendarView = view.findViewById(R.id.calendarView);

            //可返利日期
            calendarView.addDecorator(new CalendarContextDecorator(getActivity()));
            // Highlighting is added only when there are eligible dates.
            if (rebateDates != null && !rebateDates.isEmpty()) {
                calendarView.addDecorator(new CalendarHighlightDecorator(Color.RED, rebateDates));
            }

            //可申请返利的日期范围
            calendarView.addDecorator(new CalendarLimitDecorator(monthsBack));
            // The range runs from the first day of the month monthsBack months ago up to today;
            // with monthsBack 1 and today being the 15th, the earliest day is the 1st of the
            // previous month.
            LocalDate today = LocalDate.now();
            LocalDate instance = today.minusMonths(monthsBack);
            LocalDate min = LocalDate.of(instance.getYear(), instance.getMonthValue(), 1);
            LocalDate max = LocalDate.of(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
            calendarView.state().edit().setMinimumDate(min).setMaximumDate(max).commit();

            calendarView.setOnDateChangedListener(this);
            return new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // All changes go back through the hosting activity's own setters, so
                            // the main form stays in step with the choice.
                            if (selectDay != null) {
                                if (getActivity() instanceof RebateApplySubmitActivity) {
                                    RebateApplySubmitActivity submitActivity = (RebateApplySubmitActivity) getActivity();
                                    // Nothing happens when the activity is gone or no rebate info
                                    // has arrived.
                                    if (submitActivity == null || submitActivity.rebateInfos == null || submitActivity.rebateInfos.isEmpty()) {
                                        return ;
                                    }
                                    //找到指定账号，设置选择日期和可申请返利
                                    for (RebateApplyGameInfosBean.ContentBean.RebateInfosBean rebateInfo : submitActivity.rebateInfos) {
                                        // The selected account is found by matching childUserId,
                                        // and indexOf gives its position for the setters below.
                                        if (rebateInfo.getChildUserInfo() != null && submitActivity.selectedChildUser != null && rebateInfo.getChildUserInfo().getChildUserId() == submitActivity.selectedChildUser.getChildUserId()) {
                                            int index1 = submitActivity.rebateInfos.indexOf(rebateInfo);
                                            List<RebateApplyGameInfosBean.ContentBean.RebateInfosBean.RebateApplicationsBean> applications = submitActivity.rebateInfos.get(index1).getRebateApplications();
                                            if (applications == null) {
                                                applications = new ArrayList<>();
                                            }
                                            for (RebateApplyGameInfosBean.ContentBean.RebateInfosBean.RebateApplicationsBean application : applications) {
                                                if (!TextUtils.isEmpty(application.getRebateDate())) {
                                                    // The first application whose parsed date equals the
                                                    // tapped day sets both the date and amount, then
                                                    // returns; if none match, a toast says the date has
                                                    // no rebate info.
                                                    if (selectDay.equals(CalendarDay.from(LocalDate.parse(application.getRebateDate())))) {
                                                        int index2 = applications.indexOf(application);
                                                        submitActivity.setRebateDate(submitActivity.rebateInfos, index1, index2);
                                                        submitActivity.setRebateAmount(submitActivity.rebateInfos, index1, index2);
                                                        return;
                                                    }
                                                }
                                            }
                                            ToastUtils.show(submitActivity, "当前日期无返利信息");
                                        }
                                    }
                                }
                            }
                        }
                    })
                    .create();
        }

        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            // Only remembers the day; nothing is applied until OK is pressed.
            selectDay = date;
        }

        /**
         * Read in onCreateDialog, so it must be set before the dialog is created.
         */
        public void setMonthsBack(int monthsBack) {
            this.monthsBack = monthsBack;
        }

        /**
         * Also read in onCreateDialog; a null or empty list simply adds no highlight decorator.
         */
        public void setRebateDates(List<CalendarDay> rebateDates) {
            this.rebateDates = rebateDates;
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_rebate_apply_submit;
    }

    /**
     * The record callbacks of the view contract take no action on this screen.
     */
    @Override
    public void showRecordGame(RebateRecordGameInfosBean.ContentBean content) {
    }

    @Override
    public void showRecordMessage(Message message) {
    }
}
