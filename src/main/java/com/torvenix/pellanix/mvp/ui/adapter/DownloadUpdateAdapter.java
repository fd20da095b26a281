/*
 * Renders rows of an update list for AppInfo items and picks the action button and note from the
 * download state and the install status. bindAppInfo has three paths. State 5 shows Launch when
 * appstatus is 2 and Install otherwise. State 2 shows an updating row. Every other state shows
 * Update plus an ignore control. Version notes come either from a small HTML string or from
 * buildVersionSpan, which colors an old->new version pair and the size. Taps on action and ignore
 * views are reported to the adapter's child-click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.util.StorageUtils;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class DownloadUpdateAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    /**
     * Raw List parameter; it must hold AppInfo items, because convert receives each element as an
     * AppInfo.
     */
    public DownloadUpdateAdapter(List data) {
        super(R.layout.item_download_update, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, AppInfo appInfo) {
        bindAppInfo(helper,appInfo);
    }

    @SuppressLint("ResourceAsColor")
    protected void bindAppInfo(BaseViewHolder helper, AppInfo appInfo) {
        helper.setText(R.id.item_download_list_title, appInfo.getAppname());

        int mState = appInfo.getState();
        if(mState== 5){
            if(appInfo.getAppstatus()==2){

                String version = "";
                // 有版本则显示版本，否则为空
                if (!TextUtils.isEmpty(appInfo.getVersion()) && !"null".equals(appInfo.getVersion())) {
                    version = appInfo.getVersion();
                }
                String appSize = StorageUtils.formatSize(appInfo.getGameSize());
                // A size that formats as empty or 0M is dropped, so the note never shows a zero
                // size.
                String size = TextUtils.isEmpty(appSize) || TextUtils.equals("0M", appSize) ? "" : appSize;
                // Launch rows show the whole version string in dark and the size in gray through
                // HTML, without splitting on ->.
                String versionHtml = "<font color='" + "#101A1E" + "'>" + version + " </font>" + "<font color='" + "#9E9E9E" + "'>" + size + "</font>";
                // 已经安装，显示启动
                helper.setText(R.id.item_download_list_action, "启动")
                        .setBackgroundRes(R.id.item_download_list_action, R.drawable.shape_d8ddde_r2)
                        .addOnClickListener(R.id.item_download_list_action)
                        .setText(R.id.item_download_list_note, Html.fromHtml(versionHtml))
                        .setTextColor(R.id.item_download_list_action, mContext.getResources().getColor(R.color.color_101A1E))
                        .setGone(R.id.item_download_opration, false);
            }else{
                String version = "";
                // 有版本则显示版本，否则为空
                if (!TextUtils.isEmpty(appInfo.getVersion()) && !"null".equals(appInfo.getVersion())) {
                    version = appInfo.getVersion();
                }
                // Unlike the launch branch, this note needs an old->new version pair; a version
                // without -> produces an empty note.
                String appSize = StorageUtils.formatSize(appInfo.getGameSize());
                // 对版本进行颜色设置
                SpannableString spannableString = buildVersionSpan(version, appSize);
                // 未安装，显示安装
                helper.setText(R.id.item_download_list_action, "安装")
                        .setBackgroundRes(R.id.item_download_list_action, R.drawable.shape_0091f0_r2)
                        .addOnClickListener(R.id.item_download_list_action)
                        .setText(R.id.item_download_list_note, spannableString)
                        .setTextColor(R.id.item_download_list_action,  mContext.getResources().getColor(R.color.white))
                        .setGone(R.id.item_download_opration, false);
            }

        }else if(mState== 2){
            // This branch adds no click listener and hides the ignore control.
            helper.setText(R.id.item_download_list_action, "更新中")
                    .setText(R.id.item_download_list_note, "更新中,可到下载任务中查看")
                    .setBackgroundRes(R.id.item_download_list_action, R.drawable.shape_101a1e_r2)
                    .setTextColor(R.id.item_download_list_action,  mContext.getResources().getColor(R.color.white))
                    .setGone(R.id.item_download_opration, false);
        }else{
            String version = "";
            // 有版本则显示版本，否则为空
            if (!TextUtils.isEmpty(appInfo.getVersion()) && !"null".equals(appInfo.getVersion())) {
                version = appInfo.getVersion();
            }
            String appSize = StorageUtils.formatSize(appInfo.getGameSize());
            // 对版本进行颜色设置
            Spanned spannedInstallSize = buildVersionSpan(version, appSize);
            // 显示更新
            helper.setText(R.id.item_download_list_note,spannedInstallSize);
            // The chained setText for the note runs after the one above, so the final note is the
            // red signature-error text when getModListId is 3 and the version span otherwise.
            // setGone shows the ignore control only when isIgnoreUpdate is true.
            helper.setText(R.id.item_download_list_action, "更新")
                    .addOnClickListener(R.id.item_download_list_action)
                    .addOnClickListener(R.id.item_download_opration)
                    .setText(R.id.item_download_list_note,(appInfo.getModListId()==3)?Html.fromHtml("<font color='" + "#E63946" + "'>" + "签名错误！请更新游戏进行修复" + "</font>"):spannedInstallSize)
                    .setBackgroundRes(R.id.item_download_list_action, R.drawable.shape_101a1e_r2)
                    .setTextColor(R.id.item_download_list_action,  mContext.getResources().getColor(R.color.white))
                    .setGone(R.id.item_download_opration, appInfo.isIgnoreUpdate());
        }
        // The icon is loaded on every path, including the updating state.
        ImageLoaderFacade.loadUrl(mContext, appInfo.getIcon(), (ImageView)helper.getView(R.id.item_download_list_icon));
    }



    private SpannableString buildVersionSpan(String version, String appSize) {
        // An empty version gives empty text. A version without -> also ends as empty text through
        // the null check below.
        if(TextUtils.isEmpty(version)){
            return new SpannableString("");
        }else {
            SpannableString spannableString = null;
            // Only the first two parts are used, so 1->2->3 is shown as 1 -> 2.
            String[] arr = version.split("->");
            if (arr != null && arr.length >= 2) {
                if (!TextUtils.isEmpty(appSize) && !TextUtils.equals("0M", appSize)) {
                    // Trace for 1.0->2.0 with size 50M: the text is "1.0 -> 2.0 50M", 14
                    // characters long, and the gray span covers 10 to 14, which is the separating
                    // space and the size.
                    version = arr[0] + " -> " + arr[1] + " " + appSize;
                    spannableString = new SpannableString(version);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), arr[0].length() + 4 + arr[1].length(), arr[0].length() + 5 + arr[1].length() + appSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    version = arr[0] + " -> " + arr[1];
                    spannableString = new SpannableString(version);
                }
                // The old version plus the arrow, 0 to 7 in that example, is dark, and the new
                // version, 7 to 10, is light gray; the offsets add 4 for the inserted " -> ".
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#101A1E")), 0, arr[0].length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#C8CDD2")), arr[0].length() + 4, arr[0].length() + 4 + arr[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (spannableString==null){
                return new SpannableString("");
            }
            return spannableString;
        }
    }
}
