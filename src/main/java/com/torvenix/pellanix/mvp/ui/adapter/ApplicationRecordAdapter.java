/*
 * Binds each UserGiftBagInfo in a gift application history list: it shows the gift name and a
 * status line, and for some statuses an action button. The button is hidden on each bind, then
 * shown and styled according to the application status. Taps on the button go to the host through
 * the child-click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvoto.utils.DrawableUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.UserGiftBagInfo;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * Description: 礼包记录适配器
 */
public class ApplicationRecordAdapter extends BaseQuickAdapter {

    public ApplicationRecordAdapter(@Nullable List data) {
        super(R.layout.application_record_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // Every item must be a UserGiftBagInfo, or this cast throws ClassCastException.
        convertRecord(helper,(UserGiftBagInfo) item);
    }

    protected void convertRecord(@NonNull BaseViewHolder helper, UserGiftBagInfo item) {
        // Taps on the result button reach the host's OnItemChildClickListener; what it does
        // depends on the text set below.
        helper.addOnClickListener(R.id.tv_gift_result);
        helper.setText(R.id.tv_gift_name,item.getGiftBagName());
        //申请状态（0、1.处理中 2.已发放 3.发放失败 4.需重新编辑）
        helper.setGone(R.id.tv_gift_result,false);
        // Any other status leaves the status text and colour as they were on the recycled view.
        switch (item.getStatus()){
            case 0:
            case 1:
                helper.setText(R.id.tv_gift_status, "礼包申请正在处理，请耐心等待");
                helper.setTextColor(R.id.tv_gift_status,mContext.getResources().getColor(com.torvenix.welfare.R.color.color_101A1E));
                break;
            case 2:
                // The view-code button appears only when a code exists. Its orange background is
                // applied either way.
                if (!TextUtils.isEmpty(item.getCdk())){
                    helper.setGone(R.id.tv_gift_result,true);
                    helper.setText(R.id.tv_gift_result, "查看礼包码");
                }
                helper.getView(R.id.tv_gift_result).setBackground(DrawableUtils.createRoundedBackground(mContext,mContext.getResources().getColor(R.color.color_FF9800),14));

                helper.setText(R.id.tv_gift_status, "礼包已发放，请前往游戏中查收");
                helper.setTextColor(R.id.tv_gift_status,mContext.getResources().getColor(com.torvenix.welfare.R.color.color_101A1E));

                break;
            case 3:
                // The cancel reason is joined as a string, so a null reason appears as the text
                // null.
                helper.setText(R.id.tv_gift_status, "礼包发放失败，[["+item.getCancelReason()+" ]]");
                helper.setTextColor(R.id.tv_gift_status,mContext.getResources().getColor(R.color.color_FF3B30));
                break;
            case 4:
                // Status 4 always shows the button, labelled for re-editing, with a red
                // background.
                helper.setGone(R.id.tv_gift_result,true);
                helper.setText(R.id.tv_gift_result, "重新编辑");
                helper.getView(R.id.tv_gift_result).setBackground(DrawableUtils.createRoundedBackground(mContext,mContext.getResources().getColor(R.color.color_FF3B30),14));
                helper.setText(R.id.tv_gift_status, "抱歉，[["+item.getCancelReason()+"]]，请重新编辑");
                helper.setTextColor(R.id.tv_gift_status,mContext.getResources().getColor(R.color.color_FF3B30));
                break;
            default:
                break;
        }

    }

}
