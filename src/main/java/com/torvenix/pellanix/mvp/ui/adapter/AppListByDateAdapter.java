/*
 * Binds app cards for a RecyclerView list. Each row shows icon, name, optional GM label, shelf
 * time, keywords or a summary, tags or download count, size and a download button. A full bind
 * goes through bindItem. A payload bind goes through bindPayloads and only redraws the download
 * button from an AppInfo. Binding records each app's adapter position in positionMap. refreshItem
 * and updateItem act only on apps found there, then look up the app's current position again
 * before notifying. Row taps open a detail screen or a deep link. Download taps check install
 * state and storage permission first.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.AppStatsUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.datacollect.upload.UserDataReporter;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.callback.DebouncedClickListener;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.downframework.util.PackageUtils2;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 应用列表页 - 卡片样式
 */

public class AppListByDateAdapter extends BaseQuickAdapter<AppInfoEntity, BaseViewHolder> {
    /**
     * Used as the prefix of every TCAgent event name here and passed as the section argument of
     * the click report in openDetail.
     */
    private String newGameTag = "新游首发";
    /**
     * Maps an app id to its adapter position (header offset included). It is filled during binding;
     * refreshItem and updateItem reach only apps whose rows have been bound at least once, and look
     * up the row's current position in the data.
     */
    private ConcurrentHashMap<Long, Integer> positionMap = new ConcurrentHashMap<>();

    /**
     * Every row inflates item_app_list_card; the list passed here becomes the adapter's data,
     * searched by getData() below.
     */
    public AppListByDateAdapter(Context context, @Nullable List<AppInfoEntity> data) {
        super(R.layout.item_app_list_card, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppInfoEntity item) {
        bindItem(helper, item);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, AppInfoEntity item, @NonNull List<Object> payloads) {
        bindPayloads(helper, item, payloads);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, AppInfoEntity item) {
        if (item == null) return;
        // The position comes from searching the data by equals, not from the holder. The header
        // count is added so the stored value is an adapter position: data index 3 with one header
        // is stored as 4.
        int itemPosition = getData().indexOf(item);
        if (itemPosition < getData().size()) {
            AppInfoEntity entity = getData().get(itemPosition);
            if (entity != null && entity.getApp() != null) {
                positionMap.put((long) entity.getApp().getId(), itemPosition + getHeaderLayoutCount());
            }
        }
        BmRoundCardImageView appIcon = helper.getView(R.id.iv_item_app_icon);
        appIcon.setTagImage(item.getAppCornerMarks());
        if (item.getApp() != null) {
            helper.setText(R.id.iv_item_app_name, item.getApp().getName());
            appIcon.setIconImage(item.getApp().getIcon());
            // setGone(id, true) makes the view visible and false hides it, so the GM label shows
            // only when getGmGameId is non-zero.
            helper.setGone(R.id.tv_item_app_gm_label, item.getApp().getGmGameId() != 0);
        } else {
            helper.setText(R.id.iv_item_app_name, "");
            appIcon.setIconImage("");
            helper.setGone(R.id.tv_item_app_gm_label, false);
        }

        if (!TextUtils.isEmpty(item.getOnShelfTime())) {
            helper.setGone(R.id.tv_item_app_time, true);
            helper.setText(R.id.tv_item_app_time, item.getOnShelfTime());
        } else {
            helper.setGone(R.id.tv_item_app_time, false);
        }

        // With keywords the intro container is hidden and the keyword flow is filled. Without them
        // the else branch at the bottom shows the intro text, download count and user info
        // instead.
        if (ObjectUtils.isNotEmpty(item.getAppKeywords())) {
            helper.setGone(R.id.ll_item_app_introduce_container, false);
            FlowLineLayout flowLayout = helper.getView(R.id.flow_keyword);
            if (ObjectUtils.isNotEmpty(item.getAppKeywords())) {
                flowLayout.setVisibility(View.VISIBLE);
                AppCommonAdapter.addKeywordViews(item.getAppKeywords(), flowLayout, mContext);
            } else {
                helper.setGone(R.id.introduce_layout, true);
                if (TextUtils.isEmpty(item.getApp().getSummary())) {
                    helper.setText(R.id.id_tv_item_app_content, item.getAppDetail() == null ? "" : Html.fromHtml(item.getAppDetail().getFeatures()));
                } else {
                    helper.setText(R.id.id_tv_item_app_content, Html.fromHtml(item.getApp().getSummary()));
                }
                flowLayout.setVisibility(View.GONE);
            }
            // Tag names are joined with " · ", so tags A, B, C give "A · B · C". No tags clear the
            // text so a reused holder keeps no old value.
            if (ObjectUtils.isNotEmpty(item.getTags())) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < item.getTags().size(); i++) {
                    if (i == 0) {
                        builder.append(item.getTags().get(0).getName());
                    } else {
                        builder.append(" · ");
                        builder.append(item.getTags().get(i).getName());
                    }
                }
                helper.setText(R.id.tv_item_app_tags_or_downloads, builder.toString());
            } else {
                helper.setText(R.id.tv_item_app_tags_or_downloads, "");
            }

        } else {
            helper.setGone(R.id.flow_keyword, false);
            helper.setGone(R.id.ll_item_app_introduce_container, true);

            // Counts of 10000 and up are shown in units of 万 with one decimal: 12345 gives 1.2345,
            // formatted "1.2万下载". 9999 stays "9999次下载".
            if (item.getAppCount() != null) {
                helper.setGone(R.id.tv_item_app_tags_or_downloads, true);
                int downloadNum = item.getAppCount().getDownloadNum();
                if (downloadNum >= 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    helper.setText(R.id.tv_item_app_tags_or_downloads, decimalFormat.format(downloadNum * 1.0 / 10000) + "万下载");
                } else {
                    helper.setText(R.id.tv_item_app_tags_or_downloads, downloadNum + "次下载");
                }
            } else {
                helper.setGone(R.id.tv_item_app_tags_or_downloads, false);
            }

            if (ObjectUtils.isNotEmpty(item.getTags())) {
                // Only the first tag is shown as the game type.
                helper.setGone(R.id.tv_item_app_game_type, true).setText(R.id.tv_item_app_game_type, item.getTags().get(0).getName());
            } else {
                helper.setGone(R.id.tv_item_app_game_type, false);
            }
            // With a user detail the avatar is loaded and the app features are shown. Otherwise
            // the app summary is shown as HTML.
            if (item.getUserDetail() != null) {
                helper.setGone(R.id.civ_item_app_user_icon, true);
                ImageLoaderFacade.loadUrl(mContext ,item.getUserDetail().getAvatar(), (ImageView) helper.getView(R.id.id_civ_item_user_icon));
                if (item.getAppDetail() != null) {
                    helper.setText(R.id.tv_item_app_content, TextUtils.isEmpty(item.getAppDetail().getFeatures()) ? "" : Html.fromHtml(item.getAppDetail().getFeatures()));
                } else {
                    helper.setText(R.id.tv_item_app_content, "");
                }
            } else {
                helper.setGone(R.id.civ_item_app_user_icon, false);
                if (item.getApp() != null) {
                    helper.setText(R.id.tv_item_app_content, Html.fromHtml(item.getApp().getSummary()));
                } else {
                    helper.setText(R.id.tv_item_app_content, "");
                }
            }
        }

