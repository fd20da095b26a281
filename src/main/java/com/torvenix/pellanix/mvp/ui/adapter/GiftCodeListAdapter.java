/*
 * Shows a list of gift code strings, each prefixed with a gift code label. Each row has a copy
 * button that puts the bare code on the system clipboard and shows a toast. Rows hold no state of
 * their own: each click handler captures the code string of the row it was bound for.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class GiftCodeListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GiftCodeListAdapter(@Nullable List<String> data) {
        super(R.layout.gift_code_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindGiftCode(helper,item);
    }

    protected void bindGiftCode(final BaseViewHolder holder,final String item){
        holder.setText(R.id.tv_gift_code,String.format("礼包码：%s",item));
        // The lambda captures this row's item, so a recycled view gets a new listener on each bind
        // and copies the code it now shows.
        holder.getView(R.id.tv_copy_code).setOnClickListener(v -> copyGiftCode(item,v));
    }

    private static void copyGiftCode(String code, View view) {
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", code);
        clipboard.setPrimaryClip(clip);
        ToastUtils.show(view.getContext(), "复制成功");
    }
}
