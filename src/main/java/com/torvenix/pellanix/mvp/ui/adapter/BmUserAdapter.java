/*
 * Shows each locally saved user record as a row with its username and a clear button. Taps on the
 * clear button are reported to whatever child-click listener is set on the adapter, which then
 * decides what clearing means.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class BmUserAdapter extends BaseQuickAdapter<SimpleUserLocalRecord, BaseViewHolder> {
    public BmUserAdapter(@Nullable List<SimpleUserLocalRecord> data) {
        super(R.layout.bm_user_item, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimpleUserLocalRecord item) {
        bindRecord(helper,item);

    }

    protected void bindRecord(@NonNull BaseViewHolder helper, SimpleUserLocalRecord item) {
        helper.addOnClickListener(R.id.ib_user_clear);
        helper.setText(R.id.tv_user_name,item.getUsername());
    }
}
