/*
 * Shows one card per time-limited task and nests a horizontal list of that task's related games
 * inside each card. For each task, bindTaskItem shows or hides the reward area, depending on
 * whether the task has a reward bean, and picks the reward text and background from the reward
 * type. It then fills in the name, description and time range. Last, it builds a
 * TimeTaskGameAdapter from the task's game list, classification and recharge amount, and attaches
 * it to the card's inner RecyclerView.
 */
package com.torvenix.pellanix.mvp.ui.adapter.task;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoto.utils.AmountFormat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.task.TaskCenterInfo;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class TaskCenterAdapter extends BaseQuickAdapter<TaskCenterInfo.TaskTimeLimitListBean, BaseViewHolder> {
    /**
     * Holds the nested adapter from the most recent bind only; every call to bindTaskItem replaces
     * it with a new one for the card being bound.
     */
    private TimeTaskGameAdapter timeTaskGameAdapter;

    public TaskCenterAdapter(@Nullable List<TaskCenterInfo.TaskTimeLimitListBean> data) {
        super(R.layout.task_center_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCenterInfo.TaskTimeLimitListBean item) {
        bindTaskItem(helper, item);
    }


    /**
     * Called by convert for every card that is bound, so each step must set or reset its views.
     * Reused card views otherwise keep values from the task they showed before.
     */
    protected void bindTaskItem(BaseViewHolder helper, TaskCenterInfo.TaskTimeLimitListBean item) {
        String classification = item.getClassification();
        TaskCenterInfo.TaskRewardListBean taskRewardListBean = item.getTaskRewardListBean();

        // A missing reward bean hides both the reward text and its container; a present one makes
        // both visible again, since the view may have been hidden for an earlier task.
        if (taskRewardListBean != null) {
            helper.getView(R.id.tv_task_reward).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_task).setVisibility(View.VISIBLE);
            // Only "card", "voucher" and "point" set text and a background; any other type leaves
            // both as the reused view last had them.
            switch (taskRewardListBean.getType()) {
                case "card":
                    // The amount is turned into a long and formatted by
                    // AmountFormat.formatCentsFloor before a fixed suffix is appended, whereas the
                    // "point" case appends its suffix to the raw amount.
                    helper.setText(R.id.tv_task_reward, AmountFormat.formatCentsFloor(Long.valueOf(taskRewardListBean.getAmount())) + "红包");
                    helper.getView(R.id.linear_task).setBackground(mContext.getResources().getDrawable(R.drawable.time_task_three));
                    break;
                case "voucher":
                    helper.setText(R.id.tv_task_reward, taskRewardListBean.getVoucherName());
                    helper.getView(R.id.linear_task).setBackground(mContext.getResources().getDrawable(R.drawable.time_task_two));
                    break;
                case "point":
                    helper.getView(R.id.linear_task).setBackground(mContext.getResources().getDrawable(R.drawable.time_task_one));
                    helper.setText(R.id.tv_task_reward, taskRewardListBean.getAmount() + "积分");
                    break;
            }
        } else {

            helper.getView(R.id.tv_task_reward).setVisibility(View.GONE);
            helper.getView(R.id.linear_task).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_task_name, item.getName());
        helper.setText(R.id.tv_task_explain, "任务说明:" + item.getDescription());
        helper.setText(R.id.tv_task_time, "有效时间:" + item.getStartTime() + " - " + item.getEndTime() + "结束");

        // The classification becomes the nested adapter's reward type and decides how each game's
        // status is drawn; the recharge amount becomes its target.
        timeTaskGameAdapter = new TimeTaskGameAdapter(item.getTaskRefAppList(), classification,item.getRechargeAmount());
        RecyclerView rvGame = helper.getView(R.id.recycler_game);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGame.setLayoutManager(linearLayoutManager);

        // Sets the same list that was passed to the constructor, then attaches the adapter to the
        // inner list.
        timeTaskGameAdapter.setNewData(item.getTaskRefAppList());
        rvGame.setAdapter(timeTaskGameAdapter);


    }
}
