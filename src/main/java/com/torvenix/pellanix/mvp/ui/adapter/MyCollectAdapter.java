/*
 * Binds collected-app rows and switches each row between a keyword layout and a detail layout. Row
 * taps open a detail screen or a deep link, and the download button starts the download flow. Each
 * bind records the app's adapter position in appPositions. updateAppProgress and notifyAppChanged
 * read that map and call notifyItemChanged with an AppInfo payload, which onBindViewHolder turns
 * into a refresh of the progress button alone rather than a full rebind. Apps marked with showHide
 * 0 or state 3 get no download button, and a tap on such a row shows a toast instead of opening
 * anything.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.utils.AppStatsUtils;
import com.pellanix.basecommonlib.utils.FlowViewFiller;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity;
import com.torvenix.pellanix.mvp.ui.callback.DebouncedClickListener;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.torvenix.pellanix.util.ViewUtils;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.downframework.util.PackageUtils2;
import com.xiaoheihe.gamebox.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AppSettingsDialog;

public class MyCollectAdapter extends BaseQuickAdapter<AppInfoEntity, BaseViewHolder> {

    /**
     * Maps app id to adapter position (data index plus header count) and is written on every bind;
     * nothing here removes entries, and an id that is absent has not been bound, so updates for it
     * are dropped.
     */
    private ConcurrentHashMap<Long, Integer> appPositions;

    public MyCollectAdapter(@Nullable List<AppInfoEntity> data) {
        super(R.layout.adapter_common_list, data);
        appPositions = new ConcurrentHashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppInfoEntity entity) {
        bindItem(baseViewHolder, entity);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind through the base class; a non-empty list is
        // inspected by its first payload only.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object object = payloads.get(0);
            // An AppInfo payload, as sent by updateAppProgress and notifyAppChanged, updates only
            // the progress and label of the download button; any other payload falls back to a
            // full bind.
            if (object instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) object;
                BmDetailProgressNewButton bmDetailProgressButton = holder.getView(R.id.id_bpb_item_down);
                bmDetailProgressButton.setProgress(appInfo.getProgress());
                bmDetailProgressButton.setText(appInfo);
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    protected void bindItem(BaseViewHolder baseViewHolder, AppInfoEntity entity) {
        // indexOf compares with equals and returns the first match. Adding the header count turns
        // the data index into the adapter position that notifyItemChanged expects, e.g. one header
        // and index 3 store 4.
        int position = getData().indexOf(entity);
        if (position < getData().size()) {
            AppInfoEntity data = getData().get(position);
            if (null != data && null != data.getApp()) {
                appPositions.put((long) data.getApp().getId(), position + getHeaderLayoutCount() );
            }
        }
        fillItemViews(baseViewHolder, entity);
    }


    private void fillItemViews(BaseViewHolder baseViewHolder, final AppInfoEntity entity) {
        if (entity == null) return;
        BmRoundCardImageView bmRoundCardImageView = baseViewHolder.getView(R.id.img_parent_layout);
        bmRoundCardImageView.setTagImage(entity.getAppCornerMarks());
        if (entity.getApp() != null) {
            // The listener is set again on every bind and cleared when there is no app, because
            // recycled holders keep the listener of the row they showed before.
            baseViewHolder.getView(R.id.constraint_layout).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // A non-zero gmGameId sends the tap to the GM detail screen.
                    openAppDetail(entity, entity.getApp() != null && entity.getApp().getGmGameId() != 0);
                }
            });
            baseViewHolder.setText(R.id.app_name, entity.getApp().getName());
            bmRoundCardImageView.setIconImage(entity.getApp().getIcon());
        } else {
            baseViewHolder.getView(R.id.constraint_layout).setOnClickListener(null);
        }
        // The keyword layout is used only for non-GM rows that have keywords: the keyword flow
        // replaces the info and introduction blocks, and up to two tag names are joined as "first
        // · second".
        if (ObjectUtils.isNotEmpty(entity.getAppKeywords()) && (entity.getApp() == null || entity.getApp().getGmGameId() == 0)) {
            baseViewHolder.setGone(R.id.appinfo_layout, false)
                    .setGone(R.id.introduce_layout, false)
                    .setGone(R.id.flow_keyword, true)
                    .setGone(R.id.kaifu_layout, false);

            FlowLineLayout flowLayout = baseViewHolder.getView(R.id.flow_keyword);
            showKeywords(entity.getAppKeywords(), flowLayout);

            if (ObjectUtils.isNotEmpty(entity.getTags())) {
                baseViewHolder.setVisible(R.id.tagsshow, true);
                // The loop stops at index 2, so tags past the second are ignored; case 1 appends
                // to the text that case 0 has just set.
                for (int i = 0; i < entity.getTags().size() && i != 2; i++) {
                    switch (i) {
                        case 0:
                            baseViewHolder.setText(R.id.tagsshow, entity.getTags().get(i).getName());
                            break;
                        case 1:
                            baseViewHolder.setText(R.id.tagsshow, ((TextView) baseViewHolder.getView(R.id.tagsshow)).getText() + " · " + entity.getTags().get(i).getName());
                            break;
                    }
                }
            } else {
                baseViewHolder.setVisible(R.id.tagsshow, false);
            }

        } else {
            // In the detail layout the info and introduction blocks show and keywords hide, and
            // the GM label shows only for a non-zero gmGameId.
            baseViewHolder.setGone(R.id.appinfo_layout, true)
                    .setGone(R.id.introduce_layout, true)
                    .setGone(R.id.flow_keyword, false)
                    .setGone(R.id.kaifu_layout, false)
                    .setGone(R.id.tv_gm_label, entity.getApp() != null && entity.getApp().getGmGameId() != 0)
                    .setGone(R.id.tagsshow, false);
                if (entity.getAppCount() != null) {
                    baseViewHolder.setGone(R.id.id_tv_item_app_download_num, true);
                    int count = entity.getAppCount().getDownloadNum();
                    // Counts from 10000 up are shown in units of ten thousand with one decimal,
                    // e.g. 12345 gives 1.2345, formatted as "1.2万下载"; 9999 stays "9999次下载".
                    if (count >= 10000) {
                        DecimalFormat df = new DecimalFormat("0.0");
                        double result = count * 1.0 / 10000;
                        baseViewHolder.setText(R.id.id_tv_item_app_download_num, df.format(result) + "万下载");
                    } else {
                        baseViewHolder.setText(R.id.id_tv_item_app_download_num, count + "次下载");
                    }

                } else {
                    baseViewHolder.setGone(R.id.id_tv_item_app_download_num, false);
                }
                if (entity.getAndroidPackage() != null) {
                    baseViewHolder.setGone(R.id.id_tv_item_app_size, true);
                    baseViewHolder.setText(R.id.id_tv_item_app_size, entity.getAndroidPackage().getSizeStr());
                } else {
                    baseViewHolder.setGone(R.id.id_tv_item_app_size, false);
                }
                if (ObjectUtils.isNotEmpty(entity.getTags())) {
                    baseViewHolder.setGone(R.id.id_tv_item_game_type, true)
                            .setText(R.id.id_tv_item_game_type, entity.getTags().get(0).getName());
                } else {
                    baseViewHolder.setGone(R.id.id_tv_item_game_type, false);
                }
                // With a user detail, the avatar shows and the body comes from the app detail's
                // features; otherwise the avatar hides and the app summary is used. Both are
                // parsed as HTML, and missing text clears the view so a recycled row shows nothing
                // stale.
                if (entity.getUserDetail() != null) {
                    baseViewHolder.setGone(R.id.id_civ_item_user_icon, true);
                    ImageLoaderFacade.loadUrl(mContext, entity.getUserDetail().getAvatar(), ((ImageView) baseViewHolder.getView(R.id.id_civ_item_user_icon)));
                    if (entity.getAppDetail() != null) {
                        baseViewHolder.setText(R.id.id_tv_item_app_content, Html.fromHtml(entity.getAppDetail().getFeatures()));
                    } else {
                        baseViewHolder.setText(R.id.id_tv_item_app_content, "");

                    }
                } else {
                    baseViewHolder.setGone(R.id.id_civ_item_user_icon, false);
                    if (entity.getApp() != null && !TextUtils.isEmpty(entity.getApp().getSummary())) {
                        baseViewHolder.setText(R.id.id_tv_item_app_content, Html.fromHtml(entity.getApp().getSummary()));
                    } else {
                        baseViewHolder.setText(R.id.id_tv_item_app_content, "");
                    }
                }
        }
        // 下载按钮
        BmDetailProgressNewButton bpb = baseViewHolder.getView(R.id.id_bpb_item_down);
        LinearLayout downloadLayout = baseViewHolder.getView(R.id.download_layout);
        bindDownloadButton(bpb, entity, downloadLayout);


        // This is the same showHide 0 or state 3 test that openAppDetail uses; the button alone is
        // hidden, whatever bindDownloadButton did to the layout.
        if (!ObjectUtils.isNull(entity.getApp()) && (entity.getApp().getShowHide() == 0 || entity.getApp().getState() == 3)) {
            bpb.setVisibility(View.GONE);
        } else {
            bpb.setVisibility(View.VISIBLE);
        }

    }

    private static void onLayoutClick(View view) {

    }

    /**
     * This check runs first and returns with a toast before the jump URL or the id are read.
     */
    private void openAppDetail(AppInfoEntity entity, boolean isGm) {
        if (!ObjectUtils.isNull(entity.getApp()) && (entity.getApp().getShowHide() == 0 || entity.getApp().getState() == 3)) {
            ToastUtils.showToast(mContext, "该游戏已下架");
            return;
        }

        // An empty jump URL opens a native detail screen with the id passed as the string extra
        // "appId"; otherwise the URL goes to DeepLinkRouter along with the id.
        if (TextUtils.isEmpty(entity.getApp().getJumpUrl())) {
            Intent intent = null;
            if (isGm) {
                //进入GM详情
                intent = new Intent(mContext, BmAppGmDetailActivity.class);
            } else {
                intent = new Intent(mContext, BmAppDetailActivity.class);
            }
            intent.putExtra("appId", String.valueOf(entity.getApp().getId()));
            mContext.startActivity(intent);
        } else {
            DeepLinkRouter.navigateDeepLink(mContext, entity.getApp().getJumpUrl(), String.valueOf(entity.getApp().getId()));
        }


    }

    /**
     * 绑定关键字数据
     */
    private void showKeywords(List<AppKeywordsEntity> keywords, FlowLineLayout flowLayout) {

        int keywordnNumbers = keywords.size();
// 使用基础类库提供的标签填充

        final FlowViewFiller flowViewFiller = new FlowViewFiller();
        if (flowLayout.getChildCount() > 4) {
            for (int i = 5; i < flowLayout.getChildCount(); i++) {
                flowLayout.removeViewAt(i);
            }
        }

        // Asks the filler for one TextView per keyword and binds each one by index through
        // bindKeywordView.
        flowViewFiller.fillViews(mContext, flowLayout, keywordnNumbers, "android.widget.TextView",
                (view, index, contentUsed) -> bindKeywordView(keywords, view, index, contentUsed));

    }

    /**
     * When contentUsed is true, the shared ViewUtils styling is applied; otherwise the keyword is
     * styled here with its own color.
     */
    private static void bindKeywordView(List keywords, View view, int index, boolean contentUsed) {
        if (view == null) {
            return;
        }
        String keywordStr;

        if (contentUsed) {
            ViewUtils.styleKeywordView((AppKeywordsEntity) keywords.get(index), (TextView) view);
        } else {
            // A keyword without a color falls back to #101A1E; the word is trimmed, and a null
            // word becomes empty text.
            if (TextUtils.isEmpty(((AppKeywordsEntity) keywords.get(index)).getColor())) {
                keywordStr = "#101A1E";
            } else {
                keywordStr = ((AppKeywordsEntity) keywords.get(index)).getColor();
            }
            String appKeywords = "";
            if (((AppKeywordsEntity) keywords.get(index)).getWord() != null) {
                appKeywords = ((AppKeywordsEntity) keywords.get(index)).getWord().trim();
            }
            TextView textView = (TextView) view;
            textView.setText(appKeywords);
            GradientDrawable gradientDrawable;
            // Stroke and fill take the same color, with white centered text. The background must
            // be a GradientDrawable. A color string that Color.parseColor rejects throws inside
            // the try, and the text stays set while the old background styling remains.
            gradientDrawable = (GradientDrawable) textView.getBackground();
            try {
                gradientDrawable.setStroke(2, Color.parseColor(keywordStr));
                gradientDrawable.setColor(Color.parseColor(keywordStr));
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setGravity(Gravity.CENTER);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 下载按钮的显示问题
     */
    private void bindDownloadButton(final BmDetailProgressNewButton bpb, final AppInfoEntity entity, LinearLayout downloadLayout) {
        // The download area shows only when both the app and its package exist; otherwise it is
        // made INVISIBLE, which keeps its layout space.
        if (entity.getApp() != null && entity.getAndroidPackage() != null) {
            downloadLayout.setVisibility(View.VISIBLE);
            bpb.setType("blue");
            // A new AppInfo is built from the package on each bind, and its status is refreshed
            // from the device before the button shows progress and label.
            final AppInfo appInfo = AppInfoFactory.createFromPackageEntity(entity.getAndroidPackage(), entity.getApp().getName(), entity.getApp().getIcon(), entity.getApp().getStartMode());
            PackageUtils2.refreshAppStatusByName(mContext, appInfo, false);
            bpb.setProgress(appInfo.getProgress());
            bpb.setText(appInfo);
            bpb.setOnButtonListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {

                    // Status 2 with the package missing on the device is taken as uninstalled. The
                    // status is reset to 0 and posted as a sticky ObjectSlot event so subscribers
                    // see it, and no download starts.
                    if (appInfo.getAppstatus() == 2 && !PackageUtils.isPackageInstalled(mContext, appInfo.getApppackagename())) {
                        ToastUtils.showToast(mContext, "发现您已经卸载该应用，请重新安装");
                        appInfo.setAppstatus(0);
                        EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
                        return;
                    }

                    // With storage permission, the click is recorded before the download action
                    // runs. Without it, a settings dialog with request code 125 is shown, and
                    // mContext must be an Activity for that cast.
                    if (EasyPermissions.hasPermissions(mContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                        AppStatsUtils.recordDownloadClick(appInfo.getApppackagename(), entity.getJumpUrl());
                        AppInfoFactory.onDownloadClicked(mContext, appInfo, bpb);
                    } else {
                        AppSettingsDialog.Builder dialogBuilder = new AppSettingsDialog.Builder((Activity) mContext).setRationale("下载需要请求存储权限，请开启存储权限。");
                        dialogBuilder.setTitle("权限要求")
                                .setPositiveButton(mContext.getString(com.torvenix.welfare.R.string.setting))
                                .setNegativeButton(mContext.getString(com.torvenix.welfare.R.string.no))
                                .setRequestCode(125)
                                .build()
                                .show();
                    }


                }
            });
        } else {
            downloadLayout.setVisibility(View.INVISIBLE);
        }
        // Setting a click listener makes the layout clickable, so taps in the download area are
        // consumed there and do not reach the row's click listener.
        downloadLayout.setOnClickListener(v -> onLayoutClick(v));
    }

    /**
     * Handles a download update: state -1 or status 2 rebinds the whole list, and anything else
     * refreshes one row with the AppInfo as payload.
     */
    public void updateAppProgress(AppInfo appInfo) {
        if (appInfo == null || !appPositions.containsKey(appInfo.getAppid()))
            return;

        int pos = appPositions.get(appInfo.getAppid());

        if (appInfo.getState() == -1 || appInfo.getAppstatus() == 2) {
            notifyDataSetChanged();
        } else {
            // The stored position can be stale after the list changes, so the row is refreshed
            // only if the data index is in range and still holds the same app id; e.g. with one
            // header, pos 4 checks mData index 3.
            int dataPos = pos - getHeaderLayoutCount();
            if (dataPos >= 0 && dataPos < mData.size()) {
                if (appInfo.getAppid() == mData.get(dataPos).getApp().getId()) {
                    notifyItemChanged(pos, appInfo);
                }
            }


        }
    }

    /**
     * Refreshes the row that holds the app now, found by its id in the data.
     */
    public void notifyAppChanged(AppInfo appInfo) {
        // The map only filters out apps that were never bound. The row index is searched again in
        // the current data, and a negative index skips the refresh.
        if (appInfo == null || !appPositions.containsKey(appInfo.getAppid())) {
            return;
        }
        int index = AppCommonAdapter.indexOfApp(mData, appInfo.getAppid());
        if (index >= 0) notifyItemChanged(index + getHeaderLayoutCount(), appInfo);
    }
}
