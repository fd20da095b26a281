/*
 * Binds daily tasks into item_daily_task1 rows, casting each untyped item to
 * DailyTaskBean.TaskBean, so the data list must hold only that type. For each row, bindTask writes
 * a progress title, the base reward with an optional unit, a double-reward tag chosen by
 * doubleType, the description, a status label styled by login state and task status, and a member
 * reward line with a level badge. SystemUserCache.isLoginStatus and BaseAppConfig.isVipUser are
 * read at bind time, so a change to either shows only on rows bound after it. Taps on the status
 * label are forwarded to the EventCallback from setItemClickListener, together with the row's
 * position at tap time.
 */
package com.torvenix.welfare.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.download.StringUtils;
import com.pellanix.basecommonlib.entity.DailyTaskBean;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.welfare.R;
import com.torvenix.welfare.callback.EventCallback;

import java.util.List;

public class DailyTaskAdapter extends BaseQuickAdapter {
    private final int firstType = 1;
    private final int secondType = 2;
    private EventCallback itemClickListener;

    public DailyTaskAdapter( @Nullable List data) {
        super(R.layout.item_daily_task1,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindTask(holder,(DailyTaskBean.TaskBean)item);
    }

    protected void bindTask(BaseViewHolder holder , DailyTaskBean.TaskBean taskItem) {
        TextView tv_name = holder.getView(R.id.task_item_name);
        TextView tv_point = holder.getView(R.id.task_item_point);
        TextView describe = holder.getView(R.id.task_item_description);
        TextView tv_state = holder.getView(R.id.tv_state);
        ImageView vipImage = holder.getView(R.id.task_item_vip_img);
        TextView vipPoint = holder.getView(R.id.task_item_vip_point);
        TextView vipLabel = holder.getView(R.id.tv_task_item_common);
        TextView point_tag = holder.getView(R.id.tv_label);
        View decoraView = holder.getView(R.id.task_item_decoration);
        // The divider is hidden only on the row at the last data index; adapter positions include
        // any header rows.
        if (holder.getAdapterPosition() == getData().size() - 1){
            decoraView.setVisibility(View.GONE);
        }
        tv_name.setText(buildTitleSpan(taskItem.getName(),taskItem.getCompleteTimes(),taskItem.getNumber()));
        // With an empty unit the reward reads like "+5". Otherwise the unit follows a slash: "+5/"
        // and then the unit text.
        if (StringUtils.isEmpty(taskItem.getUnit())){
            tv_point.setText("+" + taskItem.getPoint());
        } else {
            tv_point.setText("+" + taskItem.getPoint() + "/" + taskItem.getUnit());
        }

        // doubleType 1 and 2 each show a tag with its own text, raw colour int and background. Any
        // other value hides the tag, which also clears a tag a recycled row showed before.
        if (taskItem.getDoubleType() == 1){
            point_tag.setText("今日积分翻倍");
            point_tag.setTextColor(-44221);
            point_tag.setBackgroundResource(R.drawable.shape_dayily_label_red);
            point_tag.setVisibility(View.VISIBLE);
        } else if (taskItem.getDoubleType() == 2){
            point_tag.setText("今日成长值翻倍");
            point_tag.setTextColor(-623831);
            point_tag.setBackgroundResource(R.drawable.shape_dayily_label_green);
            point_tag.setVisibility(View.VISIBLE);
        } else {
            point_tag.setVisibility(View.GONE);
        }

        describe.setText(taskItem.getDescription());
        // Logged-out users always see the in-progress style. When logged in, only statuses 0, 1
        // and 2 restyle the label.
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
        // The handler is replaced on every bind, so the tap reports the task this row shows now.
        tv_state.setOnClickListener(v -> {
            onTaskClick(holder,taskItem,v);
        });
        // The member line shows getTotalPoint and uses the same empty-unit rule as the base
        // reward.
        if (StringUtils.isEmpty(taskItem.getUnit())){
            vipPoint.setText("+" + taskItem.getTotalPoint());
        } else {
            vipPoint.setText("+" + taskItem.getTotalPoint() + "/" + taskItem.getUnit());
        }
        // This label depends only on the global member flag, not on the task, so every row shows
        // the same prefix.
        if (BaseAppConfig.isVipUser){
            vipLabel.setText("会员用户：");
        }else {
            vipLabel.setText("开通会员：");
        }
        // An empty level string hides both the badge and the member points. A non-empty one makes
        // both visible and picks the badge from the level text.
        if(!StringUtils.isEmpty(taskItem.getVipLevelStr())){
            vipPoint.setVisibility(View.VISIBLE);
            vipImage.setVisibility(View.VISIBLE);
            switch (taskItem.getVipLevelStr()) {
                // "VIP0" and "VIP1" share the first-level badge. Each of "VIP2" to "VIP10" has its
                // own badge.
                case "VIP1":
                case "VIP0":
                    vipImage.setImageResource(R.mipmap.level_up_v1);
                    break;
                case "VIP2":
                    vipImage.setImageResource(R.mipmap.level_up_v2);
                    break;
                case "VIP3":
                    vipImage.setImageResource(R.mipmap.level_up_v3);
                    break;
                case "VIP4":
                    vipImage.setImageResource(R.mipmap.level_up_v4);
                    break;
                case "VIP5":
                    vipImage.setImageResource(R.mipmap.level_up_v5);
                    break;
                case "VIP6":
                    vipImage.setImageResource(R.mipmap.level_up_v6);
                    break;
                case "VIP7":
                    vipImage.setImageResource(R.mipmap.level_up_v7);
                    break;
                case "VIP8":
                    vipImage.setImageResource(R.mipmap.level_up_v8);
                    break;
                case "VIP9":
                    vipImage.setImageResource(R.mipmap.level_up_v9);
                    break;
                case "VIP10":
                    vipImage.setImageResource(R.mipmap.level_up_v10);
                    break;
            }
        }else {
            vipPoint.setVisibility(View.GONE);
            vipImage.setVisibility(View.GONE);

        }

    }

    private void onTaskClick(BaseViewHolder holder, DailyTaskBean.TaskBean taskItem, View view) {
        if (itemClickListener != null) {
            // The position is taken when the tap happens, so it stays right after the list
            // changes; a row being removed reports NO_POSITION (-1).
            itemClickListener.onEvent2(holder.getAdapterPosition(), taskItem);
        }
    }

    public void setItemClickListener(EventCallback clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Same layout as the achievement title, but the target here is an int. For "Share", 0 and 2
     * the text is "Share(0/2)", and the span covers index 6 to 7, the "0".
     */
    private SpannableString buildTitleSpan(String str,int completTimes ,int number) {
        String text = str + "(" + completTimes + "/" + number + ")";
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#101A1E")), str.length() + 1, str.length() + 1 + String.valueOf(completTimes).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
