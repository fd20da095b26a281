/*
 * Shows one gift code per row with a month-day stamp and a copy button. Clicking copy puts the
 * code on the clipboard through the activity's clipboard service. It then opens a confirm dialog
 * titled with success or failure text, using dialogMessage as the body.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class GiftDetailsTrumpetCodeAdapter extends BaseQuickAdapter<GiftDetailsBean.ChildUserCdkListBean.CdkListBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Body text for the copy result dialog. bindCode turns a null or empty value into an empty
     * string before any click can show it.
     */
    private String dialogMessage;

    public GiftDetailsTrumpetCodeAdapter(@Nullable List<GiftDetailsBean.ChildUserCdkListBean.CdkListBean> data,Activity activity,String dialogMessage) {
        super(R.layout.gift_details_trumpet_daily_item,data);
        this.activity = activity;
        this.dialogMessage = dialogMessage;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftDetailsBean.ChildUserCdkListBean.CdkListBean item) {
        bindCode(helper, item);
    }

    protected void bindCode(BaseViewHolder holder, GiftDetailsBean.ChildUserCdkListBean.CdkListBean item){
        if (TextUtils.isEmpty(dialogMessage)){
            dialogMessage = "";
        }
        holder.setText(R.id.tv_gift_code,"礼包码："+item.getCdk());

        String time = item.getCreateTime();
        if(!TextUtils.isEmpty(time)){
            // Takes indexes 5 to 9, so a value shaped like yyyy-MM-dd hh:mm shows as MM-dd.
            holder.setText(R.id.tv_gift_time,time.substring(5,10));
        }

        holder.getView(R.id.tv_cdk_copy).setOnClickListener(v -> onCopyClick(item,v));
    }

    private void onCopyClick(GiftDetailsBean.ChildUserCdkListBean.CdkListBean entity, View view) {
        String cdk = entity.getCdk();
        // An empty or null code produces no copy and no dialog.
        if (!TextUtils.isEmpty(cdk)) {
            ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // If the clipboard service is unavailable, the failure dialog is shown instead and
            // nothing is copied.
            if (cmb!=null){
                ClipData clip = ClipData.newPlainText("text", cdk);
                cmb.setPrimaryClip(clip);
                DialogHelper.showConfirmDialog(activity, "礼包码复制成功", dialogMessage, "确定", null).show();
            }else {
                DialogHelper.showConfirmDialog(activity, "礼包码复制失败", dialogMessage, "确定", null).show();
            }
        }
    }

}
