/*
 * Binds notice entities into item_notice rows. convert passes each item to bindNotice, which fills
 * the title, introduction and time, then uses the item's string read flag to pick colours and set
 * the unread dot.
 */
package com.torvenix.pellanix.mvp.ui.adapter.messageCenter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * Desc 信息中心 - 通知
 */
public class NoticeAdapter extends BaseQuickAdapter<NoticeEntity, BaseViewHolder> {

    /**
     * The read flag is compared as a string: "0" means unread and "2" means read.
     */
    public interface NoticeReadState {
        String STATE_UNREAD = "0"; // 未读
        String STATE_READ = "2"; // 已读

    }

    public NoticeAdapter(@Nullable List<NoticeEntity> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeEntity item) {
        bindNotice(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindNotice(BaseViewHolder helper, NoticeEntity item) {
        // TextUtils.equals accepts null, so a null flag takes the unread colour branch.
        String isReaded = item.getReaded();
        helper.setText(R.id.item_notice_content, item.getIntroduction());
        helper.setText(R.id.item_notice_title, item.getTitle());
        helper.setText(R.id.item_notice_time, item.getTimeString());
        // Only "2" gets the read palette. Every other value, including "0", null or something
        // unexpected, gets the unread colours.
        if (TextUtils.equals(NoticeReadState.STATE_READ, isReaded)) {
            //已读
            helper.setTextColor(R.id.item_notice_title, mContext.getResources().getColor(R.color.black_50_000000));
            helper.setTextColor(R.id.item_notice_content, mContext.getResources().getColor(R.color.black_40_000000));
            helper.setTextColor(R.id.item_notice_time, mContext.getResources().getColor(R.color.black_40_000000));
            helper.setTextColor(R.id.item_notice_click, mContext.getResources().getColor(R.color.cccccc));
        } else {
            //未读
            helper.setTextColor(R.id.item_notice_title, mContext.getResources().getColor(com.torvenix.welfare.R.color.black_000000));
            helper.setTextColor(R.id.item_notice_content, mContext.getResources().getColor(R.color.black_70_000000));
            helper.setTextColor(R.id.item_notice_time, mContext.getResources().getColor(R.color.black_50_000000));
            helper.setTextColor(R.id.item_notice_click, mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color));
        }
        // The dot shows only for exactly "0". A flag that is neither "0" nor "2" is therefore
        // coloured as unread but has no dot. INVISIBLE keeps the layout width stable.
        helper.getView(R.id.item_notice_red_point).setVisibility(TextUtils.equals(NoticeReadState.STATE_UNREAD, isReaded) ? View.VISIBLE : View.INVISIBLE);
    }
}
