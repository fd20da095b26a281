/*
 * Runs the platform-coin recharge screen: the user picks or types an amount, picks a pay channel,
 * and the screen starts the payment and then checks the order status. setupPayViews creates
 * CashflowPresenter2 for the promo banner and pay-aisle requests and PayPresenter for channel,
 * order and result calls. Each later step is driven by view callbacks: showPayAisle asks for
 * channels, showPayChannels fills the list, a list tap leads through startPay, submitPay and
 * requestPayOrder, and showOrderInfo starts the chosen pay method. After payment, onResume or the
 * Alipay callback schedules a delayed status query. onPayFinish and showError then close whichever
 * waiting dialog is open.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.mvp.bean.RechargeSuccessBus;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.widget.XRadioGroup;
import com.pellanix.basecommonlib.widget.RetryDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.pellanix.data.cashflow.NewYearBean;
import com.torvenix.pellanix.data.cashflow.OrderBean;
import com.torvenix.pellanix.data.cashflow.PayAisleInfoBean;
import com.torvenix.pellanix.mvp.contract.PayContract;
import com.torvenix.pellanix.mvp.contract.CashFlowContract;
import com.torvenix.pellanix.mvp.presenter.CashflowPresenter2;
import com.torvenix.pellanix.mvp.presenter.PayPresenter;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.adapter.PaymentPageAdapter;
import com.torvenix.pellanix.util.CustomerServiceOpener;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.plugin.pay.JokePlugin;
import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.http.bean.JokePayResultBean;
import com.torvenix.plugin.pay.jokepay.JokeAliPay;
import com.torvenix.plugin.pay.jokepay.JokePay;
import com.torvenix.plugin.pay.jokepay.JokeWapPay;
import com.torvenix.plugin.pay.jokepay.PayResult;
import com.torvenix.plugin.pay.ui.view.JokePayView;
import com.torvenix.plugin.pay.utils.JokePromptDialog;
import com.torvenix.plugin.pay.utils.LightProgressDialog;
import com.torvenix.resource.ResourceManager;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:用户充值界面, 加入接口的请求
 */

