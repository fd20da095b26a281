/*
 * Binds newcomer tasks into item_novice_task rows, casting each untyped item to
 * NewTaskBean.TaskBean, so the list must hold only that type. Each row shows the name, point
 * reward and description, plus a status label styled straight from the task status. Unlike the
 * achievement and daily lists, this adapter makes no login check. Taps on the status label are
 * forwarded, with the row's position at tap time, to the EventCallback from setItemClickListener.
 */
package com.torvenix.welfare.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.welfare.R;
import com.torvenix.welfare.callback.EventCallback;
import com.torvenix.welfare.bean.NewTaskBean;

import java.util.List;

public class NoviceTaskAdapter extends BaseQuickAdapter {
    private EventCallback itemClickListener;

    public NoviceTaskAdapter( @Nullable List data) {
        super(R.layout.item_novice_task,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindTask(holder,(NewTaskBean.TaskBean)item);
    }

    protected void bindTask(BaseViewHolder holder , NewTaskBean.TaskBean taskItem) {
        TextView tv_name = holder.getView(R.id.task_item_name);
        TextView tv_point = holder.getView(R.id.task_item_point);
        TextView describe = holder.getView(R.id.task_item_description);
        TextView tv_state = holder.getView(R.id.task_item_taskStatus);
        View decoraView = holder.getView(R.id.novice_item_decoration);
        // The divider is hidden on the row at the last data index, for example position 2 of three
        // items.
        if (holder.getAdapterPosition() == getData().size() - 1){
            decoraView.setVisibility(View.GONE);
        }
        tv_name.setText(taskItem.getName());
        tv_point.setText("+"+taskItem.getPoint()+"积分");
        describe.setText(taskItem.getDescription());
        // Statuses 0, 1 and 2 map to the finished, in-progress and claim styles. No other value
        // changes the label.
        if(taskItem.getTaskStatus() == 0){
            tv_state.setText("已完成");
            tv_state.setBackgroundResource(0);
            tv_state.setTextColor(Color.parseColor("#62696F"));
            tv_state.setBackgroundResource(R.drawable.bt_task_finished);
        }  else if(taskItem.getTaskStatus() == 1){
            tv_state.setText("进行中");
            tv_state.setBackgroundResource(R.drawable.shape_d8ddde_r2);
            tv_state.setTextColor(Color.parseColor("#101A1E"));
        } else if(taskItem.getTaskStatus() == 2){
            tv_state.setText("领取");
            tv_state.setTextColor(Color.parseColor("#FFFFFF"));
            tv_state.setBackgroundResource(R.drawable.shape_101a1e_r2);
        }
        // The handler is rebound on every bind, so a recycled row reports its current task.
        tv_state.setOnClickListener(v -> {
            onTaskClick(holder,taskItem,v);
        });
    }

    private void onTaskClick(BaseViewHolder holder, NewTaskBean.TaskBean taskItem, View view) {
        if (itemClickListener != null) {
            // The position is read at tap time and may be NO_POSITION (-1) while the row is being
            // removed.
            itemClickListener.onEvent2(holder.getAdapterPosition(), taskItem);
        }
    }
    public void setItemClickListener(EventCallback clickListener) {
        this.itemClickListener = clickListener;
    }

}
