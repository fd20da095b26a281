/*
 * Shows and edits the signed-in user's profile: avatar, username, nickname, phone, password, sex,
 * real-name status and three social-account bindings. Each onResume reloads SystemUserCache,
 * redraws every row through refreshViews, and sends the user's token to the presenter. Taps lead
 * to editor screens started for a result, to the media picker, or to UMShareAPI authorization.
 * Replies come back through onActivityResult, authListener, the EventBus subscribers and the
 * ConfigContract2.ConfigCallback methods, which update the caches and views and post UpdateInfo.
 * EventBus registration in initViews is paired with unregistration in onDestroy.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvoto.utils.UserCache;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.entity.WXLoginEvent;
import com.pellanix.basecommonlib.utils.AppUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.events.SimpleSysUserEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.appinfo.FileUpload;
import com.torvenix.pellanix.mvp.contract.ConfigContract2;
import com.torvenix.pellanix.mvp.presenter.UserPresenter3;
import com.torvenix.pellanix.mvp.ui.activity.AuthenticationMsgActivity;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.task.TaskUserInfoHelper;
import com.pellanix.basecommonlib.utils.DateUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.pellanix.widget.UserInfoItem;
import com.torvenix.pellanix.widget.matisse.MimeType;
import com.torvenix.pellanix.widget.matisse.engine.impl.DefaultImageEngine;
import com.torvenix.pellanix.widget.matisse.MediaPicker;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaoheihe.gamebox.R;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Reachable through the router path below, and passed to the presenter as its ConfigCallback, so
 * presenter replies arrive in the onConfig* methods of this class.
 */
@Route(path = "/app/UserInfoActivity")
public class UserInfoActivity extends BamenActivity implements ConfigContract2.ConfigCallback {

    /**
     * onActivityResult has no case for this code, so a returning phone editor falls to the default
     * branch. The phone row is redrawn instead by onResume or by a CommontEvent of type 7.
     */
    private static final int requestCodePhone = 1004;

    /**
     * Like the phone code, this has no case in onActivityResult and only tells this request apart
     * from the others.
     */
    private static final int requestCodePassword = 1005;

    @BindView(R.id.id_bab_activity_userInfo_actionBar)
    BamenActionBar actionBar;

    @BindView(R.id.id_iv_activity_userInfo_headIcon)
    ImageView headIconIv;

    @BindView(R.id.id_uit_activity_userInfo_updateUsername)
    UserInfoItem updateUsernameItem;

    @BindView(R.id.id_uit_activity_userInfo_updateNickname)
    UserInfoItem updateNicknameItem;

    @BindView(R.id.id_uit_activity_userInfo_phone)
    UserInfoItem phone;

    @BindView(R.id.id_uit_activity_userInfo_password)
    UserInfoItem password;

    @BindView(R.id.id_uit_activity_userInfo_updateSex)
    UserInfoItem updateSexItem;

    @BindView(R.id.id_uit_activity_userInfo_namecheck)
    UserInfoItem namecheck;

    @BindView(R.id.id_uit_activity_userInfo_wechat)
    UserInfoItem wechat;

    @BindView(R.id.id_uit_activity_userInfo_qq)
    UserInfoItem qq;

    @BindView(R.id.id_uit_activity_userInfo_weibo)
    UserInfoItem weibo;

    @BindView(R.id.iv_phone_red_point)
    ImageView ivPhoneRedPoint;

    @BindView(R.id.id_ll_activity_userInfo_userInfoContainer)
    LinearLayout userInfoContainer;


    /**
     * Must equal the argument given to MediaPicker.forResult in onClick, or the picked avatar
     * would never reach the upload branch of onActivityResult.
     */
    protected static final int requestCodeAvatar = 0;
    /**
     * No case in onActivityResult uses this code; the new sex appears when onResume calls
     * refreshViews.
     */
    public static final int requestCodeSex = 1001;
    public static final int requestCodeUsername = 1002;
    public static final int requestCodeNickname = 1003;

    /**
     * Holds the last authorization code taken from a WXLoginEvent. It is used to drop a repeat
     * delivery of the same code, and onConfigLoaded reads it later to build the bind request.
     */
    private String wechatCode;

