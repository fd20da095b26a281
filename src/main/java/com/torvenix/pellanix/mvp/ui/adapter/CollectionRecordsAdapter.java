/*
 * Shows each user gift-bag record with its name, gift code and validity end time, plus a copy
 * button. Taps on the copy button are reported to the adapter's child-click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.UserGiftBagInfo;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class CollectionRecordsAdapter extends BaseQuickAdapter<UserGiftBagInfo, BaseViewHolder> {
    public CollectionRecordsAdapter(@Nullable List<UserGiftBagInfo> data) {
        super(R.layout.collection_records_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserGiftBagInfo item) {
        bindGiftBag(helper,item);
    }

    protected void bindGiftBag(@NonNull BaseViewHolder helper, UserGiftBagInfo item) {
        helper.addOnClickListener(R.id.tv_gift_copy);
        helper.setText(R.id.tv_gift_name, item.getGiftBagName());
        // The code and end time are appended to fixed labels, so a null value appears as the text
        // null.
        helper.setText(R.id.tv_package_number, "礼包号：" + item.getCdk());
        helper.setText(R.id.tv_term_validity, "有效期：" + item.getValidEndTime());
        // The copy button background is set again on every bind, so a recycled row always gets the
        // same drawable.
        helper.setBackgroundRes(R.id.tv_gift_copy,R.drawable.shape_101a1e_r2);
    }
}
