/*
 * Renders one status entry of an application record: its prompt text, a month-day stamp cut from
 * the creation time, and an action button whose label and click depend on the entry type. Type 4
 * offers re-editing, which opens the gift application screen through DeepLinkRouter only when mode
 * is 3. Type 2 with a non-empty cdk opens GiftCodeDialog with that single code, and every other
 * entry hides the button.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.mvp.ui.dialog.GiftCodeDialog;
import com.torvenix.pellanix.util.DeepLinkRouter;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailsAccountDailyAdapter extends BaseQuickAdapter<GiftDetailsBean.ApplicationRecordListBean.PromptingListBean, BaseViewHolder> {

    private int mode;
    private int gameId;

    public GiftDetailsAccountDailyAdapter(@Nullable List<GiftDetailsBean.ApplicationRecordListBean.PromptingListBean> data,int mode,int gameId) {
        super(R.layout.gift_details_account_daily_item,data);
        this.mode = mode;
        this.gameId = gameId;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftDetailsBean.ApplicationRecordListBean.PromptingListBean item) {
        bindDaily(helper,item);
    }

    protected void bindDaily(BaseViewHolder holder,GiftDetailsBean.ApplicationRecordListBean.PromptingListBean item){
        holder.setText(R.id.tv_gift_state,item.getPromptingStr());
        // The length check keeps substring in range; for a value shaped like yyyy-MM-dd hh:mm,
        // indexes 5 to 9 give the MM-dd part.
        if (item.getCreateTime()!=null && item.getCreateTime().length()>=10){
            holder.setText(R.id.tv_gift_time,item.getCreateTime().substring(5,10));
        }

        if (item.getType() == 4){
            holder.getView(R.id.tv_re_edit).setVisibility(View.VISIBLE);
            holder.addOnClickListener(R.id.tv_re_edit);
            holder.setText(R.id.tv_re_edit,"重新编辑");
            holder.getView(R.id.tv_re_edit).setOnClickListener(v -> onReEditClick(item,v));
            // In this adapter library, setGone with true sets the view VISIBLE and false sets it
            // GONE, so this call keeps the button shown.
            holder.setGone(R.id.tv_re_edit, true);
        } else if (item.getType() == 2){
            if (TextUtils.isEmpty(item.getCdk())){
                holder.setGone(R.id.tv_re_edit, false);
            }else {
                holder.setText(R.id.tv_re_edit,"查看礼包码");
                holder.getView(R.id.tv_re_edit).setOnClickListener(v -> onViewCodeClick(item, v));
                holder.setGone(R.id.tv_re_edit, true);
            }
        }
        else {
            holder.setGone(R.id.tv_re_edit, false);
        }
    }

    private void onReEditClick(GiftDetailsBean.ApplicationRecordListBean.PromptingListBean entity,View view){
        // For any other mode the click does nothing.
        if (3==mode){
            int id=entity.getId();
            DeepLinkRouter.openGiftApply(view.getContext(),2, id,gameId);

        }
    }

    private void onViewCodeClick(GiftDetailsBean.ApplicationRecordListBean.PromptingListBean entity,View view){
        // The dialog takes a list, so the single code is wrapped in a one-element list.
        List<String> codeList = new ArrayList<>();
        codeList.add(entity.getCdk());
        new GiftCodeDialog(mContext,codeList).show();
    }

}
