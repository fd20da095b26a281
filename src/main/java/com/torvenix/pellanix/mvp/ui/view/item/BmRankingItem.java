/*
 * Shows the top three entries of a game ranking in three fixed slots, each with an icon, name and
 * progress button, filled from a list of AppInfoEntity. setData stores the list and fills slots by
 * index. Through bindApp, it builds an AppInfo per entry and pushes it to the matching button via
 * updateDownloadProgress. This view is the click listener for every slot: tapping a slot area
 * opens the detail deep link and reports analytics, and tapping a button runs onDownloadClick.
 * onDownloadClick refreshes install state and starts the download when storage permission is
 * granted.
 */
package com.torvenix.pellanix.mvp.ui.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.entity.AppCornerMarkEntity;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.utils.AppStatsUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.ui.view.BmRankingProgressBtn;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.downframework.util.PackageUtils2;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 游戏排行榜
 */
public class BmRankingItem extends LinearLayout implements View.OnClickListener {
    private LinearLayout secondContainer, firstContainer, thirdContainer;
    private RelativeLayout secondRelative, firstRelative, thirdRelative;
    private BmRoundCardImageView secondIcon, firstIcon, thirdIcon;
    private TextView secondNameView, firstNameView, thirdNameView;
    private BmRankingProgressBtn secondButton, firstButton, thirdButton;
    private View dividerView;
    /**
     * Every constructor sets this field, and it is passed to refreshAppStatusByName.
     */
    private Context context;
    /**
     * Kept by reference from setData. onClick indexes into it without a null check, so a tap
     * before setData throws.
     */
    private List<AppInfoEntity> rankingList;

    /**
     * Used as a prefix in analytics events; if it was never set, string concatenation writes
     * "null".
     */
    private String rankingTitle;

    public void setRankingTitle(String rankingTitle) {
        this.rankingTitle = rankingTitle;
    }

