/*
 * Shows daily tasks with an icon, name, description and reward, plus a status label whose text,
 * color and background depend on progress. The recharge task, matched by a fixed code, compares
 * the user's recharged amount with its target. Every other task compares completed times with
 * required times and, when unfinished, picks its label by whether a jump URL is present. Taps on
 * the status label reach BaseQuickAdapter's child-click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter.task;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvoto.utils.DrawableUtils;
import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.task.TaskCenterInfo;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class DateTaskAdapter extends BaseQuickAdapter<TaskCenterInfo.TaskDailyListBean, BaseViewHolder> {

    public DateTaskAdapter(@Nullable List<TaskCenterInfo.TaskDailyListBean> data) {
        super(R.layout.task_center_date_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCenterInfo.TaskDailyListBean item) {
        bindDailyTask(helper,item);
    }

    protected void bindDailyTask(BaseViewHolder holder, TaskCenterInfo.TaskDailyListBean item) {
        // Registers the status view on each bind so BaseQuickAdapter passes its taps to the
        // adapter's item-child click listener.
        holder.addOnClickListener(R.id.task_center_status);
        ImageView icon = holder.getView(R.id.task_center_date_icon);
        ImageLoaderFacade.loadUrlRounded(mContext, item.getIcon(), icon);

        holder.setText(R.id.task_center_details,item.getName());
        holder.setText(R.id.task_center_content,item.getDescription());

        TextView num = holder.getView(R.id.task_center_num);
        TextView status = holder.getView(R.id.task_center_status);

        // The unit is added after a slash only when present; e.g. unit U gives the amount, the
        // suffix, then "/U".
        if (!TextUtils.isEmpty(item.getUnit())){
            holder.setText(R.id.task_center_reward,item.getUserAmount()+"积分"+"/"+item.getUnit());
        }else {
            holder.setText(R.id.task_center_reward,item.getUserAmount()+"积分");
        }

        // Set visible on every bind because rows are reused.
        status.setVisibility(View.VISIBLE);

        if (TextUtils.equals("task_daily_recharge_enough_amount", item.getCode())) {
            //充值任务
            num.setVisibility(View.GONE);
            // Both amounts are divided by 100 before they are compared and shown; e.g. 25000
            // against 30000 compares 250 with 300, so the progress text and the orange outline
            // appear.
            if (item.getUserRechargeAmount()/100 < item.getRechargeAmount()/100) {
                status.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.task_progress), String.valueOf(item.getUserRechargeAmount()/100), String.valueOf(item.getRechargeAmount()/100))));

                status.setBackground(DrawableUtils.createRoundedStrokeDrawable(mContext, mContext.getResources().getColor(R.color.color_FF9800), 15));
            } else {
                // Reached once the divided user amount reaches the target, e.g. 30000 against
                // 30000.
                status.setText(mContext.getResources().getString(R.string.completed));
                status.setTextColor(mContext.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext, mContext.getResources().getColor(R.color.color_e8e8e8)));
            }
        } else {
            // The counter appears only for tasks that need more than one run, e.g. 3 required runs
            // with 1 done shows 1 of 3; single-run tasks hide it.
            if (item.getTimes() > 1) {
                num.setVisibility(View.VISIBLE);
                num.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.task_date_progress), String.valueOf(item.getUserTimes()), String.valueOf(item.getTimes()))));
            } else {
                num.setVisibility(View.GONE);
            }
            // The done check comes first, so a finished task shows as completed even when it has a
            // jump URL.
            if (item.getUserTimes() >= item.getTimes()) {
                //已完成
                status.setText(mContext.getResources().getString(R.string.completed));
                status.setTextColor(mContext.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext, mContext.getResources().getColor(R.color.color_e8e8e8)));
            } else if (!TextUtils.isEmpty(item.getJumpUrl())) {
                //去完成
                status.setText(mContext.getResources().getString(R.string.to_finish));
                // Used for an unfinished task that has a jump URL; the last branch uses the same
                // colors with a different label.
                status.setTextColor(mContext.getResources().getColor(com.torvenix.welfare.R.color.white));
                status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext, mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color)));
            } else {
                //未完成
                status.setText(mContext.getResources().getString(R.string.no_complete));
                status.setTextColor(mContext.getResources().getColor(com.torvenix.welfare.R.color.white));
                status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext, mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color)));
            }
        }

    }
}
