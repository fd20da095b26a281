/*
 * Lists application records per account. Each row shows the account nickname and hosts a nested
 * vertical list of that record's prompting entries, which GiftDetailsAccountDailyAdapter renders.
 * The mode and gameId given at construction are passed unchanged to every nested adapter, which
 * uses them when a re-edit entry is clicked.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class GiftDetailsAccountAdapter extends BaseQuickAdapter<GiftDetailsBean.ApplicationRecordListBean, BaseViewHolder> {

    private int mode;
    private int gameId;

    public GiftDetailsAccountAdapter(@Nullable List<GiftDetailsBean.ApplicationRecordListBean> data,int mode,int gameId) {
        super(R.layout.gift_details_account_item,data);
        this.mode = mode;
        this.gameId = gameId;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftDetailsBean.ApplicationRecordListBean item) {
        bindAccount(helper,item);
    }

    protected void bindAccount(BaseViewHolder holder,GiftDetailsBean.ApplicationRecordListBean item){
        holder.setText(R.id.tv_account_nick_name, item.getChildUserNick());

        RecyclerView rv_gift_daily_list = holder.getView(R.id.rv_gift_daily_list);
        // A fresh nested adapter and layout manager are built on every bind. The adapter starts
        // empty and is then filled by setNewData below, so a recycled row never keeps a previous
        // record's entries.
        GiftDetailsAccountDailyAdapter babyDailyAdapter = new GiftDetailsAccountDailyAdapter(null,mode,gameId);
        rv_gift_daily_list.setAdapter(babyDailyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.getConvertView().getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_gift_daily_list.setLayoutManager(layoutManager);
        babyDailyAdapter.setNewData(item.getPromptingList());
    }

}
