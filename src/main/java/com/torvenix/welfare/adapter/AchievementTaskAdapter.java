/*
 * Binds achievement tasks into item_achievement_task rows. convert casts each untyped item to
 * AchievementTaskBean.TaskBean, so the list given to the constructor must hold only that type.
 * bindTask fills in a title with a progress suffix, the point reward and the achievement name,
 * then styles the status label from the login state and the task status. Taps on the status label
 * go to the EventCallback from setItemClickListener, which is read only when a tap happens, so it
 * may be set before or after binding.
 */
package com.torvenix.welfare.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.welfare.R;
import com.torvenix.welfare.callback.EventCallback;
import com.torvenix.welfare.bean.AchievementTaskBean;

import java.util.List;

public class AchievementTaskAdapter extends BaseQuickAdapter {
    private EventCallback itemClickListener;

    public AchievementTaskAdapter( @Nullable List data) {
        super(R.layout.item_achievement_task,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindTask(holder,(AchievementTaskBean.TaskBean)item);
    }

    protected void bindTask(BaseViewHolder holder , AchievementTaskBean.TaskBean taskItem) {
        TextView tv_name = holder.getView(R.id.task_item_name);
        TextView tv_point = holder.getView(R.id.task_item_point);
        TextView describe = holder.getView(R.id.task_item_description);
        TextView tv_state = holder.getView(R.id.tv_state);
        View decoraView = holder.getView(R.id.achiecement_item_decoration);
        // The divider is hidden on the row whose adapter position equals the last data index, for
        // example position 4 in a five-item list; adapter positions also count any header rows.
        if (holder.getAdapterPosition() == getData().size() - 1){
            decoraView.setVisibility(View.GONE);
        }
        tv_name.setText(buildTitleSpan(taskItem.getName(),taskItem.getCompleteValue(),taskItem.getCondition()));
        tv_point.setText("+"+taskItem.getPoint()+"积分");
        describe.setText(taskItem.getAchievementName());
        // A logged-out user always sees the in-progress style, whatever status the task has. When
        // logged in, only statuses 0, 1 and 2 restyle the label.
        if (SystemUserCache.isLoginStatus()){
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
        }else{
            tv_state.setText("进行中");
            tv_state.setBackgroundResource(R.drawable.shape_d8ddde_r2);
            tv_state.setTextColor(Color.parseColor("#101A1E"));
        }
        // The click handler is replaced on every bind, so a recycled row reports the task it shows
        // now.
        tv_state.setOnClickListener(v -> {
            onTaskClick(holder,taskItem,v);
        });

    }

    private void onTaskClick(BaseViewHolder holder, AchievementTaskBean.TaskBean taskItem, View view) {
        if (itemClickListener != null) {
            // The position is read at tap time, not at bind time, so it follows later inserts and
            // removals. RecyclerView gives NO_POSITION (-1) for a row that is being removed.
            itemClickListener.onEvent2(holder.getAdapterPosition(), taskItem);
        }
    }

    public void setItemClickListener(EventCallback clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Builds "name(done/target)" and colours only the done count. For "Read", 3 and "10" the text
     * is "Read(3/10)", and the span runs from index 5 to 6, which covers the "3" just after the
     * opening bracket.
     */
    private SpannableString buildTitleSpan(String str,int completValue , String condition) {
        String text = str + "(" + completValue + "/" + condition + ")";
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#101A1E")), str.length() + 1, str.length() + 1 + String.valueOf(completValue).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