public class BmRechargeActivity extends BamenActivity implements BaseQuickAdapter.OnItemClickListener,
    PayContract.View2, CashFlowContract.View3,JokePayView {

  /**
   * Static, so every instance shares it; onResume and queryOrder read it, and while it is null or
   * empty the confirmation prompt in onResume is skipped.
   */
  public static String orderNo;

  /**
   * Serves the banner request (answered in showNewYear) and the pay-aisle request sent by
   * requestRechargeInfo.
   */
  private CashFlowContract.Presenter3 rechargePresenter;
  @BindView(R.id.bm_app_pay_num)
  XRadioGroup mBmAppPayNum;
  @BindView(R.id.bm_app_input)
  EditText mBmAppInput;
  @BindView(R.id.bm_app_pay_select_money)
  TextView selectMoney;
  /**
   * Serves the channel list, order creation and the order-status query.
   */
  private PayContract.Presenter payChannelPresenter;
  private RetryDialog retryDialog;
  @BindView(R.id.pay_recycleView)
  RecyclerView payRecycleView;
  private PaymentPageAdapter paymentAdapter;
  /**
   * Filled by showPayChannels; onItemClick picks the tapped channel from it by adapter position.
   */
  private List<JokePayChannelBean.PayChannelBean> payChannels;

  /**
   * Last preset amount button chosen; afterTextChanged compares the input text with its label to
   * decide whether the preset selection still matches.
   */
  private RadioButton checkedRadio;
  @BindView(R.id.rb_defaut)
  RadioButton rbDefaut;
  @BindView(R.id.bm_hint)
  TextView bmHint;
  /**
   * resultOk is the result code sent back to the caller, payRequestCode pairs the WAP page launch
   * with onActivityResult, and payResult keeps "requesting" until that page returns another value.
   */
  private int resultOk = 1;//第一个返回码
  private int payRequestCode = 2;
  private String payResult = "requesting";
  @BindView(R.id.id_bab_activity_actionBar)
  BamenActionBar actionBar;//顶部导航栏
  @BindView(R.id.img_recharge_url)
  ImageView imgRechargeUrl;

  private String sysFlag; //"1"时开启活动
  private String activeUrl; //点击图片后跳转地址
  private String activeTitle;//标题
  /**
   * 1 switches the hint text, takes appId from the launching intent instead of the resource, and
   * adds a toast plus sticky event on success.
   */
  private int rechargeType; // 充值来源类型

  /**
   * Static, so the two-second repeat-tap window in isRepeatClick also spans new instances of this
   * screen.
   */
  private static long lastClickTime;
  private String productName;//充值描述
  /**
   * The entered amount times 100, rounded; onItemClick sets it before each payment.
   */
  private double totalAmount;
  private String rechargeAmount;//充值金额
  private String roleName;//角色名称
  private AlertDialog loadingDialog;//转圈加载Dialog
  private JokePromptDialog promptDialog;
  private AlertDialog queryDialog;

  private JokePay jokePay;
  /**
   * Set just before a payment starts so that returning to this screen can ask whether the user
   * paid.
   */
  private boolean awaitingPayResult = false;
  /**
   * Counts onResume calls; the first comes from the screen's own start, so only a count above 1
   * means a return from another app.
   */
  private int resumeCount = 0;

  @Override
  public int getLayoutId() {
    return R.layout.bm_activity_recharge;
  }

  @Override
  public void initViews() {
    // Defaults to 0 when the launcher passes no source type.
    rechargeType = getIntent().getIntExtra(BaseAppConfig.payFormStatusKey, 0);
    setupTitleBar();
    setupPayViews();
  }

  private void setupTitleBar() {
    actionBar.setMiddleTitleResource(R.string.bm_recharge_title, "#000000");
    actionBar.setActionBarBackgroundColor("#FFFFFF");
    actionBar.setBackBtnResource(R.drawable.back_black);
    // Back arrow and hardware back both hand payResult to the caller before closing.
    actionBar.getBackBtn().setOnClickListener(this::finishWithResult);
    if(rechargeType == 1){
      bmHint.setText(
          "平台币可用于语音聊天室礼物打赏，1平台币=100蓝钻；也可用于星云手游中对应游戏内消费（适用于带星云手游角标的游戏）；");
    }
  }

  private void finishWithResult(View view) {
    Intent intent = new Intent();
    intent.putExtra("money", payResult);//第二个参数是你带过去的值
    setResult(resultOk, intent);//第一个参数是类里上面定义的第一个返回码
    finish();
  }

  @SuppressLint("CheckResult")
  public void setupPayViews() {
    rechargePresenter = new CashflowPresenter2(this);
    // The answer arrives in showNewYear, which decides whether the promo image is shown.
    rechargePresenter.requestNewYear();

    // Preselects 30. The group listener is attached only after this check, so the default
    // selection neither logs an analytics event nor rewrites the text.
    mBmAppInput.setText(String.valueOf("30"));
    mBmAppPayNum.check(rbDefaut.getId());
    mBmAppInput.setSelection(mBmAppInput.getText().length());
    checkedRadio = (RadioButton) findViewById(R.id.rb_defaut);

    selectMoney.setText(Html.fromHtml("请选择金额<font color=#cccccc>&nbsp;&nbsp;&nbsp;&nbsp;(1元=1平台币)</font>"));

    mBmAppPayNum.setOnCheckedChangeListener(this::onAmountChecked);

    mBmAppInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Keeps at most two digits after the dot, for example "12.345" becomes "12.34"; setText
        // calls this watcher again with the shorter text.
        if (s.toString().contains(".")) {
          if (s.length() - 1 - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            mBmAppInput.setText(s);
            mBmAppInput.setSelection(s.length());
          }
        }
        //判断第一个字符如果是点号，则在输入框自动补0。
        if (s.toString().trim().substring(0).equals(".")) {
          s = "0" + s;
          mBmAppInput.setText(s);
          mBmAppInput.setSelection(2);
        }
        //如果第一个字符为0，则只能输入一个字符，并且第二个数字必须为小数点的情况才正确。
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
          if (!s.toString().substring(1, 2).equals(".")) {
            mBmAppInput.setText(s.subSequence(0, 1));
            mBmAppInput.setSelection(1);
            return;
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // When the typed text no longer equals the checked preset's label, the check is cleared
        // with the listener removed, so clearing does not write a label back into the input. The
        // listener put back after that copies the label without logging the analytics event that
        // onAmountChecked logs.
        if (checkedRadio != null) {
          if (!s.toString().equals(checkedRadio.getText().toString())) {
            mBmAppPayNum.setOnCheckedChangeListener(null);
            mBmAppPayNum.clearCheck();
            mBmAppPayNum.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
                checkedRadio = (RadioButton) findViewById(checkedId);
                mBmAppInput.setText(checkedRadio.getText().toString());
                mBmAppInput.setSelection(mBmAppInput.length());
              }
            });
          }
        }
      }
    });
    // Shown by showLoading; its cancel listener does nothing.
    loadingDialog = LightProgressDialog.create(this, "载入中，请稍候...");
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
      }
    });

    payChannelPresenter = new PayPresenter(this);//支付参数
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    payRecycleView.setLayoutManager(layoutManager);
    requestRechargeInfo();
  }

  /**
   * Copies the chosen preset's label into the input, puts the caret at its end and logs the label
   * as an analytics event.
   */
  private void onAmountChecked(XRadioGroup group, int checkedId) {
    checkedRadio = (RadioButton) findViewById(checkedId);
    mBmAppInput.setText(checkedRadio.getText().toString());
    mBmAppInput.setSelection(mBmAppInput.length());
    TCAgent.onEvent(BmRechargeActivity.this, "我的-充值平台币",
        checkedRadio.getText().toString());
  }

  /**
   * Signs a seconds-based timestamp plus the app id; the sign is computed before "sign" itself is
   * added to the map.
   */
  private void requestRechargeInfo() {
    HashMap<String, String> params = new HashMap<>();
    params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
    params.put("id", ResourceManager.getResource("TAURUS_APP_ID"));
    String sign = RequestParamsUtils.getSign(params);
    params.put("sign", sign);
    rechargePresenter.requestPayAisle(params);
  }

  @Override
  public void hideLoading() {

  }

  /**
   * 显示支付结果重试弹框
   */
  private void showRetryDialog() {
    // Reuses the existing dialog when it is hidden; otherwise builds a new one that neither back
    // nor an outside touch can dismiss.
    if (retryDialog != null && !retryDialog.isShowing()) {
      retryDialog.show();
    } else {
      retryDialog = new RetryDialog(this);
      retryDialog.setCanceledOnTouchOutside(false);
      retryDialog.setCancelable(false);
      retryDialog.show();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    resumeCount++;
    //类似微信等客户端支付完成后恢复到原界面时, 触发弹窗到用户交互
    if (resumeCount > 1 && awaitingPayResult && !TextUtils.isEmpty(orderNo)) {
      promptDialog = JokePromptDialog.with(this)
          .setContent("请确认本次交易支付状态!")
          .setRightButtonText("已支付")
          .setLeftButtonText("我没有支付")
          .setOnclick(new JokePromptDialog.OnClickListener() {
            @Override
            public void onRightClick(JokePromptDialog dialog, View rightButton) {
              // "Paid" shows the retry dialog, whose counter showError reads to decide whether to
              // query again.
              showRetryDialog();
              scheduleOrderQuery();
              dialog.dismiss();
            }

            @Override
            public void onLiftClick(JokePromptDialog dialog, View leftButton) {
              // "Not paid" still checks the order, but with the plain query dialog, so showError
              // ends after a single failed query.
              showQueryDialog();
              scheduleOrderQuery();
              dialog.dismiss();
            }
          });
      promptDialog.show();
      // Cleared so the prompt appears once per payment, not on every later resume.
      awaitingPayResult = false;
    }
  }

  /**
   * Accepts amounts from 10 to 10000 inclusive; for example "9.99" and "0.00" are rejected with a
   * toast and "10" passes.
   */
  private boolean checkAmount(String money) {
    if (TextUtils.isEmpty(money) || Float.parseFloat(money) == 0) {
      ToastUtils.show(this, "充值金额不正确");
      return false;
    }
    if (Float.parseFloat(money) > 10000 || Float.parseFloat(money) < 10) {
      ToastUtils.show(this, "请输入10~10000以内的金额");
      return false;
    }
    return true;
  }



  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //监听物理返回键或手势返回键
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Intent intent = new Intent();
      intent.putExtra("money", payResult);//第二个参数是你带过去的值
      setResult(resultOk, intent);//第一个参数是类里上面定义的第一个返回码
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reacts to the WAP page: "requesting" or no data shows a cancel toast, "fail" shows a failure
    // toast, and any other value is only stored in payResult.
    if (requestCode == payRequestCode) {
      if (data != null) {
        payResult = data.getStringExtra("money");
        if (TextUtils.equals("requesting", payResult)) {
          ToastUtils.show(this, "取消支付");
        } else if (TextUtils.equals("fail", payResult)) {
          ToastUtils.show(this, "支付失败");

        }
      } else {
        ToastUtils.show(this, "取消支付");
      }
    }
  }

  @OnClick(R.id.bm_app_pay_service)
  public void contactService(View view) {
    // 客服
    CustomerServiceOpener.openPersonalChat(this,"123456789");
  }

  @OnClick(R.id.img_recharge_url)
  public void imgactiveUrl(View view) {
    // 统计事件
    TCAgent.onEvent(BmRechargeActivity.this, "我的-充值平台币", "活动");
    // 打开活动页面
    Intent intent = new Intent(BmRechargeActivity.this, BmWebViewActivity.class);
    // Uses the link and title saved by showNewYear; both stay null if that answer never succeeded.
    intent.putExtra("url", activeUrl);
    intent.putExtra("title", activeTitle);
    startActivity(intent);
  }

  @Override
  public void showNewYear(NewYearBean newYearBean) {
    // Only a successful answer updates the link and title; the image is loaded and shown only when
    // sysFlag is "1", and hidden otherwise.
    if (newYearBean.isRequestSuccess()) {
      sysFlag = newYearBean.getContent().getSysFlag();
      activeUrl = newYearBean.getContent().getActiveUrl();
      activeTitle = newYearBean.getContent().getTitle();
      if (TextUtils.equals("1", sysFlag)) {
        ImageLoaderFacade.loadUrl(BmRechargeActivity.this, newYearBean.getContent().getImgUrl(),
            imgRechargeUrl);
        imgRechargeUrl.setVisibility(View.VISIBLE);
      } else {
        imgRechargeUrl.setVisibility(View.GONE);
      }

    }
  }

  @Override
  public void onFilish(String message) {

  }

  @Override
  public void showOrder(OrderBean orderBean) {
    // Only a "WAP" order opens WebActivity with the H5 pay URL and amount; its result comes back
    // through onActivityResult under payRequestCode.
    if (orderBean != null) {
      if (TextUtils.equals("WAP", orderBean.getType())) {
        Intent intent2 = new Intent(this, WebActivity.class);
        intent2.putExtra("bm_sdk_web_url", orderBean.getH5PayUrl());
        intent2.putExtra("money", rechargeAmount);
        startActivityForResult(intent2, payRequestCode);
      }
    }
  }

  @Override
  public void showPayAisle(PayAisleInfoBean payAisleBean) {
    // The pay-aisle data itself is not read; this callback only sends the signed appId request for
    // the channel list.
    HashMap<String, String> params = new HashMap<>();
    if(rechargeType == 1){
      params.put("appId", getIntent().getStringExtra(BaseAppConfig.payAppIdKey));
    }else{
      params.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
    }
    String sign = RequestParamsUtils.getSign(params);
    params.put("sign", sign);
    payChannelPresenter.requestPayChannels(params);
  }

  @Override
  public void showPayChannels(JokePayChannelBean result) {
    // Each non-empty answer replaces the adapter and list with the new channels.
    if (!ObjectUtils.isEmpty(result)) {
      payChannels = result.getContent();
      paymentAdapter = new PaymentPageAdapter(payChannels);
      payRecycleView.setAdapter(paymentAdapter);
      paymentAdapter.setOnItemClickListener(this);
    }
  }

  @Override
  public void showPayChannel(JokePayChannelBean result) {

  }

  @Override
  public void showPayResult(JokePayResultBean result) {

  }

  @Override
  public void onPayFinish() {
    // Closes whichever waiting dialog is open before finishing.
    if (retryDialog != null) retryDialog.dismiss();
    if (queryDialog != null) queryDialog.dismiss();
    if(rechargeType == 1){
      ToastUtils.show(this,"充值成功");
      EventBus.getDefault().postSticky(new RechargeSuccessBus());
    }
    finish();
  }

  @Override
  public void showLoading() {
    if (loadingDialog != null && !loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  @Override
  public void showError(String errorMsg) {
    // The retry dialog's counter text is parsed as an integer. While it is above 1 another delayed
    // query is scheduled, for example "3" means query again, and at "1" or below the dialog closes
    // with a toast. With neither dialog open nothing visible happens.
    if (retryDialog != null && Integer.parseInt(retryDialog.countText.getText().toString()) > 1) {
      scheduleOrderQuery();
    } else {
      if (retryDialog != null) {
        ToastUtils.show(this, "交易失败，如有疑问，请联系客服");
        retryDialog.dismiss();
        retryDialog = null;
      }
      // Unlike the retry branch, the query branch shows the incoming error message itself.
      if (queryDialog != null) {//querDialog 与 retryDialog 一个时间线上只会存在一个
        ToastUtils.show(this, errorMsg);
        queryDialog.dismiss();
        queryDialog = null;
      }
    }
  }


  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    // Checks run in order: network, empty input, amount range. The amount, product name and role
    // name are then set, followed by the position bounds check and the repeat-tap check.
    if (!BmNetWorkUtils.isNetworkAvailable()) {
      ToastUtils.show(this, R.string.network_err);
      return;
    }
    rechargeAmount = mBmAppInput.getText().toString();

    if (TextUtils.isEmpty(rechargeAmount)) {
      ToastUtils.show(this, "充值金额不能为空");
      return;
    }
    if (!checkAmount(rechargeAmount)) return;

    productName = rechargeAmount + "个平台币";
    // Converts the amount in yuan to the smallest unit by multiplying by 100. For example, "30"
    // becomes 3000.0 and "12.5" becomes 1250.0. The input filter allows at most two decimals, so
    // the product is rounded to the nearest whole unit.
    totalAmount = Math.round(Double.parseDouble(rechargeAmount) * 100);
    // Falls back to the username when the cached nickname is empty.
    String loadUserCache = SystemUserCache.loadUserCache().nickname;
    roleName = TextUtils.isEmpty(loadUserCache) ?
        SystemUserCache.loadUserCache().username : loadUserCache;
    if (payChannels.size() <= position) {
      return;
    }
    // Comes after validation, so a rejected tap does not start the two-second window.
    if (isRepeatClick()) {
      return;
    }
    // Set before the payment starts, so a return from a pay client triggers the prompt in
    // onResume.
    awaitingPayResult = true;
    startPay(payChannels.get(position));
  }

  /**
   * Tap at 0 ms is accepted, at 1500 ms rejected without moving the window, at 2100 ms accepted
   * again.
   */
  private boolean isRepeatClick() {
    if (System.currentTimeMillis() - lastClickTime > 2000) {
      lastClickTime = System.currentTimeMillis();
      return false;
    }
    return true;
  }

  private void startPay(JokePayChannelBean.PayChannelBean channelBean) {
    Bundle bundle = new Bundle();
    bundle.putString("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
    bundle.putString("productName", productName);
    submitPay(bundle, channelBean);
  }

  private void submitPay(Bundle bundle, JokePayChannelBean.PayChannelBean channel) {
    // Sends the amount as an integer string, for example 3000.0 becomes "3000".
    bundle.putString("totalAmount",String.valueOf((int)totalAmount));
    requestPayOrder(bundle, channel, this);
  }

  /**
   * The built map is only checked for null. After three seconds queryOrder runs on the main thread
   * and sends just orderNo.
   */
  private void scheduleOrderQuery() {
    Map<String, String> params = buildOrderQueryParams();
    if (params != null) {
      Flowable.timer(3, TimeUnit.SECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(this::queryOrder);

    }
  }

  /**
   * The Long from the timer is ignored.
   */
  private void queryOrder(Long aLong) throws Exception {
    payChannelPresenter.requestPayResult(orderNo);
  }

  private Map<String, String> buildOrderQueryParams() {

    // The map comes from buildPayParams and is returned unchanged.
    Map<String, String> params = buildPayParams();

    Bundle bundle = new Bundle();
    bundle.putString("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
    bundle.putString("productName", productName);
    return params;
  }

  private Map<String, String> buildPayParams() {
    Map<String, String> params = CommonParams.get(this);
    // String.valueOf on the double gives "3000.0", unlike the "3000" sent with the order.
    params.put("totalAmount", String.valueOf(totalAmount));
    params.put("productName", productName);
    params.put("roleName", roleName);
    params.put("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
    if(rechargeType == 1){
      params.put("appId", getIntent().getStringExtra(BaseAppConfig.payAppIdKey));
    }else{
      params.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
    }
    params.put("packageName", AppUtils.getPackageName(this));//包名
    params.put("nickName", roleName);//用户昵称
    params.put("platformSource", "2");//设备来源
    params.put("payProcess", "4");
    // Signed last, so the signature covers every key added above.
    params.put("sign", RequestParamsUtils.getSign(params));
    return params;
  }

  public void requestPayOrder(Bundle buildBundle,
      JokePayChannelBean.PayChannelBean payChannel,
      JokePayView payView) {
    // Builds the signed order request; totalAmount comes from the bundle set by submitPay, and the
    // bundle, params, channel and this view all go to requestPay.
    Map<String, String> params = CommonParams.get(this);
    params.put("userId", String.valueOf(SystemUserCache.loadUserCache().userId));
    params.put("totalAmount", buildBundle.getString("totalAmount"));
    if(rechargeType == 1){
      params.put("appId", getIntent().getStringExtra(BaseAppConfig.payAppIdKey));
    }else{
      params.put("appId", ResourceManager.getResource("TAURUS_APP_ID"));
    }
    params.put("type", "1");
    params.put("platformSource", "2");
    params.put("productName", productName);
    params.put("roleName", roleName);
    params.put("packageName", AppUtils.getPackageName(this));//应用包名
    params.put("nickName", roleName);//用户昵称
    params.put("versionName", "HONGGUO_3.7.8_3708010");//版本名
    String sign = RequestParamsUtils.getSign(params);
    params.put("sign", sign);
    payChannelPresenter.requestPay(buildBundle, params, payChannel, payView, this);
  }

  private void showQueryDialog() {
    // Same reuse rule as showRetryDialog: a hidden dialog is shown again, otherwise a new
    // non-cancelable one is made.
    if (queryDialog != null && !queryDialog.isShowing()) {
      queryDialog.show();
    } else {
      queryDialog = LightProgressDialog.create(this, "正在查询交易状态,请稍后...");
      queryDialog.setCanceledOnTouchOutside(false);
      queryDialog.setCancelable(false);
      queryDialog.show();
    }
  }

  @Override
  public void showOrderInfo(String JokeType, JokeOrderInfoBean payInfoBean) {
    // The two wap types need a pay URL and open it through JokeWapPay; "appalipay" uses
    // JokeAliPay; any other type goes to showError.
    switch (JokeType) {
      case "wapappwmalipay":
      case "wapappwmwechatpay":
        if (TextUtils.isEmpty(payInfoBean.getContent().getPayUrl())) {
          showError("支付异常");
          return;
        }
        jokePay = new JokeWapPay("joke_H5", payInfoBean.getContent().getPayUrl());
        jokePay.pay(this, null);
        break;
      case "appalipay":
        // Cleared because the Alipay result comes through the callback below instead of through
        // the prompt in onResume.
        awaitingPayResult = false;
        jokePay = new JokeAliPay(new JokeAliPay.AliPayResult() {
          @Override
          public void aliPayResult(PayResult payResult) {
            // Status polling starts only when the plugin holds an order number; the PayResult
            // argument is not read.
            if(!TextUtils.isEmpty(JokePlugin.JokeOrderNo)){
              showQueryDialog();
              scheduleOrderQuery();
            }
          }
        });
        jokePay.pay(this, payInfoBean);
        break;
      default:
        showError("无此支付通道");
        break;
    }
  }
}
