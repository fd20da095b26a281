/*
 * Runs the settings screen: a profile summary, a Wi-Fi-only download switch, cache size and
 * clearing, a version check and account switching. initViews registers with EventBus, sets up the
 * action bar, reads the stored switch and cache size, and creates the DevicePresenter. onResume
 * and sticky LoginComplete events redraw the profile block from SystemUserCache. Clicks reach the
 * bound onClick, which drops any click within two seconds of the last accepted one. A version
 * check goes through the presenter and comes back through showVersion. The update dialog leads to
 * downloadApk, which hands the finished file to the package installer and closes the screen, or
 * offers a retry if the download fails.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.entity.LoginComplete;
import com.pellanix.basecommonlib.entity.UpdateInfo;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.CacheManager2;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.mvp.contract.VersionUpdateContract;
import com.torvenix.pellanix.mvp.presenter.DevicePresenter;
import com.torvenix.pellanix.mvp.ui.activity.base.BamenActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AboutUsActivity;
import com.torvenix.pellanix.mvp.ui.fragment.UpdateInfoDialogFragment;
import com.torvenix.pellanix.util.LoginManager;
import com.torvenix.pellanix.widget.ToggleButton;
import com.torvenix.basecommonres.view.BamenActionBar;
import com.torvenix.downframework.net.download.DownloadManager;
import com.torvenix.downframework.manager.DownloadTaskManager;
import com.torvenix.downframework.util.DownloadPrefs;
import com.torvenix.downframework.service.BMDownloadService;
import com.torvenix.mediaplayer.dkplayer.cache.VideoCacheUtils;
import com.torvenix.welfare.navigation.SystemFlagFile;
import com.lidroid.xutils.exception.DbException;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;
import com.xiaoheihe.gamebox.R;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BamenActivity implements VersionUpdateContract.View2 {

    /**
     * Request code for AccountAndSafeActivity; onActivityResult does not check it and forwards
     * every result to UMShareAPI.
     */
    private static final int ACCOUNT_REQUEST_CODE = 1001;
    
    @BindView(R.id.id_bab_activity_actionBar)
    BamenActionBar actionBar;
    @BindView(R.id.id_iv_view_userInfo_icon)
    ImageView iconIv;
    @BindView(R.id.id_tv_view_userInfo_nickName)
    TextView nickNameTv;
    @BindView(R.id.id_tv_view_userInfo_username)
    TextView usernameTv;

    /**
     * Not bound by Butter Knife but looked up in initActionBar, so it stays null until then;
     * refreshUserInfo dereferences it, so initActionBar must run first.
     */
    private View userInfoView;
    @BindView(R.id.id_tv_activity_setting_accountAndSafe_flt)
    FrameLayout accountAndSafeTvFlt;

    @BindView(R.id.id_tb_activity_setting_wifiSwitch)
    ToggleButton wifiSwitchTgbtn;
    @BindView(R.id.id_tv_activity_setting_about)
    TextView aboutTv;
    @BindView(R.id.id_tv_activity_setting_logout)
    LinearLayout logoutBtn;
    @BindView(R.id.setting_point)
    ImageView settingPoint;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;

    @BindView(R.id.version_info)
    TextView versionInfo;

    /**
     * Number of taps on the action bar title in the current burst; reset to 0 only when the hidden
     * version line is shown.
     */
    private int versionTapCount = 0;
    /**
     * Time of the first tap in the current burst, used for the 3000 ms window in
     * onVersionTitleClick.
     */
    private long versionTapStartTime = 0;
    @BindView(R.id.tv_version_update)
    TextView tv_version_update;
    /**
     * Time of the last click onClick accepted; ignored clicks do not move it, so the two-second
     * gate always counts from an accepted click.
     */
    private long lastClickTime=0;
    /**
     * Kept as a field so the listener callbacks and downloadApk can dismiss the dialog that is
     * currently shown.
     */
    private UpdateInfoDialogFragment updateDialog;
    private DevicePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override 
    public void initViews() {
        // Registration lets onEvent receive LoginComplete; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initActionBar();
        // The switch is set from the stored preference before the listener is attached, so this
        // initial state cannot reach setWifiDownload.
        if (DownloadPrefs.isDownloadWifiOnly(this)) {
            wifiSwitchTgbtn.setToggleOn();
        } else {
            wifiSwitchTgbtn.setToggleOff();
        }
        wifiSwitchTgbtn.setOnToggleChanged(this::setWifiDownload);
        tvCacheSize.setText(CacheManager2.getInstance().getCacheSize(this));
        // Shows "V" plus versionName; for versionName "2.1" the label reads "V2.1".
        tv_version_update.setText("V"+getPackageInfo3(this).versionName);
        // The activity is both the context and the view, so request results come back to
        // showVersion on this instance.
        presenter = new DevicePresenter(this, this);
    }

    /**
     * Saves the new Wi-Fi-only preference. When it is turned on while mobile data is connected, it
     * first saves all download tasks through the task manager. A DbException there is only
     * printed, and the preference is still written.
     */
    private void setWifiDownload(boolean wifiDown) {
        if (wifiDown && BmNetWorkUtils.isMobileConnected()) {

            DownloadTaskManager instance = BMDownloadService.getTaskManager(this);

            try {
                instance.saveAllTasks();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        DownloadPrefs.setDownloadWifiOnly(this,wifiDown);
    }

    /**
     * Returns the PackageInfo for this app's own package with no extra flags, or null if the
     * package manager throws NameNotFoundException.
     */
    public static PackageInfo getPackageInfo3(Context context) {
        PackageManager pm = context.getPackageManager();
        //获取包名
        String pkgName = context.getPackageName();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pinfo;
    }

    @Override 
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 将返回结果转交给友盟组件.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so UMShareAPI can finish its own flows; this screen handles none
        // of the results itself.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Redraws the profile block from the cached user. When logged in, it shows the avatar (the
     * URL, or a default header image if the URL is empty), nickname, username, logout and account
     * rows. The red dot appears only when no phone number is stored. When logged out, it hides all
     * of these and resets the avatar.
     */
    private void refreshUserInfo() {
        SystemUserCache memoryUserCache = SystemUserCache.loadUserCache();
        if (memoryUserCache.loginStatus) {
            if (TextUtils.isEmpty(memoryUserCache.tel)) {
                settingPoint.setVisibility(View.VISIBLE);
            } else {
                settingPoint.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(memoryUserCache.headUrl)) {
                ImageLoaderFacade.loadUrlCircleWithPlaceholder(this, memoryUserCache.headUrl, iconIv, R.drawable.weidenglu_touxiang);
            } else {
                ImageLoaderFacade.loadResource(this, com.torvenix.welfare.R.drawable.header_1, iconIv);
            }
            userInfoView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(memoryUserCache.nickname)) {
                // Falls back to a fixed placeholder text when no nickname is set.
                nickNameTv.setText("未设置昵称");
            } else {
                nickNameTv.setText(memoryUserCache.nickname);
            }
            usernameTv.setText(memoryUserCache.username);
            // Runs on every refresh; each call replaces the previous listener, so clicks are not
            // handled twice.
            userInfoView.setOnClickListener(this::onUserInfoClick);
            logoutBtn.setVisibility(View.VISIBLE);
            accountAndSafeTvFlt.setVisibility(View.VISIBLE);
        } else {
            iconIv.setImageResource(R.drawable.weidenglu_touxiang);
            settingPoint.setVisibility(View.GONE);
            userInfoView.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
            accountAndSafeTvFlt.setVisibility(View.GONE);
        }
    }

    private void onUserInfoClick(View v) {
        TCAgent.onEvent(this, "我的-设置", "个人信息");
        // Nothing opens unless checkLoginStatus returns true.
        if (!SystemUserCache.checkLoginStatus()) {
            return;
        }
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
    }

    private void initActionBar() {
        actionBar.setMiddleTitleResource(com.torvenix.welfare.R.string.setting, "#000000");
        actionBar.setActionBarBackgroundColor("#FFFFFF");
        actionBar.setBackBtnResource(R.drawable.back_black);
        actionBar.getBackBtn().setOnClickListener(this::onBackClick);
        // The title doubles as the tap target for the hidden version line.
        actionBar.getMiddleTitle().setOnClickListener(this::onVersionTitleClick);
        userInfoView = findViewById(R.id.id_v_activity_setting_userInfoView);
    }

    private void onBackClick(View v) {
        TCAgent.onEvent(this,"我的-设置","返回");
        finish();
    }

    /**
     * Counts title taps. If the fifth tap comes less than 3000 ms after the first, it resets the
     * counter, shows a line joined with "-" and deletes the system flag file. The line holds the
     * channel name, two fixed literals, the configured channel id, the current process name and
     * the TD app id. Example: taps at 0, 400, 900, 1500 and 2100 ms show the line on the fifth
     * tap.
     */
    private void onVersionTitleClick(View v) {
        if (versionTapCount == 0) {
            versionTapStartTime = System.currentTimeMillis();
        }
        versionTapCount++;
        if (versionTapCount == 5 && (System.currentTimeMillis() - versionTapStartTime) < 3000) {
            versionTapCount = 0;
            // 显示版本详细信息
            StringBuffer sb = new StringBuffer()
                    .append(AppInfoUtils.getChannelName(this)).append("-")
                    .append("3.7.8").append("-")
                    .append(3708010).append("-")
                    .append(AppInfoUtils.getChannelIdByConfig(this)).append("-")
                    .append(AppInfoUtils.getCurrentProcessName(this)).append("-")
                    .append(AppInfoUtils.getTdAppId(this));
            versionInfo.setText(sb.toString());
            versionInfo.setVisibility(View.VISIBLE);

            // Deleted only when the five-tap condition is met.
            SystemFlagFile.deleteFlagFile();
        }
    }

    @OnClick({R.id.id_tb_activity_setting_wifiSwitch
            , R.id.id_tv_activity_setting_about
            , R.id.id_tv_activity_setting_logout
            , R.id.id_tv_activity_setting_accountAndSafe
            , R.id.linear_clear_cache
            , R.id.linear_version_update
    })
    public void onClick(View view) {
        long time=System.currentTimeMillis();
        // Example: a click accepted at 10000 ms sets lastClickTime, a click at 11500 ms is dropped
        // (1500 ≤ 2000), and a click at 12001 ms is accepted.
        if (time  - lastClickTime > 2*1000){  //两次点击间隔大于2秒才会响应
            lastClickTime=time;
        }else {
            return;
        }
        Intent intent = null;
        switch (view.getId()) {
            case R.id.id_tb_activity_setting_wifiSwitch:
                TCAgent.onEvent(this,"我的-设置","wifi开关");
                wifiSwitchTgbtn.toggle();
                break;
            case R.id.id_tv_activity_setting_about:
                TCAgent.onEvent(this,"我的-设置","关于我们");
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.id_tv_activity_setting_logout:
                TCAgent.onEvent(this,"我的-设置","切换账号");
                // The waiting dialog stays up until the one-key login callback reaches
                // onLogoutConfirm.
                showCancelableDialog("请稍等");
                LoginManager.getInstance().startOneKeyLogin(this, (code, msg) -> onLogoutConfirm(code, msg));
                break;
            case R.id.id_tv_activity_setting_accountAndSafe:
                TCAgent.onEvent(this,"我的-设置","账号与安全");
                // If the user is not logged in, this returns without opening the account screen.
                if (!SystemUserCache.checkLoginStatus()) {
                    return;
                }
                startActivityForResult(new Intent(this,AccountAndSafeActivity.class), ACCOUNT_REQUEST_CODE);
                break;
            case R.id.linear_clear_cache:
                TCAgent.onEvent(this,"我的-设置","清除缓存");
                // The dialog reports the pressed button to onClearCacheConfirm, which acts on only
                // one button code.
                DialogHelper.createTwoButtonDialog(this, "清除缓存", "确定要清除本地缓存？（包含图片和视频缓存均会被清除）", "取消", "确定", this::onClearCacheConfirm).show();
                break;
            case R.id.linear_version_update://版本更新
                // With no network, this shows a toast and returns before any request goes to the
                // presenter.
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    Toast.makeText(this, getString(R.string.network_err), Toast.LENGTH_SHORT).show();
                    return;
                }
                checkUpdate();
                break;
        }
    }

    /**
     * 切换账号流程结束后关闭等待弹窗.
     */
    private void onLogoutConfirm(int code, String message) {
        // Closes the waiting dialog whatever code and message the login flow returns.
        dismissDialog();
    }

    /**
     * 弹出确认清理本地缓存弹窗的回调.
     */
    private void onClearCacheConfirm(CommonDialog dialog, int which) {
        // Acts only when which is 3; any other value leaves the caches alone. It clears the image
        // and video caches and sets the label to "0KB" directly instead of measuring the cache
        // again.
        if (which == 3) {
            CacheManager2.getInstance().clearCache(this);
            VideoCacheUtils.clearVideoCache(this);
            tvCacheSize.setText("0KB");
            ToastUtils.show(this, "清除成功");
        }
    }

    /**
     * 向服务器请求更新.
     */
    private void checkUpdate() {
        String packageName = getPackageName();
        String channelName = AppInfoUtils.getChannelName(this);
        int versionCode = AppInfoUtils.getVersionCode(this);
        // Sends package name, channel and version code; the answer comes back through showVersion.
        presenter.requestCheckVersion(packageName, channelName, versionCode);
    }

    @Override
    public void onVersionIgnored() {
        //清理本地缓存
        CacheManager2.getInstance().clearCache(this);
        VideoCacheUtils.clearVideoCache(this);
        SystemUserCache.clearUserCache();
        //清空个人信息
        EventBus.getDefault().post(new UpdateInfo());
        //清理缓存文件
        CacheManager.get(this).clear();
        Intent intent= new Intent(SettingActivity.this, LoginActivity.class);
        intent.putExtra("loginFlag",2);
        startActivity(intent);
        finish();
    }

    /**
     * 控制更新弹窗展示.
     *
     * @param versionInfos 更新实体.
     */
    @Override
    public void showVersion(UpdateVersion versionInfos) {
        // The dialog needs both a successful request and non-null content; any other result,
        // including success with null content, shows the "no update" toast.
        if (versionInfos.isRequestSuccess() && versionInfos.getContent() != null) {
            showUpdateDialog(this, versionInfos.getContent());
        } else {
            ToastUtils.show(this, R.string.no_update);
        }
    }

    private void showUpdateDialog(final Context context, final UpdateVersion.VersionInfo versionInfo) {
        // A new fragment is created on every call and replaces the field, so later dismiss calls
        // target the newest dialog.
        updateDialog = UpdateInfoDialogFragment.newInstance3(versionInfo);
        updateDialog.setListener(new UpdateInfoDialogFragment.UpdateActionListener() {
            @Override
            public void onUpdateNow(View v) {
                ToastUtils.show(context, R.string.start_update);
                downloadApk(context, versionInfo.getDownloadUrl());
            }

            @Override
            public void onNextTime(View v) {
                updateDialog.dismiss();
            }
        });
        // Guards against showing an instance already attached to the fragment manager.
        if (!updateDialog.isAdded()) {
            updateDialog.show(getSupportFragmentManager(), "update");
        }
    }

    private void downloadApk(final Context context, String url) {
        // Dismisses the update dialog before downloading; a retry from the failure dialog calls
        // this again on the same reference.
        updateDialog.dismiss();
        DownloadManager.getInstance().download(url, new DownloadManager.DownloadCallback() {
            @Override
            public void onProgress(long contentLength, long current, int progress) {
            }

            @Override
            public void onFailure(String msg) {
                BmLogUtils.e(new Object[]{"download", "onFailure " + msg});
                // Any failure opens the retry dialog with the same URL.
                showDownloadFailDialog(context, url);
            }

            @Override
            public void onFileReady(File target) {

                String filePath = target.getAbsolutePath();
                String mCommand = "chmod";
                String mPermission = "644";

                // Runs chmod 644 so other processes can read the file. The process is started but
                // not waited for, and an IOException is only printed, so the install intent is
                // sent in any case.
                ProcessBuilder builder = new ProcessBuilder(mCommand, mPermission, filePath);
                try {
                    builder.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Lets the installer read the content URI created below.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri;
                // From Android N onward, file URIs cannot be shared, so a FileProvider URI is used
                // with authority package name plus ".FileProvider"; this must match a provider
                // declared for the app. Older versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, getPackageName() + ".FileProvider", target);
                } else {
                    uri = Uri.fromFile(target);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                SettingActivity.this.startActivity(intent);
                // The screen closes once the installer is launched.
                SettingActivity.this.finish();
            }
        });
    }

    private void showDownloadFailDialog(final Context context, final String url) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(com.torvenix.welfare.R.string.tips));
        b.setMessage(getString(R.string.down_fail_hint));
        // Confirm restarts the whole download through downloadApk with the same URL.
        b.setPositiveButton(getString(R.string.confirm), (dialog, which) -> retryDownload(context, url, dialog, which));
        // Cancel only closes the dialog; nothing is retried.
        b.setNegativeButton(getString(R.string.collect_cancel), SettingActivity::closeDialog);
        b.show();
    }

    private void retryDownload(Context context, String url, DialogInterface dialog, int which) {
        downloadApk(context, url);
    }

    private static void closeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Because the event is sticky, the last posted LoginComplete is also delivered when this
     * activity registers. The profile is refreshed only when complete is true.
     */
    @Subscribe(sticky = true)
    public void onEvent(LoginComplete loginStatus) {
        if (loginStatus.complete) {
            refreshUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

}