    /**
     * 用户信息
     */
    private SystemUserCache userInfo;

    /**
     * Created in initViews with this activity as both context and callback; every server call on
     * this screen goes through it.
     */
    private ConfigContract2.ConfigView presenter;


    /**
     * Only onConfigListLoaded assigns this, and only with a non-empty list.
     */
    private List<String> selectedImages;

    /**
     * Shared by the bind taps and onActivityResult, which must forward results to it.
     */
    private UMShareAPI shareApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initViews() {
        // Makes onEvent and wxLoginEvent live for as long as the activity exists.
        EventBus.getDefault().register(this);
        initActionBar();
        presenter = new UserPresenter3(this, this);
        // With isNeedAuthOnGetUserInfo(true), the SDK runs authorization when getPlatformInfo is
        // called, so the bind taps get fresh platform data and tokens.
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        shareApi = UMShareAPI.get(this);
        shareApi.setShareConfig(umShareConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the EventBus would keep a reference to the finished activity and still
        // deliver events to its views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示用户信息
     */
    private void refreshViews() {

        // Reads a fresh cache each time instead of the userInfo field, so changes saved by the
        // callbacks show up at once.
        SystemUserCache mUserInfo = SystemUserCache.loadUserCache();
        // An updUsername of 2 is also the value at which onClick refuses to open the username
        // editor, so the row's value drawable is cleared to match.
        if (mUserInfo.updUsername == 2) {
            updateUsernameItem.clearValueDrawable();
        }
        updateUsernameItem.setInfo(getString(R.string.username), mUserInfo.username);
        updateNicknameItem.setInfo(getString(R.string.nickname), mUserInfo.nickname);
        // Passes the cached tel through StringUtils.hideTel before it is shown.
        phone.setInfo("电话号码", StringUtils.hideTel(mUserInfo.tel));

        // An empty or null tel shows the red dot. This is the same test onClick uses to send the
        // user to BindTelActivity instead of the phone editor.
        if (TextUtils.isEmpty(SystemUserCache.loadUserCache().tel)) {
            ivPhoneRedPoint.setVisibility(View.VISIBLE);
        } else {
            ivPhoneRedPoint.setVisibility(View.GONE);
        }
        password.setInfo("修改密码", "");
        // Sex is cached as a string: "1" shows male, "0" shows female, and anything else, null
        // included, leaves the value blank.
        if ("1".equals(mUserInfo.sex)) {
            updateSexItem.setInfo(getString(R.string.sex), getString(R.string.male));
        } else if ("0".equals(mUserInfo.sex)) {
            updateSexItem.setInfo(getString(R.string.sex), getString(R.string.female));
        } else {
            updateSexItem.setInfo(getString(R.string.sex), "");
        }
        // A non-empty headUrl wins and loads as a circle with a placeholder; otherwise the avatar
        // is loaded from headPortrait.
        if (!TextUtils.isEmpty(mUserInfo.headUrl)) {
            ImageLoaderFacade.loadUrlCircleWithPlaceholder(this, mUserInfo.headUrl, headIconIv, R.drawable.weidenglu_touxiang);
        } else {
            ImageLoaderFacade.loadAvatar(this, mUserInfo.headPortrait, headIconIv);
        }
        // A status of 1 means bound, and the row is made unclickable so no second authorization
        // can start. Any other value leaves it clickable.
        if (SystemUserCache.getWechatStatus() == 1) {
            wechat.setClickable(false);
            wechat.setInfo("微信", "已绑定");
        } else {
            wechat.setClickable(true);
            wechat.setInfo("微信", "未绑定");
        }
        if (SystemUserCache.getQqStatus() == 1) {
            qq.setClickable(false);
            qq.setInfo("QQ", "已绑定");
        } else {
            qq.setClickable(true);
            qq.setInfo("QQ", "未绑定");
        }
        if (SystemUserCache.getSinaStatus() == 1) {
            weibo.setClickable(false);
            weibo.setInfo("微博", "已绑定");
        } else {
            weibo.setClickable(true);
            weibo.setInfo("微博", "未绑定");
        }

        /*个人信息---->实名认证*/
        if (SystemUserCache.getCommonRealNameStatus() == 1) {
            namecheck.setInfo("实名认证", "已认证");
        } else {
            namecheck.setInfo("实名认证", "未认证");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so an avatar picked later uploads with the current userId and
        // headUrl.
        userInfo = SystemUserCache.loadUserCache();
        refreshViews();
        //刷新配置列表
        Map<String, Object> map = RequestParamsUtils.getPublicParams(this);
        map.put("token", SystemUserCache.loadUserCache().token);
        presenter.showConfigList(map);
        presenter.reloadConfigList(map);
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        // White background, black back icon and black title.
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.setMiddleTitleResource(R.string.user_info, "#000000");

        //返回按钮的功能
        actionBar.getBackBtn().setOnClickListener(v -> onBackClick(v));
    }

    /**
     * 返回按钮的点击监听事件
     */
    private void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.id_ll_activity_userInfo_userInfoContainer, R.id.id_uit_activity_userInfo_updateUsername, R.id.id_uit_activity_userInfo_updateNickname, R.id.id_uit_activity_userInfo_phone,
            R.id.id_uit_activity_userInfo_password, R.id.id_uit_activity_userInfo_updateSex, R.id.id_uit_activity_userInfo_wechat, R.id.id_uit_activity_userInfo_qq,
            R.id.id_uit_activity_userInfo_weibo, R.id.id_uit_activity_userInfo_namecheck})
    public void onClick(View v) {
        switch (v.getId()) {
            // 修改头像
            case R.id.id_ll_activity_userInfo_userInfoContainer:
                TCAgent.onEvent(this, "我的-头像", "头像");
                // The picker opens only when both storage permissions are held. Otherwise this tap
                // just requests them with code 112.
                if (EasyPermissions.hasPermissions(UserInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    // Allows a single image, with camera capture through the FileProvider
                    // authority packageName + ".MyFileProvider", which must match a provider
                    // declared in the manifest. forResult(0) returns the result under
                    // requestCodeAvatar.
                    MediaPicker.from(this)
                            .choose(MimeType.ofImage(), true)
                            .countable(true)
                            .capture(true)
                            .captureStrategy(new com.torvenix.pellanix.widget.matisse.internal.entity.CaptureStrategy(true, getPackageName() + ".MyFileProvider"))
                            .maxSelectable(1)
                            .gridExpectedSize(getResources().getDimensionPixelSize(com.torvenix.welfare.R.dimen.grid_expected_size))
                            .restrictOrientation(1)
                            .thumbnailScale(0.85f)
                            .imageEngine(new DefaultImageEngine())
                            .forResult(0);
                } else {
                    EasyPermissions.requestPermissions(UserInfoActivity.this,
                            "小黑盒手游申请存储权限", 112,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                }
                break;

            // 修改用户名
            case R.id.id_uit_activity_userInfo_updateUsername:
                TCAgent.onEvent(this, "我的-头像", "用户名");
                // Same updUsername value that refreshViews uses to clear the row's drawable; the
                // editor is not opened.
                if (SystemUserCache.loadUserCache().updUsername == 2) {
                    return;
                }
                // fragment_flag selects the screen inside UpdateUserInfoActivity. This class sends
                // 4 with username, 5 nickname, 1 phone, 3 password and 6 sex.
                Intent intent3 = new Intent(this, UpdateUserInfoActivity.class);
                intent3.putExtra("fragment_flag", 4);
                startActivityForResult(intent3, requestCodeUsername);

                break;

            // 修改昵称
            case R.id.id_uit_activity_userInfo_updateNickname:
                TCAgent.onEvent(this, "我的-头像", "昵称");

                Intent intent4 = new Intent(this,UpdateUserInfoActivity.class);
                intent4.putExtra("fragment_flag",5);
                this.startActivityForResult(intent4,requestCodeNickname);
                break;

            // 修改电话号码
            case R.id.id_uit_activity_userInfo_phone:
                TCAgent.onEvent(this, "我的-头像", "电话号码");
                // A cached tel opens the editor for a result. Without one, BindTelActivity is
                // started with no result expected, and the row updates later through onResume or a
                // CommontEvent.
                if (!TextUtils.isEmpty(SystemUserCache.loadUserCache().tel)) {
                    Intent intent5 = new Intent(this, UpdateUserInfoActivity.class);
                    intent5.putExtra("fragment_flag", 1);
                    startActivityForResult(intent5, requestCodePhone);
                } else {
                    Intent intent = new Intent(this, BindTelActivity.class);
                    startActivity(intent);
                }
                break;

            // 修改密码
            case R.id.id_uit_activity_userInfo_password:
                TCAgent.onEvent(this, "我的-头像", "修改密码");
                Intent intent6 = new Intent(this, UpdateUserInfoActivity.class);
                intent6.putExtra("fragment_flag", 3);
                startActivityForResult(intent6, requestCodePassword);
                break;

            // 修改性别
            case R.id.id_uit_activity_userInfo_updateSex:
                TCAgent.onEvent(this, "我的-头像", "性别");

                Intent intent7 = new Intent(this, UpdateUserInfoActivity.class);
                intent7.putExtra("fragment_flag", 6);
                startActivityForResult(intent7, requestCodeSex);

                break;

            // 微信绑定
            case R.id.id_uit_activity_userInfo_wechat:
                // 判断是否安装微信
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
                    // All three platforms share authListener, which branches on the platform's
                    // name.
                    shareApi.getPlatformInfo(this, share_media, authListener);
                } else {
                    Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;

            // QQ 绑定
            case R.id.id_uit_activity_userInfo_qq:
                shareApi.getPlatformInfo(UserInfoActivity.this, SHARE_MEDIA.QQ, authListener);
                break;

            // 微博绑定
            case R.id.id_uit_activity_userInfo_weibo:
                shareApi.getPlatformInfo(UserInfoActivity.this, SHARE_MEDIA.SINA, authListener);
                break;

            case R.id.id_uit_activity_userInfo_namecheck:
                // Already verified users see AuthenticationMsgActivity. Others go to
                // RealNameActivity with the module code and the cached verification type.
                if (SystemUserCache.getCommonRealNameStatus() == 1) {//已实名认证
                    startActivity(new Intent(this, AuthenticationMsgActivity.class));
                } else {
                    Intent intent = new Intent(this, RealNameActivity.class);
                    intent.putExtra("moduleCode", "common_real_name_type");
                    intent.putExtra("authentication_type", SystemUserCache.getCommonRealNameType());
                    startActivity(intent);//去实名认证
                }
                break;
        }

    }

    @Subscribe
    public void onEvent(CommontEvent event) {
        // Only type 7 is handled. It rereads tel and hides the red dot without checking whether
        // tel is empty.
        if (event.getType() == 7) {
            SystemUserCache userInfo2 = SystemUserCache.loadUserCache();
            phone.setInfo("电话号码", StringUtils.hideTel(userInfo2.tel));
            ivPhoneRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the switch so the social SDK can finish an authorization whose result
        // comes back through this activity.
        shareApi.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCodeAvatar:
                // Takes the first picked path. The upload needs userInfo, which onResume loads,
                // and passes the current headUrl along with the literal "1".
                if (data != null) {
                    List<String> selectedImages = MediaPicker.obtainPathResult(data);
                    if (selectedImages != null && selectedImages.size() > 0) {
                        if (userInfo != null) {
                            presenter.showConfigDialog(this, selectedImages.get(0), String.valueOf(userInfo.userId), userInfo.headUrl,"1");
                        }
                    }
                }
                break;
            case requestCodeUsername:
                // The username editor hands back the new name in the "updateName" extra. It is
                // shown directly and UpdateInfo is posted only when the extra is non-empty.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("updateName"))) {
                    String name = data.getStringExtra("updateName");
                    updateUsernameItem.setInfo(getString(R.string.username), name);
                    EventBus.getDefault().post(new UpdateInfo());
                }
                break;
            case requestCodeNickname:
                // Posts UpdateInfo whatever the result code or data. The row itself is redrawn by
                // refreshViews when onResume runs.
                EventBus.getDefault().post(new UpdateInfo());
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigLoaded(ConfigurationInformationInfo info) {
        // Builds the bind request from the stored wechatCode and the state carried by info, and
        // does nothing when info is empty.
        if (!ObjectUtils.isEmpty(info)) {
            Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
            params.put("code", wechatCode);
            params.put("state", info.getState());
            params.put("token", SystemUserCache.loadUserCache().token);
            params.put("packageName", AppUtils.getPackageName(this));
            presenter.refreshConfigList(params);
        }
    }

    /**
     * 获取到微信授权码
     */
    @Subscribe
    public void wxLoginEvent(WXLoginEvent event) {
        // Closes any dialog shown by authListener.onStart before checking the event.
        dismissDialog();
        if (ObjectUtils.isEmpty(event) || TextUtils.isEmpty(event.getCode())) {
            ToastUtils.show(this, "绑定失败");
            return;
        }
        // If the same code arrives twice, the second delivery returns here, so only one bind
        // request is sent per code.
        if (!TextUtils.isEmpty(wechatCode) && TextUtils.equals(wechatCode, event.getCode())) {
            return;
        }
        wechatCode = event.getCode();
        Map<String, Object> params = RequestParamsUtils.getPublicParams(this);
        params.put("packageName", AppUtils.getPackageName(this));
        // Unlike the map built in authListener, this one carries only the public parameters and
        // packageName.
        presenter.showConfigData("wechat", params);
    }

    @Override
    public void onConfigCleared() {
        // Marks the row bound and unclickable, and stores "1" under "isAuthentication" in
        // CacheManager; SystemUserCache is not touched here.
        wechat.setInfo("微信", "已绑定");
        wechat.setClickable(false);
        CacheManager.get(this).put("isAuthentication", String.valueOf(1));
        ToastUtils.show(this, "微信认证成功~");
    }

    @Override
    public void onConfigUserEvent(SimpleSysUserEvent event) {
        // A status of -1 or 2 shows the network error and 0 shows the server message. Only 1 posts
        // UpdateInfo, and any other value is ignored.
        dismissDialog();
        switch (event.status) {
            case -1:
            case 2:
                ToastUtils.show(this, R.string.network_err);
                break;
            case 0:
                ToastUtils.show(this, event.msg);
                break;
            case 1:
                EventBus.getDefault().post(new UpdateInfo());
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigFileUploaded(FileUpload bean) {
        // On success the URL is written to both caches before refreshViews, because refreshViews
        // reads headUrl back from SystemUserCache. The avatar task reward is then claimed.
        if (bean.isReqResult()) {
            SystemUserCache.setHeadUrl(bean.getFileUrl());
            UserCache.setHeadUrl(bean.getFileUrl());
            refreshViews();
            TaskUserInfoHelper.claimTaskReward(this, "task_custom_user_avatar");
            EventBus.getDefault().post(new UpdateInfo());
        } else {
            // On failure, a missing connection gets the generic network message; otherwise the
            // server's message is shown.
            if (!BmNetWorkUtils.isNetworkConnected()) {
                ToastUtils.show(this, R.string.network_err);
            } else {
                ToastUtils.show(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onConfigDataLoaded(String key, Map<String, Object> map) {
        // Handles only the "qq" and "sina" keys; any other key changes nothing.
        switch (key) {
            case "qq":
                qq.setInfo("QQ", "已绑定");
                qq.setClickable(false);
                ToastUtils.show(this, "QQ绑定成功");
                break;
            case "sina":
                weibo.setInfo("微博", "已绑定");
                weibo.setClickable(false);
                ToastUtils.show(this, "微博绑定成功");
                break;
            default:
                break;

        }

    }

    @Override
    public void onConfigListLoaded(List<String> selectedList) {
        // A null or empty list keeps the previous selection.
        if (!ObjectUtils.isEmpty(selectedList)) {
            selectedImages = selectedList;
        }
    }

    @Override
    public void onConfigMessage(String headerUrl) {
        // Shows the new URL straight away without going through the cache.
        ImageLoaderFacade.loadUrlCircleWithPlaceholder(this, headerUrl, headIconIv, R.drawable.weidenglu_touxiang);
        EventBus.getDefault().post(new UpdateInfo());
        ToastUtils.show(this, "修改成功");
    }

    @Override
    public void onConfigSysEvent(SysUserEvent event) {
        // A status of 0 shows the server message on the application context, 1 applies the user,
        // and other values are ignored.
        switch (event.status) {
            case 0:
                ToastUtils.show(getApplicationContext(), event.msg);
                break;
            case 1:
                // Every field is copied into SystemUserCache, with tel and avatar also going to
                // UserCache, before refreshViews reads them. The numeric sex is turned into text,
                // so a sex of 1 becomes "1" and shows as male.
                SystemUserCache.setUserId(event.user.getUserId());
                SystemUserCache.setUsername(event.user.getUsername());
                SystemUserCache.setBirthday(event.user.getBirthday());
                SystemUserCache.setNickname(event.user.getNickname());
                SystemUserCache.setSex(String.valueOf(event.user.getSex()));
                SystemUserCache.setTel(event.user.getPhone());
                UserCache.setTel(event.user.getPhone());
                SystemUserCache.setUpdUsername(event.user.getUsernameStatus());
                SystemUserCache.setHeadUrl(event.user.getAvatar());
                UserCache.setHeadUrl(event.user.getAvatar());
                SystemUserCache.setWechatStatus(event.user.getWechatStatus());
                SystemUserCache.setQqStatus(event.user.getQqStatus());
                SystemUserCache.setSinaStatus(event.user.getWeiboStatus());
                refreshViews();
                break;
        }

    }

    /**
     * A single listener serves the WEIXIN, QQ and SINA requests from onClick. It turns platform
     * data into bind parameters and sends them to the presenter.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Each of onComplete, onError and onCancel dismisses this dialog.
            showDialog(resources.getString(R.string.loading));
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            dismissDialog();
            // A null map sends nothing; the dialog has already been dismissed.
            if (map != null) {
                String name = map.get("name");
                String iconurl = map.get("iconurl");
                String unionid = map.get("unionid");
                String sex = map.get("gender");
                String accessToken = map.get("access_token");
                Map<String, Object> params = RequestParamsUtils.getPublicParams(UserInfoActivity.this);
                params.put("packageName", AppUtils.getPackageName(UserInfoActivity.this));
                // Only keys the platform actually returned are added, so absent values are left
                // out of the request.
                if (name != null) {
                    params.put("nickname", name);
                }
                if (iconurl != null) {
                    params.put("avatar", iconurl);
                }
                if (accessToken != null) {
                    params.put("accessToken", accessToken);
                }
                String expirationTime;
                try {
                    // A missing expiration makes parseLong throw, and so does a malformed one.
                    // Either way the catch uses now plus 30 days, 30L*24*60*60*1000 =
                    // 2,592,000,000 ms. The L keeps that product from overflowing an int.
                    long mm = Long.parseLong(map.get("expiration"));
                    expirationTime = DateUtils.formatMillis(mm);
                } catch (Exception e) {
                    expirationTime = DateUtils.formatMillis(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
                }
                params.put("expirationTime", expirationTime);
                params.put("token", SystemUserCache.loadUserCache().token);
                // "男" maps to 1 and "女" to 0, the same codes refreshViews reads. A missing or
                // other gender is sent as -1.
                int sexInt = -1;
                if (sex != null) {
                    if (sex.equals("男")) {
                        sexInt = 1;
                    } else if (sex.equals("女")) {
                        sexInt = 0;
                    }
                }
                params.put("sex", sexInt);
                // Only "wechat", "qq" and "sina" are handled. qq takes its openId from "openid"
                // and sina from "id", and any other name sends nothing.
                switch (share_media.getName()) {
                    case "wechat":
                        presenter.showConfigData(share_media.getName(), params);
                        break;
                    case "qq":
                        String openid = map.get("openid");
                        if (openid != null) {
                            params.put("openId", openid);
                        }
                        presenter.refreshConfigData("qq", params);
                        break;
                    case "sina":
                        String weiboOpenId = map.get("id");
                        if (weiboOpenId != null) {
                            params.put("openId", weiboOpenId);
                        }
                        presenter.reloadConfigData("sina", params);
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Shows a bind-failed toast after closing the loading dialog.
            dismissDialog();
            ToastUtils.show(UserInfoActivity.this, "绑定失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Shows a bind-cancelled toast, and nothing is sent to the presenter.
            dismissDialog();
            ToastUtils.show(UserInfoActivity.this, "取消绑定");
        }
    };
}
