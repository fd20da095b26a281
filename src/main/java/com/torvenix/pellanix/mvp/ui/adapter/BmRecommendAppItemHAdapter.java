/*
 * Binds each home-page app entity into a horizontal card with an icon, a name, an optional keyword
 * label and, for some list types, a download button. convert hands every item to bindItem, and
 * bindItem picks the pieces. The label depends only on the listType given to the constructor. The
 * button needs both app data and an Android package, and the icon and name need app data. On the
 * button path an AppInfo is built from the entity and its install status is refreshed. A debounced
 * click listener then re-checks installation and storage permission before the download starts.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.utils.AppStatsUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.BmHomeAppInfoEntity;
import com.torvenix.pellanix.mvp.ui.callback.DebouncedClickListener;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.pellanix.mvp.ui.view.item.homepage.BmRecommendAppItemH;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.PackageUtils2;
import com.torvenix.downframework.util.PackageUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AppSettingsDialog;

public class BmRecommendAppItemHAdapter extends BaseQuickAdapter<BmHomeAppInfoEntity, BaseViewHolder> {
    /**
     * Compared against BmRecommendAppItemH.valueFive and valueSix. valueFive turns the keyword
     * label on and hides the button, valueSix only hides the button, and any other value shows the
     * button and hides the label.
     */
    private String listType;
    public BmRecommendAppItemHAdapter(@Nullable List<BmHomeAppInfoEntity> data,String listType) {
        super(R.layout.home_horizontal_view_item, data);
        this.listType=listType;
    }


    @Override
    protected void convert(BaseViewHolder helper, final BmHomeAppInfoEntity item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, final BmHomeAppInfoEntity item) {
        //应用数据是null  不显示下载按钮
        if (item.getApp() == null || item.getAndroidPackage() == null) {
            // Without app data or an Android package no AppInfo can be built, so the button is
            // hidden instead of bound.
            helper.setGone(R.id.id_btn_recommend_down, false);
        } else {
            bindDownloadButton(helper,item);
        }

        //标签
        bindLabel(helper,item);

        // The tag view is hidden on every bind, whatever the item holds.
        helper.setGone(R.id.id_tv_recommend_tag, false);

        //icon
        if (item.getApp() != null) {
            bindIcon(helper,item);
            //游戏名称
            if (!TextUtils.isEmpty(item.getApp().getName())) {
                // An empty name leaves this text view unchanged.
                helper.setText(R.id.id_tv_recommend_name, item.getApp().getName());
            }
        } else {
            ((BmRoundCardImageView)helper.getView(R.id.id_iv_recommend_icon)).setIconImage(R.drawable.icon_color_f4f4f4);
            // With no app data the icon falls back to the placeholder drawable and the VIP badge
            // is hidden; the name text is not touched on this path.
            helper.setVisible(R.id.tv_give_vip,false);
        }

    }

    private void bindLabel(BaseViewHolder helper, BmHomeAppInfoEntity item) {
        if(TextUtils.equals(listType,BmRecommendAppItemH.valueFive)){
            // 预留的标签字段
            if (item.getRowKeyword() != null&&!TextUtils.isEmpty(item.getRowKeyword().getWord())){
                helper.setText(R.id.id_tv_recommend_label,item.getRowKeyword().getWord());
                // The label shows only in valueFive lists and only when the row keyword has a
                // non-empty word; otherwise it is removed from the layout.
                helper.setGone(R.id.id_tv_recommend_label, true);
            }else{
                helper.setGone(R.id.id_tv_recommend_label, false);
            }
        }else {
            helper.setGone(R.id.id_tv_recommend_label, false);
        }
    }

    private void bindIcon(BaseViewHolder helper, BmHomeAppInfoEntity item) {
        BmRoundCardImageView bmRoundCardImageView = (BmRoundCardImageView) helper.getView(R.id.id_iv_recommend_icon);
        if (!TextUtils.isEmpty(item.getApp().getIcon())) {
            bmRoundCardImageView.setIconImage(item.getApp().getIcon());
        } else {
            bmRoundCardImageView.setIconImage(R.drawable.icon_color_f4f4f4);
        }
        // Corner marks are applied whether the icon came from a URL or from the placeholder.
        bmRoundCardImageView.setTagImage(item.getAppCornerMarks());
    }

    private void bindDownloadButton(BaseViewHolder helper, BmHomeAppInfoEntity item) {
        final BmDetailProgressNewButton button = (BmDetailProgressNewButton) helper.getView(R.id.id_btn_recommend_down);
        //listType 为 valueFive 或 valueSix 时隐藏下载按钮
        if(TextUtils.equals(BmRecommendAppItemH.valueFive,listType)||TextUtils.equals(BmRecommendAppItemH.valueSix,listType)){
            // valueFive and valueSix lists never show a download button, even when app data is
            // complete.
            helper.setGone(R.id.id_btn_recommend_down, false);
        }else{

            helper.setGone(R.id.id_btn_recommend_down, true);


            // Built from the package entity plus the app's name, icon and start mode; the click
            // listener and the button binding below share this one instance.
            final AppInfo appInfo = AppInfoFactory.createFromPackageEntity(item.getAndroidPackage(), item.getApp().getName(), item.getApp().getIcon(),
                    item.getApp().getStartMode());

            // The status must be refreshed here, because setProgress and bindAppInfo read this
            // AppInfo at the end of the method.
            PackageUtils2.refreshAppStatusByName(mContext, appInfo, false);

            button.setOnButtonListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // 状态为已安装但应用已被卸载时，重置状态
                    if (appInfo.getAppstatus() == 2 && !PackageUtils.isPackageInstalled(mContext, appInfo.getApppackagename())) {
                        // Status 2 counts as installed. If the package is gone, the status is
                        // reset to 0 and posted as a sticky ObjectSlot event so other subscribers
                        // pick up the change, and no download starts on this click.
                        ToastUtils.show(mContext, "发现您已经卸载该应用，请重新安装");
                        appInfo.setAppstatus(0);
                        EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
                        return;
                    }
                    // The download goes ahead only with write-external-storage permission.
                    // Otherwise a settings dialog with request code 125 is shown and nothing is
                    // downloaded.
                    boolean granted = EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (granted) {
                        // The analytics event and the download record are logged before the
                        // download starts, using the item's name and jump URL.
                        TCAgent.onEvent(mContext, "横排带下载-点击下载", item.getName());
                        AppStatsUtils.recordDownload(appInfo.getApppackagename(), item.getJumpUrl());
                        AppInfoFactory.onDownloadClicked(mContext, appInfo, button);
                    } else {

                        // The cast requires mContext to be an Activity; any other context throws
                        // ClassCastException here.
                        AppSettingsDialog.Builder permissionDialogBuilder = new AppSettingsDialog.Builder(
                                (Activity) mContext).setRationale("下载需要请求存储权限，请开启存储权限。");
                        permissionDialogBuilder.setTitle("权限要求")
                                .setPositiveButton(mContext.getString(R.string.setting))
                                .setNegativeButton(mContext.getString(R.string.no))
                                .setRequestCode(125)
                                .build()
                                .show();
                    }
                }
            });
            // Progress and the AppInfo are pushed to the button only after the listener is set, so
            // the button reflects the refreshed status.
            button.setProgress(appInfo.getProgress());
            button.bindAppInfo(appInfo);
        }
    }
}
