/*
 * Renders a strip of sign-in days in item_sign_task cells. Each cell's point label and date are
 * styled from the day's sign status and its place in the list. The last two items are treated as
 * today and tomorrow. The last one gets fixed white colours and the second background, overriding
 * what the status branch set. Every bind also reports its position to the IndexShowListener given
 * to the constructor; it is called with no null check, so it must be supplied.
 */
package com.torvenix.welfare.adapter;

import android.graphics.Color;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.welfare.R;
import com.torvenix.welfare.bean.SignTaskInfoBean;

import java.util.List;

public class SignTaskAdapter extends BaseQuickAdapter<SignTaskInfoBean.SignInfoBean, BaseViewHolder> {
    /**
     * These codes are compared with getSignStatus. bindSignDay never tests STATUS_CLAIMABLE, so
     * code 2, like any unlisted value, falls to the last branch.
     */
    public final static int STATUS_PENDING = 0;
    public final static int STATUS_SIGNED = 1;//已签
    public final static int STATUS_CLAIMABLE = 2;
    public final static int STATUS_MAKEUP = 3;//可补签

    private IndexShowListener indexListener;

    public interface IndexShowListener {
        void itemIndexShow(int position);
    }

    public SignTaskAdapter(@Nullable List<SignTaskInfoBean.SignInfoBean> data, IndexShowListener listener) {
        super(R.layout.item_sign_task, data);
        indexListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, SignTaskInfoBean.SignInfoBean item) {
        bindSignDay(holder, item);
    }

    protected void bindSignDay(BaseViewHolder holder, SignTaskInfoBean.SignInfoBean item) {
        // A pending day sets only the date colour, not the point colour, so the point text keeps
        // whatever colour the cell already had.
        if (item.getSignStatus() == STATUS_PENDING) {//0:待签 1：已签 3：可补签
            holder.setBackgroundRes(R.id.tv_item_sign_task_point, R.drawable.bt_sign_day_item1);
            holder.setText(R.id.tv_item_sign_task_point, "待签");
            holder.setTextColor(R.id.tv_item_sign_task_date, Color.parseColor("#F8E71C"));
        } else if (item.getSignStatus() == STATUS_SIGNED) {//已签
            holder.setBackgroundRes(R.id.tv_item_sign_task_point, R.drawable.bt_sign_day_item1);
            holder.setTextColor(R.id.tv_item_sign_task_point, Color.parseColor("#C9722F"));
            holder.setTextColor(R.id.tv_item_sign_task_date, Color.parseColor("#FFFFFF"));
            holder.setText(R.id.tv_item_sign_task_point, "+" + item.getPoint());
        } else if (item.getSignStatus() == STATUS_MAKEUP) {//可补签

            holder.setBackgroundRes(R.id.tv_item_sign_task_point, R.drawable.bt_sign_day_item1);
            holder.setTextColor(R.id.tv_item_sign_task_point, Color.parseColor("#C9722F"));
            holder.setTextColor(R.id.tv_item_sign_task_date, Color.parseColor("#FFFFFF"));
            holder.setText(R.id.tv_item_sign_task_point, "补" + item.getPoint());
        } else {
            holder.setBackgroundRes(R.id.tv_item_sign_task_point, R.drawable.bt_sign_day_item2);
            holder.setTextColor(R.id.tv_item_sign_task_point, Color.parseColor("#FFFFFF"));
            holder.setTextColor(R.id.tv_item_sign_task_date, Color.parseColor("#FFFFFF"));
            holder.setText(R.id.tv_item_sign_task_point, "补签");
        }
        // With seven items, position 5 reads as today, position 6 as tomorrow, and earlier
        // positions show the item's own date. With a single item, position 0 equals size - 1 and
        // shows tomorrow. These checks assume no header rows, because adapter positions count
        // headers.
        if (holder.getAdapterPosition() == getData().size() - 2){
            holder.setText(R.id.tv_item_sign_task_date, "今日");
        }else if (holder.getAdapterPosition() == getData().size() - 1){
            holder.setText(R.id.tv_item_sign_task_date, "明日");
            holder.setTextColor(R.id.tv_item_sign_task_date, Color.parseColor("#FFFFFF"));
            holder.setTextColor(R.id.tv_item_sign_task_point, Color.parseColor("#FFFFFF"));
            holder.setBackgroundRes(R.id.tv_item_sign_task_point, R.drawable.bt_sign_day_item2);
        } else {
            holder.setText(R.id.tv_item_sign_task_date, item.getDate());
        }
    }
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This runs after the base bind and fires on every bind, including rebinds while
        // scrolling, so the listener can get the same position many times.
        indexListener.itemIndexShow(position);
        Log.i("jsdfajsd", "position:" + position);
    }
}
