/*
 * Lists each child user together with their gift codes. A row shows the nickname and a nested
 * vertical list of that user's cdk entries, which GiftDetailsTrumpetCodeAdapter renders. The
 * activity and appName given here are handed to every nested adapter, where appName becomes the
 * message shown in the copy result dialog.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class GiftDetailsTrumpetAdapter extends BaseQuickAdapter<GiftDetailsBean.ChildUserCdkListBean, BaseViewHolder> {

    private Activity activity;
    private String appName;

    public GiftDetailsTrumpetAdapter(@Nullable List<GiftDetailsBean.ChildUserCdkListBean> data,Activity activity,String appName) {
        super(R.layout.gift_details_trumpet_item,data);
        this.activity = activity;
        this.appName = appName;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftDetailsBean.ChildUserCdkListBean item) {
        bindTrumpet(helper,item);
    }

    protected void bindTrumpet(BaseViewHolder holder,GiftDetailsBean.ChildUserCdkListBean item){
        holder.setText(R.id.tv_trumpet_name, item.getNickname());

        RecyclerView rv_gift_list = holder.getView(R.id.rv_gift_list);
        // A new nested adapter and layout manager are built on each bind. The adapter is created
        // empty and then filled with this item's cdk list, so recycled rows do not show stale
        // codes.
        GiftDetailsTrumpetCodeAdapter babyDailyAdapter = new GiftDetailsTrumpetCodeAdapter(null,activity,appName);
        rv_gift_list.setAdapter(babyDailyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_gift_list.setLayoutManager(layoutManager);
        babyDailyAdapter.setNewData(item.getCdkList());
    }

}