    public BmRankingItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BmRankingItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BmRankingItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Matches the AppInfo to a slot by appid and list index; only indexes 0 to 2 have buttons. An
     * AppInfo without a download URL, or one arriving before setData, is ignored. For example, an
     * appid equal to the entry at index 1 rebinds secondButton.
     */
    public void updateDownloadProgress(AppInfo appInfo) {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getDownloadUrl())) {
            if (rankingList == null)	return;
            for (int i = 0; i < rankingList.size(); i++) {
                AppEntity appEntity = rankingList.get(i).getApp();
                if (appEntity == null)	continue;
                if (appInfo.getAppid() == appEntity.getId() && i == 0) {
                    firstButton.bindAppInfo(appInfo);
                } else if (appInfo.getAppid() == appEntity.getId() && i == 1) {
                    secondButton.bindAppInfo(appInfo);
                } else if (appInfo.getAppid() == appEntity.getId() && i == 2) {
                    thirdButton.bindAppInfo(appInfo);
                    return;
                }
            }
        }
    }

    /**
     * Each slot area and button share this object as listener, and onClick tells them apart by
     * view id.
     */
    private void initView() {
        inflate(getContext(), R.layout.bm_item_ranking, this);
        secondContainer = (LinearLayout) findViewById(R.id.linear_rank_second);
        firstContainer = (LinearLayout) findViewById(R.id.linear_rank_first);
        thirdContainer = (LinearLayout) findViewById(R.id.linear_rank_third);
        secondRelative = (RelativeLayout) findViewById(R.id.relat_rank_second);
        firstRelative = (RelativeLayout) findViewById(R.id.relat_rank_first);
        thirdRelative = (RelativeLayout) findViewById(R.id.relat_rank_third);
        secondIcon = (BmRoundCardImageView) findViewById(R.id.game_icon_second);
        firstIcon = (BmRoundCardImageView) findViewById(R.id.game_icon_first);
        thirdIcon = (BmRoundCardImageView) findViewById(R.id.game_icon_third);
        secondNameView = (TextView) findViewById(R.id.game_name_second);
        firstNameView = (TextView) findViewById(R.id.game_name_first);
        thirdNameView = (TextView) findViewById(R.id.game_name_third);
        secondButton = (BmRankingProgressBtn) findViewById(R.id.btn_download_second);
        firstButton = (BmRankingProgressBtn) findViewById(R.id.btn_download_first);
        thirdButton = (BmRankingProgressBtn) findViewById(R.id.btn_download_third);
        dividerView = findViewById(R.id.recylerviewDivider);
        secondRelative.setOnClickListener(this);
        firstRelative.setOnClickListener(this);
        thirdRelative.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
    }

    /**
     * Fills slots by list position and stops after index 2, so a list of ten binds only the first
     * three. An entry with no app is skipped but keeps its index, so that slot is not filled.
     * Slots past the end of a shorter list are left as they were.
     */
    public void setData(List<AppInfoEntity> list) {
        rankingList = list;
        for (int i = 0; i < list.size(); i++) {
            AppInfoEntity appInfoEntity = list.get(i);
            AppEntity appEntity = appInfoEntity.getApp();
            if (appEntity == null)	continue;
            if (i == 0) {
                bindIcon(appInfoEntity.getAppCornerMarks(), firstIcon, appEntity.getIcon());
                bindName(firstNameView, appEntity.getName());
                firstContainer.setVisibility(VISIBLE);
            } else if (i == 1) {
                bindIcon(appInfoEntity.getAppCornerMarks(), secondIcon, appEntity.getIcon());
                bindName(secondNameView, appEntity.getName());
                secondContainer.setVisibility(VISIBLE);
            } else if (i == 2) {
                bindIcon(appInfoEntity.getAppCornerMarks(), thirdIcon, appEntity.getIcon());
                bindName(thirdNameView, appEntity.getName());
                thirdContainer.setVisibility(VISIBLE);
            }
            bindApp(appInfoEntity);
            if (i >= 2) {
                break;
            }
        }
        dividerView.setVisibility(VISIBLE);
    }

    /**
     * 绑定应用程序下载信息
     */
    public void bindApp(AppInfoEntity appInfoEntity) {
        AppPackageEntity appPackageEntity = appInfoEntity.getAndroidPackage();
        AppEntity appEntity = appInfoEntity.getApp();
        // Both package and app data are needed to build an AppInfo. An entry missing either leaves
        // its button unchanged.
        if (appPackageEntity == null || appEntity == null) {
            return;
        }
        AppInfo appInfo = AppInfoFactory.createFromPackageEntity(appInfoEntity.getAndroidPackage(),
                appEntity.getName(),
                appEntity.getIcon(),
                appEntity.getStartMode());
        updateDownloadProgress(appInfo);
    }

    /**
     * Corner tags are always applied. An empty url keeps whatever icon is already shown instead of
     * clearing it.
     */
    public void bindIcon(List<AppCornerMarkEntity> tagImages, BmRoundCardImageView image, String url) {
        image.setTagImage(tagImages);
        if (!TextUtils.isEmpty(url)) {
            image.setIconImage(url);
        }
    }

    public void bindName(TextView nameView, String name) {
        // An empty name leaves the previous text in place.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case checks the list size before indexing, so a tap on a slot with no entry does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_download_first:
                if (rankingList.size() > 0) {
                    onDownloadClick(rankingList.get(0),firstButton);
                }
                break;
            case R.id.btn_download_second:
                if (rankingList.size() > 1) {
                    onDownloadClick(rankingList.get(1),secondButton);
                }
                break;
            case R.id.btn_download_third:
                if (rankingList.size() > 2) {
                    onDownloadClick(rankingList.get(2),thirdButton);
                }
                break;
            case R.id.relat_rank_first:
                if (rankingList.size() > 0) {
                    openDetail(0);
                }
                break;
            case R.id.relat_rank_second:
                if (rankingList.size() > 1) {
                    openDetail(1);
                }
                break;
            case R.id.relat_rank_third:
                if (rankingList.size() > 2) {
                    openDetail(2);
                }
                break;
            default:
                break;
        }
    }

    private void openDetail(int pos) {
        AppInfoEntity appInfoEntity = rankingList.get(pos);
        // A null entry or an entry without an app is dropped before any event or navigation.
        if (appInfoEntity ==  null || appInfoEntity.getApp() == null)	return;
        TCAgent.onEvent(getContext(), rankingTitle + "-" + appInfoEntity.getApp().getName() + " 进入了详情页面");
        if (rankingList.get(pos).getApp() != null) {
            // Navigates with the app's jump URL and its id as a string, then reports the click
            // with rankingTitle and a fixed list label.
            DeepLinkRouter.navigateDeepLink(getContext(),rankingList.get(pos).getApp().getJumpUrl(),String.valueOf(rankingList.get(pos).getApp().getId()));
            UserDataReporter.getInstance().reportAdClick(getContext(),rankingTitle,"游戏榜单",String.valueOf(rankingList.get(pos).getApp().getId()),rankingList.get(pos).getApp().getName());
        }
    }


    public void onDownloadClick(AppInfoEntity appInfoEntity, BmRankingProgressBtn progressButton) {
        AppPackageEntity appPackageEntity = appInfoEntity.getAndroidPackage();
        AppEntity appEntity = appInfoEntity.getApp();
        // With no package or app data no AppInfo can be built, so the button is hidden and the
        // click ends here.
        if (appPackageEntity == null || appEntity == null) {
            progressButton.setVisibility(INVISIBLE);
            return;
        } else {
            progressButton.setVisibility(VISIBLE);
        }

        AppInfo appInfo = AppInfoFactory.createFromPackageEntity(appPackageEntity,
                appEntity.getName(),
                appEntity.getIcon(),
                appEntity.getStartMode());
        // Refreshes the new AppInfo's status through PackageUtils2 before appstatus is tested
        // below.
        PackageUtils2.refreshAppStatusByName(context,appInfo,false);

        // Without write-storage permission nothing else happens: the button stays visible and no
        // download starts.
        if (EasyPermissions.hasPermissions(getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            // appstatus 2 with the package not installed is treated as an uninstall. The status is
            // reset to 0 and posted as a sticky ObjectSlot event, which EventBus also delivers to
            // later subscribers, and no download starts.
            if(appInfo.getAppstatus() == 2 && !PackageUtils.isPackageInstalled(getContext(),appInfo.getApppackagename())){
                ToastUtils.show(getContext(), "发现您已经卸载该应用，请重新安装");
                appInfo.setAppstatus(0);
                EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
                return;
            }
            // The entry's jump URL is recorded against the package name before AppInfoFactory
            // handles the click.
            AppStatsUtils.recordJumpUrl(appInfo.getApppackagename(),appInfoEntity.getJumpUrl());
            AppInfoFactory.onDownloadClicked(getContext(),appInfo, progressButton);
            TCAgent.onEvent(getContext(), "游戏榜单下载按钮被点击了", appInfo.getAppname() + "被下载了");
        }
    }
}
