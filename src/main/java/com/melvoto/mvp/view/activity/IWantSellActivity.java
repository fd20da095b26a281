/*
 * Builds and submits a sale listing for a game's child account: create mode when the launching
 * Intent has no shopId extra, edit mode when it has one. The presenter answers through the View2
 * callbacks below, while EventBus events from the game and child-account pickers set gameId and
 * childUserId. A child-account choice triggers presenter.cancelOrder, whose showData result starts
 * the service-name lookup. Fee settings are first read from SystemUserCache and then refreshed by
 * showInitParameters, which in edit mode also starts loading the existing listing. submit()
 * validates the form into fields that onConfirmDialog later reads to build the request, with the
 * price sent multiplied by 100.
 */
package com.melvoto.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.melvoto.constant.AppConstants;
import com.melvoto.mvp.bean.AddGameBus;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.CopyWriteBean;
import com.melvoto.mvp.bean.EditPriceBus;
import com.melvoto.mvp.bean.ImageBean;
import com.melvoto.mvp.bean.InitParametersBean;
import com.melvoto.mvp.bean.SelectTrumpetBus;
import com.melvoto.mvp.bean.ServiceNameBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.bean.UploadInfo;
import com.melvoto.mvp.contract.UploadContract;
import com.melvoto.mvp.presenter.WantSellPresenter;
import com.melvoto.mvp.view.activity.base.AtBaseActivity;
import com.melvoto.weiget.LastInputEditText;
import com.melvoto.weiget.LoadingDialog;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.photoSelector.event.DelPhotoEvent;
import com.pellanix.basecommonlib.widget.photoSelector.widget.MultiPickResultView;
import com.pellanix.basecommonlib.widget.photoSelector.widget.PhotoAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity that implements the presenter's View2 callbacks and EasyPermissions callbacks, so that
 * permission results reach the photo picker.
 */
