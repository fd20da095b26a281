/*
 * Binds daily-task rows in the member center. Each row shows the task name with a colored
 * completion count, the base and VIP point rewards, a description, a label that depends on the
 * global VIP flag, and a VIP level badge. The reward texts change form when the task has a unit.
 * The badge and the VIP reward are shown only when the task has a level string and are hidden
 * otherwise.
 */
package com.torvenix.membercenter.adapter;

import android.content.Context;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.membercenter.R;

import java.util.List;

/**
 * 会员中心每日任务Adapter
 */
public class MemberDailyTaskAdapter extends BaseQuickAdapter<DailyTaskBean.TaskBean, BaseViewHolder> {

    private Context context;

    public MemberDailyTaskAdapter(@Nullable List<DailyTaskBean.TaskBean> data, Context context) {
        super(R.layout.item_daily_task, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, DailyTaskBean.TaskBean item) {
        bindTask(helper, item);
    }

    protected void bindTask(BaseViewHolder holder, DailyTaskBean.TaskBean item) {
        TextView nameView = (TextView) holder.getView(R.id.task_item_name);
        TextView pointView = (TextView) holder.getView(R.id.task_item_point);
        TextView descriptionView = (TextView) holder.getView(R.id.task_item_description);
        ImageView vipImageView = (ImageView) holder.getView(R.id.task_item_vip_img);
        TextView vipPointView = (TextView) holder.getView(R.id.task_item_vip_point);
        // Produces for example "Read(2/5)" with only the completed count colored, from the task's
        // complete times and target number.
        nameView.setText(buildProgressText(item.getName(), item.getCompleteTimes(), item.getNumber()));
        // With no unit the reward reads like "+20积分"; with a unit such as "次" it reads "+20/次".
        if (StringUtils.isEmpty(item.getUnit())){
            vipPointView.setText("+" + item.getTotalPoint() + "积分");
        }else {
            vipPointView.setText("+" + item.getTotalPoint() + "/" + item.getUnit());
        }

        descriptionView.setText(item.getDescription());
        if (StringUtils.isEmpty(item.getUnit())){
            pointView.setText("+" + item.getPoint());
        }else {
            pointView.setText("+" + item.getPoint() + "/" + item.getUnit());
        }
        // The label text depends on the user's membership (isVipUser).
        if (BaseAppConfig.isVipUser) {
            holder.setText(R.id.tv_task_item_common, "会员用户：");
        } else {
            holder.setText(R.id.tv_task_item_common, "开通会员：");
        }


        // The VIP reward and its badge are both toggled here, so a task without a level string
        // hides them together even though the reward text was set above.
        if (item.getVipLevelStr() != null) {
            vipPointView.setVisibility(View.VISIBLE);
            vipImageView.setVisibility(View.VISIBLE);
            switch (item.getVipLevelStr()) {
                // VIP0 uses the same badge as VIP1.
                case "VIP0":
                    vipImageView.setImageResource(R.mipmap.level_up_v1);
                    break;
                case "VIP1":
                    vipImageView.setImageResource(R.mipmap.level_up_v1);
                    break;
                case "VIP2":
                    vipImageView.setImageResource(R.mipmap.level_up_v2);
                    break;
                case "VIP3":
                    vipImageView.setImageResource(R.mipmap.level_up_v3);
                    break;
                case "VIP4":
                    vipImageView.setImageResource(R.mipmap.level_up_v4);
                    break;
                case "VIP5":
                    vipImageView.setImageResource(R.mipmap.level_up_v5);
                    break;
                case "VIP6":
                    vipImageView.setImageResource(R.mipmap.level_up_v6);
                    break;
                case "VIP7":
                    vipImageView.setImageResource(R.mipmap.level_up_v7);
                    break;
                case "VIP8":
                    vipImageView.setImageResource(R.mipmap.level_up_v8);
                    break;
                case "VIP9":
                    vipImageView.setImageResource(R.mipmap.level_up_v9);
                    break;
                case "VIP10":
                    vipImageView.setImageResource(R.mipmap.level_up_v10);
                    break;
                // Any level string not listed, such as "VIP11", also falls back to the VIP1 badge.
                default:
                    vipImageView.setImageResource(R.mipmap.level_up_v1);

            }
        } else {
            vipPointView.setVisibility(View.GONE);
            vipImageView.setVisibility(View.GONE);
        }


    }

    /**
     * Builds "name(times/target)" and colors just the digits of times; name must not be null,
     * since its length is used for the span offsets.
     */
    private SpannableString buildProgressText(String name, int times, int targetTimes) {
        StringBuilder builder = new StringBuilder();
        builder.append(name).append("(").append(times).append("/").append(targetTimes).append(")");
        SpannableString spannableString = new SpannableString(builder.toString());
        ForegroundColorSpan progressSpan = new ForegroundColorSpan(Color.parseColor("#FF7F2C"));
        // The span starts just past the opening parenthesis: for name "Read" and times 12, the
        // text is "Read(12/5)", the span covers indices 5 to 7 and colors "12".
        spannableString.setSpan(progressSpan, name.length() + 1, name.length() + 1 + String.valueOf(times).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