        // Size text appears only when the entity has an Android package.
        if (item.getAndroidPackage() != null) {
            helper.setGone(R.id.tv_item_app_size, true);
            helper.setText(R.id.tv_item_app_size, item.getAndroidPackage().getSizeStr());
        } else {
            helper.setGone(R.id.tv_item_app_size, false);
        }

        final BmDetailProgressNewButton btnDownload = helper.getView(R.id.bt_item_app_download);
        bindDownloadButton(btnDownload, item);
        // The row listener is set again on every bind because holders are reused. Without this a
        // recycled row would open the previous item. The GM detail screen is chosen when
        // getGmGameId is non-zero.
        helper.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openDetail(item, item.getApp() != null && item.getApp().getGmGameId() != 0);
            }
        });
    }

    /**
     * Only the first payload is examined. An AppInfo payload, as sent by refreshItem and
     * updateItem, redraws progress and state on the button alone, leaving the rest of the row
     * untouched.
     */
    protected void bindPayloads(@NonNull BaseViewHolder helper, AppInfoEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        Object object = payloads.get(0);
        if (object instanceof AppInfo) {
            final AppInfo appInfo = (AppInfo) object;
            BmDetailProgressNewButton btnDownload = helper.getView(R.id.bt_item_app_download);
            btnDownload.setProgress(appInfo.getProgress());
            btnDownload.bindAppInfo(appInfo);
        }
    }

    /**
     * 下载相关
     */
    private void bindDownloadButton(final BmDetailProgressNewButton btnDownload, final AppInfoEntity item) {

        // INVISIBLE rather than GONE keeps the button's space, so rows without an app or package
        // keep the same layout.
        if (item.getApp() == null || item.getAndroidPackage() == null) {
            btnDownload.setVisibility(View.INVISIBLE);
        } else {
            btnDownload.setVisibility(View.VISIBLE);
            btnDownload.setType("blue");
            // A new AppInfo is built from the package entity on every bind. Its status is then
            // refreshed against the device, so the button reflects the current install or download
            // state before any payload arrives.
            AppInfo appInfo = AppInfoFactory.createFromPackageEntity(item.getAndroidPackage(),
                    item.getApp().getName(), item.getApp().getIcon(), item.getApp().getStartMode());
            PackageUtils2.refreshAppStatusByName(mContext,appInfo, false);
            btnDownload.setProgress(appInfo.getProgress());
            btnDownload.bindAppInfo(appInfo);
            btnDownload.setOnButtonListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Status 2 while the package is no longer installed means the app was removed
                    // outside this screen. The status is reset to 0 and posted as a sticky event
                    // so other listeners see the reset, and the download is not started.
                    if (appInfo.getAppstatus() == 2 && !PackageUtils.isPackageInstalled(mContext, appInfo.getApppackagename())) {
                        ToastUtils.show(mContext, "发现您已经卸载该应用，请重新安装");
                        appInfo.setAppstatus(0);
                        EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
                        return;
                    }
                    // With storage permission the click is logged, the entity's jump URL is saved
                    // under the package name, and the download starts.
                    if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        TCAgent.onEvent(mContext, newGameTag + "-点击下载", item.getApp().getName());
                        AppStatsUtils.saveJumpUrl(appInfo.getApppackagename(), item.getJumpUrl());
                        AppInfoFactory.onDownloadClicked(mContext, appInfo, btnDownload);
                    } else {
                        // Without storage permission a settings dialog with request code 125 is
                        // shown. The cast requires mContext to be an Activity.
                        new pub.devrel.easypermissions.AppSettingsDialog.Builder((Activity) mContext).setRationale(
                                "下载需要请求存储权限，请开启存储权限。")
                                .setTitle("权限要求")
                                .setPositiveButton(mContext.getString(com.torvenix.welfare.R.string.setting))
                                .setNegativeButton(mContext.getString(com.torvenix.welfare.R.string.no))
                                .setRequestCode(125).build().show();
                    }

                }
            });
        }
        // A plain click listener is set besides the button listener. noOpClick does nothing with
        // the click, and downloads are handled by setOnButtonListener.
        btnDownload.setOnClickListener(v -> noOpClick(v));
    }

    private static void noOpClick(View v) {
        // 空实现，仅消费按钮自身的点击
    }

    /**
     * Apps never bound are ignored. For bound apps the position is recomputed from the current
     * data, since positionMap may be stale after inserts or removals.
     */
    public void refreshItem(AppInfo downloadApp) {
        if (downloadApp != null && positionMap.containsKey(downloadApp.getAppid()) ) {
            int index = findAdapterPosition(downloadApp.getAppid());
            if (index < 0) return;
            // A live state with status other than 2 gets a payload update of that row only. State
            // -1 or status 2 redraws every row, so each button rebuilds its AppInfo from the
            // device.
            if (downloadApp.getState() != -1 && downloadApp.getAppstatus() != 2) {
                notifyItemChanged(index, downloadApp);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike refreshItem this always sends a partial payload update, regardless of state or
     * status.
     */
    public void updateItem(AppInfo appInfo) {
        if (appInfo != null && positionMap.containsKey(appInfo.getAppid()) ) {
            int index = findAdapterPosition(appInfo.getAppid());
            if (index >= 0) notifyItemChanged(index, appInfo);
        }
    }

    /**
     * A negative result from indexOfApp becomes -1. Otherwise the header count is added, so data
     * index 5 with one header gives adapter position 6.
     */
    private int findAdapterPosition(long appId) {
        int index = AppCommonAdapter.indexOfApp(getData(), appId);
        return index < 0 ? -1 : index + getHeaderLayoutCount();
    }

    private void openDetail(AppInfoEntity appInfo, boolean isGm) {
        if (appInfo == null || appInfo.getApp() == null) return;
        TCAgent.onEvent(mContext, newGameTag + "进应用详情", appInfo.getApp().getName());
        BmLogUtils.log("Tab栏目点击11", new Object[]{ newGameTag + "进应用详情" + appInfo.getApp().getName()});
        // An empty jump URL opens the detail activity with the id as a string extra "appId". A
        // non-empty one is routed through DeepLinkRouter with the same id.
        if (TextUtils.isEmpty(appInfo.getApp().getJumpUrl())) {
            Intent intent = null;
            if (isGm) {
                intent = new Intent(mContext, BmAppGmDetailActivity.class);
            } else {
                intent = new Intent(mContext, BmAppDetailActivity.class);
            }
            intent.putExtra("appId", String.valueOf(appInfo.getApp().getId()));
            mContext.startActivity(intent);
        } else {
            DeepLinkRouter.navigateDeepLink(mContext, appInfo.getApp().getJumpUrl(), String.valueOf(appInfo.getApp().getId()));
        }

        // The click is reported only when the entity's index in the data is below 20.
        int position = getData().indexOf(appInfo);
        if (position < 20) {
            UserDataReporter.getInstance().reportAdClick(mContext, "", newGameTag, String.valueOf(appInfo.getApp().getId()), appInfo.getApp().getName());
        }
    }
}