public class IWantSellActivity extends AtBaseActivity implements UploadContract.View2, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.choice_game)
    TextView choiceGame;
    @BindView(R.id.btn_kefuimg)
    RadioButton btnKefuimg;
    @BindView(R.id.btn_myimg)
    RadioButton btnMyimg;
    @BindView(2131493406)
    RadioGroup xlayout;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.et_content)
    EditText content;
    @BindView(R.id.input_service_number)
    LastInputEditText inputServiceNumber;
    @BindView(R.id.input_price)
    LastInputEditText inputPrice;
    @BindView(R.id.poundage_input)
    TextView poundageInput;
    @BindView(R.id.poundage_tv)
    TextView poundageTv;
    @BindView(R.id.poundage_layout)
    LinearLayout poundageLayout;
    @BindView(R.id.iwantsell_parent)
    NestedScrollView mIwantsellparent;
    @BindView(R.id.nine_img)
    MultiPickResultView nineImg;
    @BindView(R.id.kefu_hint)
    TextView kefuHint;
    @BindView(R.id.et_title)
    EditText title;
    @BindView(R.id.et_twopwd)
    EditText twopwd;
    @BindView(R.id.choice_gameminnumber)
    TextView choiceGameminnumber;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;



    /**
     * Child-account list from showTrumpetList, handed to SelectTrumpetActivity and cleared
     * whenever a different game is picked.
     */
    private List<TrumpetEntity> trumpetList; //选择小号
    /**
     * Set only by showTransactionDetails, so edit-mode paths that read its id depend on that
     * callback having run.
     */
    private TransactionDetailsBean transactionDetails;
    private String shopId;
    /**
     * True when a shopId was passed; in this mode submit skips the game and child-account checks
     * because those values come from the loaded listing.
     */
    private boolean isEditMode; //编辑模式


    /**
     * Zero means no child account has been chosen yet.
     */
    private int childUserId;        //小号id
    /**
     * Zero means no game has been chosen, which the child-account picker and submit both check.
     */
    private int gameId;

    WantSellPresenter presenter;
    private LoadService loadService;
    private int maxPrice = 100000;
    /**
     * Fee as a fraction of the price, e.g. a rate of "5" gives 0.05.
     */
    private double poundageRate; //手续费比例
    /**
     * Form values captured by submit() and read later by onConfirmDialog once the user confirms
     * the dialog.
     */
    private String price;
    private String tradeTitle;
    private String productDesc;
    private String poundage;
    private String gameInfo;
    private String serviceNumber;
    private int pwdLength = 6;
    /**
     * Whether the user must supply at least three screenshots, as opposed to the "yes" entrust
     * option.
     */
    private boolean screenshotRequired = false;
    /**
     * Minimum fee in whole units, after dividing the server's amount by 100.
     */
    private int minCharge;  //最低手续费
    /**
     * True when the cached or server switch value is 0; it then forces self-upload and hides the
     * upload-mode radio group.
     */
    private boolean insteadOfUpload = false;

    /**
     * Current picker paths, replaced by the picker callback and by showTransactionDetails.
     */
    private ArrayList<String> imagePaths;
    /**
     * Ids of previously saved screenshots the user removed, sent as deleteScreenshotsIds in edit
     * mode.
     */
    List<Integer> deleteScreenshotIds = new ArrayList<>();
    private List<ImageBean> goodsScreenshots;
    /**
     * Matches surrogate pairs in two supplementary blocks plus the U+2600 to U+27FF symbol range,
     * and rejects emoji in text fields.
     */
    private Pattern emojiPattern = Pattern.compile(
        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    public int getLayoutId() {
        return com.melvoto.R.layout.iwant_sell_activity;
    }

    @Override
    public void initData() {
        // Registration is needed for the @Subscribe handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        presenter = new WantSellPresenter(this, this);
        shopId = getIntent().getStringExtra("shopId");
        // The reload callback of the LoadSir page calls this same retry.
        presenter.retry();
        imagePaths = new ArrayList<>();
        // An empty or missing shopId selects create mode; in that mode no LoadService is
        // registered and loadService stays null.
        if (TextUtils.isEmpty(shopId)) {
            //创建模式
            isEditMode = false;
        } else {
            //编辑模式
            isEditMode = true;
            loadService = LoadSir.getDefault().register(this, this::onReloadClicked);
        }
        bindListeners();
        // Must run after the views are bound, because it configures the price input and the photo
        // picker.
        initConfig();
        new LoadingDialog(IWantSellActivity.this, 3).
            show();
    }

    private void onReloadClicked(View view) {
        presenter.retry();
    }

    private void initConfig() {
        // Cached values give the form a usable fee label and upload mode before showInitParameters
        // refreshes them.
        insteadOfUpload = SystemUserCache.loadUserCache().insteadOfUpload == 0;
        inputPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        initPhotoPicker();

        minCharge = SystemUserCache.loadUserCache().minimumSum;
        updatePoundage(SystemUserCache.loadUserCache().chargeProportion, minCharge);

    }

    @Override
    public void showInitParameters(InitParametersBean initParametersBean) {

        if (initParametersBean != null) {
            if (!TextUtils.isEmpty(initParametersBean.getChargeMinAmount())) {
                // Integer division drops the remainder, e.g. a min amount of "250" becomes 2.
                minCharge = ConvertUtils.parseInt(initParametersBean.getChargeMinAmount(), 0) / 100;
                SystemUserCache.setMinimumSum(minCharge);
            }
            // Values are cached so the price watcher, which reads minimumSum from the cache, uses
            // the fresh numbers.
            SystemUserCache.setChargeProportion(initParametersBean.getChargeProportion());
            if (initParametersBean.getSwitchVo() != null) {
                SystemUserCache.setAccountRecycle(initParametersBean.getSwitchVo().getAccountRecycle());
                SystemUserCache.setInsteadOfUpload(initParametersBean.getSwitchVo().getInsteadOfUpload());
                insteadOfUpload = initParametersBean.getSwitchVo().getInsteadOfUpload() == 0;
            }
            updatePoundage(initParametersBean.getChargeProportion(), minCharge);

        }
        // The existing listing is requested only after minCharge and insteadOfUpload have been
        // updated, so its fee display and upload mode use current values.
        if (isEditMode) {
            presenter.showStatusView(shopId, loadService);
        }
    }

    /**
     * Sets the screenshot UI for the current insteadOfUpload mode, then derives poundageRate and
     * the fee label from a whole-percent string.
     */
    private void updatePoundage(String poundageRateStr, int minCharge) {


        if (insteadOfUpload) {
            screenshotRequired = true;
            kefuHint.setVisibility(View.GONE);
            nineImg.setVisibility(View.VISIBLE);
            xlayout.setVisibility(View.GONE);
        } else {
            //客服代传和自己上传模式
            nineImg.setVisibility(View.GONE);
            xlayout.setVisibility(View.VISIBLE);
            screenshotRequired = false;
        }

        // A zero or unparsable rate shows the no-fee label and leaves poundageRate unchanged.
        if (ConvertUtils.parseInt(poundageRateStr, 0) != 0) {
            int temInt = ConvertUtils.parseInt(poundageRateStr, 0);
            // For example, "5" gives 0.05; the label reads "(fee 5%, minimum N coins)" when
            // minCharge is above 0.
            poundageRate = (double) temInt * 1.00 / 100;
            if (temInt == 0) {
                poundageTv.setText("(无手续费)");
            } else {
                if (minCharge > 0) {
                    poundageTv.setText("(手续费" + poundageRateStr + "%，最低" + minCharge + "平台币)");
                } else {
                    poundageTv.setText("(手续费" + poundageRateStr + "%)");
                }
            }
        } else {
            //无手续费
            poundageTv.setText("(无手续费)");
        }
    }

    @SuppressLint("CheckResult")
    private void bindListeners() {
        // throttleFirst ignores repeat taps within CLICK_INTERVAL seconds; the chosen game comes
        // back through the AddGameBus handler setGameName.
        RxView.clicks(choiceGame).throttleFirst(AppConstants.CLICK_INTERVAL, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(IWantSellActivity.this, AddGameActivity.class).putExtra("addGame", true));
            }
        });

        RxView.clicks(choiceGameminnumber).throttleFirst(AppConstants.CLICK_INTERVAL, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A game is required first because the picker is keyed by gameId; the service
                // number is cleared because it belongs to the old child account.
                if (gameId != 0) {
                    if (inputServiceNumber != null) {
                        inputServiceNumber.setText("");
                    }
                    Intent intent = new Intent(IWantSellActivity.this, SelectTrumpetActivity.class);
                    if (trumpetList != null) {
                        // The cached list is passed so the picker can show it, and childId marks
                        // the current choice when one exists.
                        intent.putExtra("gameArry", (Serializable) trumpetList);
                    }
                    intent.putExtra("gameId", String.valueOf(gameId));
                    intent.putExtra("selectTrumpet", true);
                    if (childUserId != 0) {
                        intent.putExtra("childId", String.valueOf(childUserId));

                    }
                    IWantSellActivity.this.startActivity(intent);

                } else {
                    ToastUtils.show(context, "请先添加游戏");
                }

            }
        });

        RxView.clicks(btnSubmit).throttleFirst(AppConstants.CLICK_INTERVAL, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Validation only runs while a network is available; otherwise an error toast is
                // shown.
                if (BmNetWorkUtils.isNetworkAvailable()) {
                    submit();
                } else {
                    ToastUtils.showError(context, getString(com.melvoto.R.string.network_err));
                }

            }
        });

        xlayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fires both on user taps and on setChecked calls from showTransactionDetails; it
                // sends an analytics event and switches screenshotRequired and the picker
                // visibility.
                if (checkedId == com.melvoto.R.id.btn_myimg) {//我自己上传
                    TCAgent.onEvent(IWantSellActivity.this, "我要卖号", "截图-自己上传");
                    screenshotRequired = true;
                    nineImg.setVisibility(View.VISIBLE);
                    // Scrolling happens only for a real press, not for programmatic checks.
                    if (!btnMyimg.isPressed()) {
                        return;
                    }
                    // Posting delays the scroll until the newly visible picker has been laid out,
                    // so fullScroll reaches its bottom.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mIwantsellparent.fullScroll(View.FOCUS_DOWN);
                        }
                    });

                } else if (checkedId == com.melvoto.R.id.btn_kefuimg) {//客服代传
                    TCAgent.onEvent(IWantSellActivity.this, "我要卖号", "截图-客服代传");
                    screenshotRequired = false;
                    nineImg.setVisibility(View.GONE);
                }
            }
        });

        actionBar.setMiddleTitleWithColorRes(getResources().getString(com.melvoto.R.string.iwant_sell),
            com.melvoto.R.color.black_000000);
        actionBar.setBackBtnResource(com.melvoto.R.drawable.icon_back);

        actionBar.getBackBtn().setOnClickListener(this::onBackClicked);
        // After 500 ms without typing, shows in poundageInput the amount left after the fee.
        RxTextView.textChanges(inputPrice).debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                onPriceChanged((CharSequence) o);
            }

            public void onPriceChanged(@NonNull CharSequence charSequence) throws Exception {
                // Reads the field itself rather than the emitted text, and parses it as an int
                // with default 0.
                if (!TextUtils.isEmpty(inputPrice.getText())) {
                    String sellPrice = inputPrice.getText().toString();
                    int sellTempPrice = ConvertUtils.parseInt(sellPrice, 0);

                    if (poundageRate == 0) {
                        poundageInput.setText(String.valueOf(sellTempPrice));

                    } else {
                        // The fee is truncated toward zero. With rate 0.05 and a cached minimum of
                        // 2: price 100 gives fee 5, showing 95; price 20 gives fee 1, below the
                        // minimum, showing 18; price 1 shows 0, since the result is clamped at
                        // zero.
                        int poundage = (int) (sellTempPrice * poundageRate);

                        if (poundage < SystemUserCache.loadUserCache().minimumSum) {
                            poundageInput.setText(String.valueOf((sellTempPrice - SystemUserCache.loadUserCache().minimumSum) >= 0 ?
                                (sellTempPrice - SystemUserCache.loadUserCache().minimumSum) : 0));
                        } else {
                            poundageInput.setText(String.valueOf(sellTempPrice - poundage));
                        }
                    }
                } else {
                    poundageInput.setText("");
                }

            }
        });

    }

    private void onBackClicked(View v) {
        finish();
    }


    //选择游戏
    @Subscribe
    public void setGameName(AddGameBus event) {
        // The child selection, its list and the upload info are reset and reloaded only when the
        // game really changes, so picking the same game again keeps them.
        if (choiceGame != null) {
            choiceGame.setText(event.gameName);
            if (gameId != event.gameId) {
                gameId = event.gameId;
                choiceGameminnumber.setText("");
                childUserId = 0;
                trumpetList = null;
                presenter.loadUploadInfo(String.valueOf(gameId));

            }

        }
    }

    //小号
    @Subscribe
    public void setSelectTrump(SelectTrumpetBus event) {
        // After the name and id are stored, cancelOrder checks whether this child account may be
        // traded, and the result arrives in showData.
        if (choiceGameminnumber != null) {
            choiceGameminnumber.setText(event.name);
            childUserId = event.childUserId;

            //判断是否小号回收和交易
            presenter.cancelOrder(String.valueOf(childUserId));
        }
    }

    @Override
    public void showData(AtDataObject atDataObject) {
        if (atDataObject == null) {
            return;
        }
        // Status 1 means the child account is usable; the service name is then looked up for the
        // current gameId and childUserId.
        if (atDataObject.getStatus() == 1) {
            if (presenter != null) {
                Map<String, Object> map = RequestParamsUtils.getPublicParams(this);
                map.put("gameId", gameId);
                map.put("childUserId", childUserId);
                presenter.loadServiceName(map);
            }

        } else {
            ToastUtils.show(context, atDataObject.getMsg());
        }

    }

    @Override
    public void showServiceName(ServiceNameBean serviceNameBean) {
        // A missing or empty name clears the field, so no stale service name from an earlier
        // account stays.
        if (serviceNameBean != null && !TextUtils.isEmpty(serviceNameBean.getServiceName())) {
            inputServiceNumber.setText(serviceNameBean.getServiceName());
        } else {
            inputServiceNumber.setText("");
        }

    }

    private void initPhotoPicker() {
        // Sets up the picker inside this Activity; results reach it through onActivityResult and
        // onPermissionsGranted.
        nineImg.init(this, 1, null, 9);
        nineImg.setPhotoCallBack(new PhotoAdapter.PhotoCallBack() {
            @Override
            public void onPhotosChanged(ArrayList<String> list) {
                // imagePaths is set in initData before this callback is registered, so the list is
                // replaced.
                if (imagePaths != null) {
                    imagePaths = list;
                }
            }

            @Override
            public void onDeletePhoto(int pos) {
                // Paths containing "account-transaction" are matched by image_url against
                // goodsScreenshots, and each matching id is queued for deletion before the path is
                // removed.
                if (imagePaths != null && imagePaths.size() > 0 && pos < imagePaths.size() && imagePaths.get(pos).contains("account-transaction")) {
                    for (int i = 0; i < goodsScreenshots.size(); i++) {
                        if (imagePaths.get(pos).equals(goodsScreenshots.get(i).getImage_url())) {
                            deleteScreenshotIds.add(goodsScreenshots.get(i).getId());
                        }
                    }
                    imagePaths.remove(pos);
                }
            }
        });
    }

    /**
     * 截图-删除图片
     */
    @Subscribe
    public void delPosition(DelPhotoEvent delImg) {

        // Same deletion bookkeeping, driven by a DelPhotoEvent; afterwards the picker is given the
        // shortened list.
        if (imagePaths != null && imagePaths.size() > delImg.position) {
            if (imagePaths.get(delImg.position).contains("account-transaction")) {
                for (int i = 0; i < goodsScreenshots.size(); i++) {
                    if (imagePaths.get(delImg.position).equals(goodsScreenshots.get(i).getImage_url())) {
                        deleteScreenshotIds.add(goodsScreenshots.get(i).getId());
                    }
                }
            }
            imagePaths.remove(delImg.position);
            nineImg.setPhotos(imagePaths);
        }

    }

    private List<String> getSelectedPhotos() {
        return nineImg.getPhotos();
    }

    /**
     * 提交申请
     */
    private void submit() {
        //添加游戏
        if (gameId == 0 && !isEditMode) {
            ToastUtils.show(this, com.melvoto.R.string.please_addgame);
            return;
        }
        //选择小号
        if (childUserId == 0 && !isEditMode) {
            ToastUtils.show(this, com.melvoto.R.string.please_minnumber);
            return;
        }

        //游戏区服
        serviceNumber = inputServiceNumber.getText().toString();
        if (TextUtils.isEmpty(serviceNumber)) {
            ToastUtils.show(this, com.melvoto.R.string.please_input_minnumber);
            return;
        } else {
            Matcher emojiMatcher = emojiPattern.matcher(serviceNumber);
            if (emojiMatcher.find()) {
                ToastUtils.show(this, "游戏区服不支持表情");
                return;
            } else if(serviceNumber.length() < 2 || serviceNumber.length() > 20){
                ToastUtils.show(this, "游戏区服字数超过限制，需2-20字");
                inputServiceNumber.requestFocus();
                return;
            }
        }
        //出售金额
        price = inputPrice.getText().toString();
        if (TextUtils.isEmpty(price)) {
            ToastUtils.show(this, com.melvoto.R.string.please_sellprice);
            return;
        }

        //手续费
        poundage = poundageInput.getText().toString();
        //交易标题
        tradeTitle = title.getText().toString();
        if (TextUtils.isEmpty(tradeTitle)) {
            ToastUtils.show(this, com.melvoto.R.string.please_title);
            return;
        }

        Matcher emojiMatcher = emojiPattern.matcher(tradeTitle);
        if (emojiMatcher.find()) {
            ToastUtils.show(this, "交易标题不支持表情");
            return;
        } else {
            // At least 5 characters.
            if (tradeTitle.length() < 5) {
                ToastUtils.show(this, com.melvoto.R.string.pleas_title_size);
                return;
            }

        }

        //商品描述
        productDesc = content.getText().toString();
        // The description is optional, but when given it needs at least 10 characters and no
        // emoji.
        if (!TextUtils.isEmpty(productDesc)) {
            if (productDesc.length() < 10) {
                ToastUtils.show(this, com.melvoto.R.string.please_shopdec_size);
                content.requestFocus();
                return;
            }
            Matcher matcher = emojiPattern.matcher(productDesc);
            if (matcher.find()) {
                ToastUtils.show(this, "商品描述不支持表情");
                return;
            }
        }
        //二级密码

        gameInfo = twopwd.getText().toString();
        // The second password is optional and is only checked for emoji.
        if (!TextUtils.isEmpty(gameInfo)) {
            Matcher matcher = emojiPattern.matcher(gameInfo);
            if (matcher.find()) {
                ToastUtils.show(this, "二级密码不支持表情");
                return;
            }
        }

        // The confirmation text comes from the cached "copyWrite" entry through
        // CopyWriteBean.setDefaultData and is rendered as HTML.
        CommonDialog.create(this, 2)
            .setTitleText("申请交易")
            .setContentText(Html.fromHtml(CopyWriteBean.setDefaultData(CacheManager.get(context)
                .getAsString("copyWrite")).getApplyTransaction()))
            .setRightOrMiddleText(getString(com.melvoto.R.string.submit_transaction))
            .setLeftText(getString(com.melvoto.R.string.cancel))
            .setDialogListener(this::onConfirmDialog)
            .show();
    }

    private void onConfirmDialog(CommonDialog commonDialog, int button) {
        // Only button code 3 sends the request; any other button leaves the form unchanged.
        if (button == 3) {
            Map<String, Object> params = new HashMap<>();
            if (isEditMode) {
                params.put("id", transactionDetails.getId());
                if (screenshotRequired) {
                    // The three-photo minimum is checked only after confirmation, and a failure
                    // returns without sending.
                    if (getSelectedPhotos().size() < 3) {
                        ToastUtils.show(context, "请至少上传三张以上的图片");
                        return;
                    }
                    params.put("screenshotsEntrust", "no");
                    // Deletion ids are sent only when the listing had saved screenshots to delete
                    // from.
                    if (goodsScreenshots != null && goodsScreenshots.size() > 0) {
                        params.put("screenshots", getSelectedPhotos());
                        params.put("deleteScreenshotsIds", deleteScreenshotIds);
                    } else {
                        params.put("screenshots", getSelectedPhotos());
                    }

                } else {
                    params.put("screenshotsEntrust", "yes");
                }
            } else {
                // Create mode sends the chosen child account; edit mode sends the listing id
                // instead.
                params.put("childUserId", childUserId);
                if (screenshotRequired) {
                    params.put("screenshotsEntrust", "no");


                    if (getSelectedPhotos().size() < 3) {
                        ToastUtils.show(context, "请至少上传三张以上的图片");
                        return;
                    }
                    params.put("screenshots", getSelectedPhotos());
                } else {
                    params.put("screenshotsEntrust", "yes");
                }
            }
            params.put("gameInfo", gameInfo);
            params.put("gameServiceInfo", serviceNumber);
            //无法解析为数字时直接在原字符串后拼接"00"
            long temLong = ConvertUtils.parseLong(price, 0L);
            if (temLong == 0) {
                try {
                    params.put("price", new BigDecimal(price).movePointRight(2).longValue());
                } catch (NumberFormatException e) {
                    params.put("price", price + "00");
                }
            } else {
                params.put("price", temLong * 100);
            }

            params.put("tradeTitle", tradeTitle);
            params.put("productDesc", productDesc);
            // The progress dialog is closed by onUploadFailed on error.
            showDialog("正在提交申请中");
            //创建订单
            if (isEditMode) {
                // Edit mode sends the update through loadTrumpetList, while create mode uses
                // submitApply.
                presenter.loadTrumpetList(params);
            } else {
                presenter.submitApply(params);
            }

        }
    }

    @Override
    public void showLoading2() {
        // Posted to the UI thread so that the toast and dialog dismissal run on the main thread.
        runOnUiThread(this::onUploadFailed);
    }

    private void onUploadFailed() {
        ToastUtils.show(this, "图片上传错误，请重新申请");
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the picker receives its own selection results.
        nineImg.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions,
                                           @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        nineImg.getPhotoAdapter().onPermissionGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void showMessage(String orderId) {
        // A non-empty id is a new order; otherwise the edited listing's id from transactionDetails
        // is opened, and EditPriceBus is posted so subscribers can refresh.
        if (!TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(context, TransactionDetailsActivity.class);
            intent.putExtra("id", orderId);
            intent.putExtra("status", "3");
            intent.putExtra("paySuccess", "applySuccess");
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, TransactionDetailsActivity.class);
            intent.putExtra("id", String.valueOf(transactionDetails.getId()));
            intent.putExtra("status", "3");
            intent.putExtra("paySuccess", "applySuccess");
            startActivity(intent);
            EventBus.getDefault().post(new EditPriceBus());
        }

        // Closes the form in both cases, after the details screen has been started.
        finish();
    }

    @Override
    public void showTrumpetList(List<TrumpetEntity> tempTrumpetList) {
        // A null or empty list leaves the cached list untouched.
        if (tempTrumpetList != null && tempTrumpetList.size() != 0) {
            trumpetList = tempTrumpetList;


            // A single child account is chosen automatically if its availableness is 1, and then
            // goes through the same cancelOrder check as a manual pick; otherwise a toast explains
            // it cannot be traded.
            if (trumpetList.size() == 1) {

                if (trumpetList.get(0).getAvailableness() == 1) {
                    choiceGameminnumber.setText(tempTrumpetList.get(0).getName());
                    childUserId = tempTrumpetList.get(0).getChildUserId();
                    //判断是否小号回收和交易
                    presenter.cancelOrder(String.valueOf(childUserId));
                } else {
                    ToastUtils.show(this, "小号已冻结不可回收和交易，或因小号在交易审核中，如需要可先取消交易");
                }
            }
        }
    }

    @Override
    public void showUploadInfo(UploadInfo uploadInfo) {

    }

    @Override
    public void showTransactionDetails(TransactionDetailsBean transactionDetailsBean) {
        if (transactionDetailsBean == null) {
            return;
        }
        transactionDetails = transactionDetailsBean;

        choiceGame.setText(transactionDetails.getGameName());
        // Game and child account are locked in edit mode, which is why submit skips their checks.
        choiceGame.setEnabled(false);
        choiceGameminnumber.setEnabled(false);
        choiceGameminnumber.setText(TextUtils.isEmpty(transactionDetailsBean.getChildName()) ? "小号*" : transactionDetailsBean.getChildName());
        inputServiceNumber.setText(transactionDetails.getGameServiceInfo());
        // The stored price is in hundredths; integer division drops the remainder, e.g. 1299
        // becomes 12.
        int temInt = (int) (transactionDetails.getPrice() / 100);
        // The proportion is in hundredths of a percent, e.g. "500" gives 0.05, and updatePoundage
        // receives "5" for the label, which sets the same rate.
        poundageRate = (double) ConvertUtils.parseInt(transactionDetailsBean.getServiceChargeProportion(), 0) * 1.00 / 10000;
        updatePoundage(String.valueOf(ConvertUtils.parseInt(transactionDetailsBean.getServiceChargeProportion(), 0) / 100), minCharge);
        inputPrice.setText(String.valueOf(temInt));
        if (poundageRate == 0) {
            poundageInput.setText(String.valueOf(temInt));
        } else {
            // Same net-amount rule as the price watcher, but it uses the minCharge field instead
            // of the cached minimum.
            int poundage = (int) (temInt * poundageRate);
            if (poundage < minCharge) {
                poundageInput.setText(String.valueOf((temInt - minCharge >= 0 ? temInt - minCharge : 0)));
            } else {
                poundageInput.setText(String.valueOf(temInt - poundage));
            }
        }
        title.setText(transactionDetails.getTradeTitle());
        content.setText(transactionDetails.getProductDesc());
        twopwd.setText(transactionDetails.getGameInfo());
        if (insteadOfUpload) {
            xlayout.setVisibility(View.GONE);
            kefuHint.setVisibility(View.GONE);
            nineImg.setVisibility(View.VISIBLE);
            screenshotRequired = true;
        } else {
            nineImg.setVisibility(View.GONE);
            xlayout.setVisibility(View.VISIBLE);
            screenshotRequired = false;
        }
        // setChecked fires the radio listener when the choice changes, so the upload mode and
        // picker visibility follow the saved choice, without the scroll.
        if ("yes".equals(transactionDetails.getScreenshotsEntrust())) {
            btnKefuimg.setChecked(true);
        } else {
            btnMyimg.setChecked(true);
        }
        if (transactionDetailsBean.getGoodsScreenshotsList() != null && transactionDetailsBean.getGoodsScreenshotsList().size() != 0) {
            // Saved screenshots are kept for id lookup on delete; a missing url becomes an empty
            // entry so positions stay aligned with goodsScreenshots.
            goodsScreenshots = new ArrayList<>();
            imagePaths = new ArrayList<>();
            goodsScreenshots.addAll(transactionDetailsBean.getGoodsScreenshotsList());
            for (int i = 0, size = transactionDetailsBean.getGoodsScreenshotsList().size(); i < size; i++) {

                if (TextUtils.isEmpty(transactionDetailsBean.getGoodsScreenshotsList().get(i).getUrl())) {
                    imagePaths.add("");
                } else {
                    imagePaths.add(transactionDetailsBean.getGoodsScreenshotsList().get(i).getUrl());
                }
            }
            nineImg.setPhotos(imagePaths);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and unregisters EventBus, balancing the register call in
        // initData.
        if (presenter != null) {
            presenter.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
