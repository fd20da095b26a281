/*
 * Renders each home list row for an app entry, choosing between a keyword-style card and a detail
 * card that shows download count, size, genre and summary, and wires a download button to that
 * app's download state. While binding, it records each app id's adapter position in a shared map.
 * refreshDownloadItem and updateDownloadItem later read that map to redraw just one row when
 * download progress arrives, so a row can only be refreshed after it has been bound at least once.
 * Tapping a card opens the app's detail screen or follows its deep link. bindTags is a separate
 * helper that fills a layout with at most two tag views.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.FlowViewFiller;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.BmAppSubInfoEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.mvp.ui.callback.DebouncedClickListener;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.view.BmDetailProgressNewButton;
import com.torvenix.pellanix.util.ViewUtils;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.pellanix.basecommonlib.widget.FlowLineLayout;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.android.model.ObjectSlot;
import com.torvenix.downframework.util.AppInfoFactory;
import com.torvenix.downframework.util.PackageUtils;
import com.torvenix.downframework.util.PackageUtils2;
import com.xiaoheihe.gamebox.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BmHomeListAdapter extends BaseQuickAdapter {

    /**
     * Maps app id to the row's adapter position, header rows included. Bind writes to it and the
     * two refresh methods read it. A later bind of the same id overwrites the earlier position,
     * and nothing here removes entries.
     */
    private ConcurrentHashMap<Long, Integer> appIdPositions = new ConcurrentHashMap<>();

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Every data item is assumed to be a BmAppSubInfoEntity; any other type fails this cast.
        bindEntity(baseViewHolder, (BmAppSubInfoEntity) o);
    }

    public BmHomeListAdapter(List data) {
        // All rows share one layout, so each bind must reset the visibility of both card modes
        // rather than rely on the previous state.
        super(R.layout.adapter_common_list, data);
    }

    protected void bindEntity(BaseViewHolder helper, BmAppSubInfoEntity item) {
        // indexOf matches by equals, so if two equal items are in the list, both resolve to the
        // first one's position.
        int position = getData().indexOf(item);
        BmLogUtils.log(new Object[]{"TAGTAG", item.toString()});
        if (position < getData().size()) {
            BmAppSubInfoEntity appSubInfoEntity = (BmAppSubInfoEntity) getData().get(position);
            if (null != appSubInfoEntity && null != appSubInfoEntity.getApp()) {
                // The header count is added because notify calls take adapter positions, which
                // come after any header views; for example, data index 3 with one header is stored
                // as 4.
                appIdPositions.put((long) appSubInfoEntity.getApp().getId(), position + getHeaderLayoutCount());
            }
        }
        BmLogUtils.log(new Object[]{"TAGTAG", "postion:" + position});
        bindCardContent(helper, item);
    }

    private void bindCardContent(BaseViewHolder helper, BmAppSubInfoEntity item) {
        // A null item leaves the recycled row showing whatever it held before.
        if (item == null)return ;
        BmRoundCardImageView imageView = (BmRoundCardImageView) helper.getView(R.id.img_parent_layout);
        imageView.setTagImage(item.getAppCornerMarks());
        if (null != item.getApp()) {
            // The listener captures this item, so the listener is replaced on every bind; a
            // debounced click keeps a quick double tap from opening the detail twice.
            helper.getView(R.id.constraint_layout).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    openAppDetail(item);
                }
            });
            helper.setText(R.id.app_name, item.getApp().getName());
            imageView.setIconImage(item.getApp().getIcon());
        } else {
            // Cleared so a recycled row that had an app before does not open that earlier app when
            // the new item has none.
            helper.getView(R.id.constraint_layout).setOnClickListener(null);
        }

        // Keyword mode applies when keywords exist and there is either no app or a gm game id of
        // zero; any other case falls to the detail mode below.
        if (ObjectUtils.isNotEmpty(item.getAppKeywords()) && (item.getApp() == null || item.getApp().getGmGameId() == 0)) {
            helper.setGone(R.id.appinfo_layout, false).
                    setGone(R.id.introduce_layout, false).
                    setGone(R.id.flow_keyword, true).
                    setGone(R.id.kaifu_layout, false);
            FlowLineLayout flowLayout = (FlowLineLayout) helper.getView(R.id.flow_keyword);
            bindKeywords(item.getAppKeywords(), flowLayout);
            if (ObjectUtils.isNotEmpty(item.getTags())) {
                helper.setVisible(R.id.tagsshow, true);
                // Joins at most the first two tag names with " · ". For example, tags A, B, C give
                // "A · B", and a single tag gives just "A".
                for (int i = 0; i < item.getTags().size(); i++) {
                    if (i == 2) {
                        break;
                    }
                    switch (i) {
                        case 0:
                            helper.setText(R.id.tagsshow, item.getTags().get(i).getName());
                            break;
                        case 1:
                            TextView textView = helper.getView(R.id.tagsshow);
                            // Reads back the text written by case 0 in the same pass, so tag 1 is
                            // appended to tag 0 and not to a stale value from a recycled row.
                            helper.setText(R.id.tagsshow, textView.getText() + " · " + item.getTags().get(i).getName());
                            break;
                    }
                }
            } else {
                helper.setVisible(R.id.tagsshow, false);
            }

        } else {

            // In this adapter library, setGone(id, true) makes the view visible and false hides
            // it, so this block flips the two groups used by keyword mode. The gm label shows only
            // when the app has a non-zero gm game id.
            helper.setGone(R.id.appinfo_layout, true).
                    setGone(R.id.introduce_layout, true).
                    setGone(R.id.flow_keyword, false).
                    setGone(R.id.kaifu_layout, false).
                    setGone(R.id.tv_gm_label, item.getApp() != null && item.getApp().getGmGameId() != 0).
                    setGone(R.id.tagsshow, false);

            if (null != item.getAppCount()) {
                helper.setGone(R.id.id_tv_item_app_download_num, true);
                int downloadCount = item.getAppCount().getDownloadNum();
                // Counts of 10,000 and up are shown in units of 万, with one decimal. For example,
                // 12345 gives 1.2345, formatted as "1.2万下载", while 9999 stays "9999次下载".
                if (downloadCount >= 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    helper.setText(R.id.id_tv_item_app_download_num, decimalFormat.format(downloadCount * 1.0 / 10000) + "万下载");
                } else {
                    helper.setText(R.id.id_tv_item_app_download_num, downloadCount + "次下载");
                }
            } else {
                helper.setGone(R.id.id_tv_item_app_download_num, false);
            }
            if (null != item.getAndroidPackage()) {
                helper.setGone(R.id.id_tv_item_app_size, true);
                helper.setText(R.id.id_tv_item_app_size, item.getAndroidPackage().getSizeStr());
            } else {
                helper.setGone(R.id.id_tv_item_app_size, false);
            }
            if (ObjectUtils.isNotEmpty(item.getTags())) {
                helper.setGone(R.id.id_tv_item_game_type, true);
                helper.setText(R.id.id_tv_item_game_type, item.getTags().get(0).getName());
            } else {
                helper.setGone(R.id.id_tv_item_game_type, false);
            }
            //是否是用户应用
            helper.setGone(R.id.id_civ_item_user_icon, false);
            if (null != item.getApp()){
                // The summary is parsed as HTML, so its markup is rendered rather than shown as
                // raw text.
                helper.setText(R.id.id_tv_item_app_content, Html.fromHtml(item.getApp().getSummary()));
            }else {
                helper.setText(R.id.id_tv_item_app_content, "");
            }
        }

        // The download area is bound in both card modes, after the layout-specific views.
        BmDetailProgressNewButton downloadButton = (BmDetailProgressNewButton) helper.getView(R.id.id_bpb_item_down);
        View downLayout = helper.getView(R.id.download_layout);
        bindDownloadButton(downloadButton, item, (LinearLayout) downLayout);
    }

    private void bindDownloadButton(BmDetailProgressNewButton downloadButton, BmAppSubInfoEntity item, LinearLayout downLayout) {
        // A download needs both the app and its package entry; without either, the button area is
        // hidden.
        if (null != item.getApp() && null != item.getAndroidPackage()) {
            downLayout.setVisibility(View.VISIBLE);
            downloadButton.setType("blue");

            // A new AppInfo is built on each bind from the package entry plus the app's name, icon
            // and start mode. PackageUtils2 then refreshes its status, so the progress and state
            // set on the button below reflect it.
            AppInfo appInfo = AppInfoFactory.createFromPackageEntity(item.getAndroidPackage(), item.getApp().getName(), item.getApp().getIcon(), item.getApp().getStartMode());
            PackageUtils2.refreshAppStatusByName(mContext, appInfo, false);

            downloadButton.setProgress(appInfo.getProgress());
            downloadButton.bindAppInfo(appInfo);

            downloadButton.setOnButtonListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {

                    // When the status is 2 but the package is no longer installed, the status is
                    // reset to 0. A sticky ObjectSlot event is posted so listening views can
                    // update, and the click stops there without starting a download.
                    if (appInfo.getAppstatus() == 2) {
                        if (!PackageUtils.isPackageInstalled(mContext, appInfo.getApppackagename())) {
                            ToastUtils.show(mContext, "发现您已经卸载该应用，请重新安装");
                            appInfo.setAppstatus(0);
                            EventBus.getDefault().postSticky(new ObjectSlot(appInfo));
                            return;
                        }
                    }
                    // The download starts only when write-storage permission is granted. Otherwise
                    // a settings dialog is shown, which requires mContext to be an Activity or
                    // this cast fails.
                    if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AppInfoFactory.onDownloadClicked(mContext, appInfo, downloadButton);
                    } else {
                        new AppSettingsDialog.Builder((Activity) mContext).setRationale("下载需要请求存储权限，请开启存储权限。").
                                setTitle("权限要求").
                                setPositiveButton(mContext.getString(com.torvenix.welfare.R.string.setting)).
                                setNegativeButton(mContext.getString(com.torvenix.welfare.R.string.no)).
                                setRequestCode(125).
                                build().
                                show();
                    }

                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the area's space, so rows with and without a
            // download button stay the same width.
            downLayout.setVisibility(View.INVISIBLE);
        }
        // Set in both branches so that taps around the button are taken by this area and never
        // reach the card's detail listener.
        downLayout.setOnClickListener(view -> ignoreClick(view));
    }

    // Consumes clicks on the download area without doing anything
    private static void ignoreClick(View view) {

    }

    /**
     * The keyword views inside the flow layout are reused across binds. FlowViewFiller is asked
     * for one view per keyword, and it calls back for each position with a flag saying whether
     * that view was just created.
     */
    private void bindKeywords(List<AppKeywordsEntity> appKeywords, FlowLineLayout id_layout_keywords) {
        int mLabNum = appKeywords.size();
        FlowViewFiller filler = new FlowViewFiller();
        if (id_layout_keywords.getChildCount() > 4) {
            for (int i = 5; i < id_layout_keywords.getChildCount(); i++) {
                id_layout_keywords.removeViewAt(i);
            }
        }
        filler.fill(mContext, id_layout_keywords, mLabNum, TextView.class.getName(), (inflated, position, newCreate) -> {
            fillKeywordView(appKeywords, inflated, position, newCreate);
        });
    }

    private static void fillKeywordView(List appKeywords, View inflated, int position, boolean newCreate) {
        if (inflated == null) {
            return;
        }
        // New views get their full style from ViewUtils. Reused views only have their text and
        // colours reset in place.
        if (newCreate) {
            ViewUtils.styleKeywordView((AppKeywordsEntity)appKeywords.get(position), (TextView) inflated);
        } else {
            TextView tv = (TextView) inflated;
            // This colour is used for both the border and the fill when a keyword has no colour of
            // its own.
            String color = "#F67B29";
            //标签框边框的颜色
            String mColor = TextUtils.isEmpty(((AppKeywordsEntity)appKeywords.get(position)).getColor()) ? color : ((AppKeywordsEntity)appKeywords.get(position)).getColor();
            // A null word shows as empty text; otherwise surrounding whitespace is trimmed.
            String nameStr = ((AppKeywordsEntity)appKeywords.get(position)).getWord() != null ? ((AppKeywordsEntity)appKeywords.get(position)).getWord().trim() : "";
            tv.setText(nameStr);
            // Assumes the reused view's background is a GradientDrawable, as set when it was
            // created.
            GradientDrawable drawable = (GradientDrawable) tv.getBackground();
            // Color.parseColor throws on a malformed colour string. The exception is swallowed
            // here, so the view keeps its previous colours but still shows the new text.
            try {
                drawable.setStroke(2, Color.parseColor(mColor));
                drawable.setColor(Color.parseColor(mColor));
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                tv.setGravity(Gravity.CENTER);
            } catch (Exception e) {

            }
        }
    }

                public void refreshDownloadItem(AppInfo info) {
                    // Download events for apps without a recorded row are dropped.
                    if(info == null || !appIdPositions.containsKey(info.getAppid()))return;
                    int session = appIdPositions.get(info.getAppid());
                    // State -1 or status 2 triggers a full list refresh; any other case redraws
                    // only the stored row, passing the info as a payload.
                    if (info.getState() != -1 && info.getAppstatus() != 2) {
                        notifyItemChanged(session,info);
                    } else {
                        notifyDataSetChanged();
                    }
                }

                /**
                 * Always redraws just the stored row, with no full-refresh fallback, and passes
                 * the info as the change payload.
                 */
                public void updateDownloadItem(AppInfo info) {
                    if(info == null || !appIdPositions.containsKey(info.getAppid()))return;
                    int position = appIdPositions.get(info.getAppid());
                    notifyItemChanged(position ,info);
                }


    private void openAppDetail(BmAppSubInfoEntity item) {
        // getApp() is non-null here, because the click listener is only attached when an app
        // exists. With no jump URL, the detail screen opens with the id as a string extra;
        // otherwise the deep link router handles the URL and id.
        if (TextUtils.isEmpty(item.getApp().getJumpUrl())) {
            Intent intent = new Intent(mContext, BmAppDetailActivity.class);
            intent.putExtra("appId", String.valueOf(item.getApp().getId()));
            mContext.startActivity(intent);
        } else {
            DeepLinkRouter.navigateDeepLink(mContext, item.getApp().getJumpUrl(), String.valueOf(item.getApp().getId()));
        }
    }

    public void bindTags(List<TagsEntity> tagsInfos, int mId, LinearLayout idTags) {
        List tagsModelArr = new ArrayList<>();
        // Only the first two tags are kept, so five tags produce two views and one tag produces
        // one.
        if (tagsInfos.size() > 2) {
            tagsModelArr.addAll(tagsInfos.subList(0, 2));
        } else {
            tagsModelArr.addAll(tagsInfos);
        }
        int mLabNum = tagsModelArr.size();
        FlowViewFiller filler = new FlowViewFiller();
        // Follows the same fill pattern as bindKeywords, but mId is passed through to the tag
        // styling.
        filler.fill(mContext, idTags, mLabNum, TextView.class.getName(), (inflated, position, newCreate) -> {
            fillTagView(mId, tagsModelArr, inflated, position, newCreate);
        });
    }

    private static void fillTagView(int mId, List tagsModelArr, View inflated, int position, boolean newCreate) {
        if (inflated == null) {
            return;
        }
        if (newCreate) {
            ViewUtils.styleTagView(mId,(TagsEntity)tagsModelArr.get(position), (TextView) inflated);
        } else {
            TextView tv = (TextView) inflated;
            String color = "#F67B29";
            //标签框边框的颜色
            String mColor = TextUtils.isEmpty(((TagsEntity)tagsModelArr.get(position)).getColor()) ? color : ((TagsEntity)tagsModelArr.get(position)).getColor();
            String nameStr = ((TagsEntity)tagsModelArr.get(position)).getName() != null ? ((TagsEntity)tagsModelArr.get(position)).getName().trim() : "";
            tv.setText(nameStr);
            GradientDrawable drawable = (GradientDrawable) tv.getBackground();
            if (!TextUtils.isEmpty(mColor)) {
                // A malformed colour string is ignored, leaving the reused view's earlier colours
                // with the new name.
                try {
                    drawable.setStroke(2, Color.parseColor(mColor));
                    drawable.setColor(Color.parseColor(mColor));
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    tv.setGravity(Gravity.CENTER);
                } catch (Exception e) {
                }
            }
        }
    }
}
