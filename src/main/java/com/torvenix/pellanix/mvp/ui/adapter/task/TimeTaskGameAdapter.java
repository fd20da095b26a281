/*
 * Fills each game tile in a task card with icon, corner mark, name and a status label, and opens
 * the game's detail page when the tile is tapped. The reward type and target amount given at
 * construction are shared by all tiles. Tile width depends on the list size: with more than four
 * games, tiles keep their own width and only the last gets right padding, while with four or fewer
 * the screen width is split evenly among them. The status label shows a completion flag for
 * "experience" tasks and recharge progress for "recharge" tasks.
 */
package com.torvenix.pellanix.mvp.ui.adapter.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvoto.utils.DrawableUtils;
import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.task.TaskCenterInfo;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class TimeTaskGameAdapter extends BaseQuickAdapter<TaskCenterInfo.TaskRefAppListBean, BaseViewHolder> {
    /**
     * 屏宽
     */
    private int screenWidth;
    /**
     * Expected to be "experience" or "recharge"; any other value leaves the status label
     * untouched.
     */
    private String rewardType;

    /**
     * 目标充值额
     */
    private int targetAmount;

    public TimeTaskGameAdapter(@Nullable List<TaskCenterInfo.TaskRefAppListBean> data, String rewardType, int targetAmount) {
        super(R.layout.task_center_game_item, data);
        this.rewardType = rewardType;
        this.targetAmount = targetAmount;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCenterInfo.TaskRefAppListBean item) {
        bindGameItem(helper, item);
    }


    /**
     * Reads mData, the full list, to size each tile, so the layout depends on the list size at the
     * time of binding as well as on the item.
     */
    protected void bindGameItem(BaseViewHolder helper, TaskCenterInfo.TaskRefAppListBean item) {

        //计算屏宽
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics oDisplay = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(oDisplay);
        // Rereads the display width on every bind and stores it in the field that the width split
        // below uses.
        screenWidth = oDisplay.widthPixels;

        LinearLayout linearTaskCenterGame = (LinearLayout) helper.getView(R.id.linear_task_center_game);
        //如果任务关联游戏大于四个，提供右内距
        if (mData.size() > 4) {
            //只有最后一项有右内距
            if (mData.indexOf(item) == mData.size() - 1) {
                // Padding is reset on every other tile because reused views may carry the last
                // tile's padding.
                linearTaskCenterGame.setPadding(0, 0, mContext.getResources().getDimensionPixelOffset(com.torvenix.welfare.R.dimen.dp20), 0);
            } else {
                linearTaskCenterGame.setPadding(0, 0, 0, 0);
            }
        } else {
            // Every tile gets an equal share, e.g. a width of 1080 pixels with three games gives
            // 360 pixels each; mData holds at least this item, so the divisor is never zero.
            linearTaskCenterGame.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / mData.size(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        //游戏标签
        BmRoundCardImageView timeTaskGameIcon = (BmRoundCardImageView) helper.getView(R.id.time_task_game_icon);
        timeTaskGameIcon.setTagImage(item.getAppCornerMarks());
        timeTaskGameIcon.setIconImage(item.getIcon());

        //游戏名
        helper.setText(R.id.time_task_game_name, item.getAppName());

        //游戏任务完成状态
        TextView timeTaskGameState = (TextView) helper.getView(R.id.time_task_game_state);

        // "experience" reads the item's flag; "recharge" compares amounts.
        switch (rewardType){
            case "experience":
                if (item.isFlag()) {
                    timeTaskGameState.setText(mContext.getResources().getString(R.string.completed));
                    timeTaskGameState.setTextColor(mContext.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                    timeTaskGameState.setBackground(DrawableUtils.createBackground(mContext, mContext.getResources().getColor(R.color.color_e8e8e8)));
                } else {
                    timeTaskGameState.setText(mContext.getResources().getString(R.string.no_complete));
                    timeTaskGameState.setTextColor(mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color));
                    timeTaskGameState.setBackground(DrawableUtils.createBackground(mContext, mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color), 8));
                }
                break;

            case "recharge":
                // The target is divided by 100 with integer division before comparing, e.g. a
                // target of 1050 becomes 10, so a recharge amount of 10 counts as completed.
                if (item.getRechargeAmount() >= targetAmount/100){
                    timeTaskGameState.setText(mContext.getResources().getString(R.string.completed));
                    timeTaskGameState.setTextColor(mContext.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
                    timeTaskGameState.setBackground(DrawableUtils.createBackground(mContext, mContext.getResources().getColor(R.color.color_e8e8e8)));
                }else {
                    // Fills the task_progress format with the current amount and the divided
                    // target and parses the result as HTML; unlike the other branches, no text
                    // color is set here.
                    timeTaskGameState.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.task_progress), String.valueOf(item.getRechargeAmount()), String.valueOf(targetAmount/100))));
                    timeTaskGameState.setBackground(DrawableUtils.createBackground(mContext, mContext.getResources().getColor(R.color.color_FF9800), 8));
                }
                break;
        }

        //跳转游戏详情页
        linearTaskCenterGame.setOnClickListener(view -> openGameDetail(item, view));

    }

    /**
     * Records an analytics event named with the game, then opens BmAppDetailActivity with the app
     * id as a string and a "task" marker. mContext must be an Activity, because it is cast and
     * finished afterwards.
     */
    private void openGameDetail(TaskCenterInfo.TaskRefAppListBean item, View view) {
        //统计进入游戏详情页点击量
        TCAgent.onEvent(mContext, "福利中心-进入游戏详情页", item.getAppName());
        Intent intent = new Intent(mContext, BmAppDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", String.valueOf(item.getAppId()));
        bundle.putString("task", "task");
        intent.putExtras(bundle);
        // The hosting activity is finished right after the detail page starts, so going back does
        // not return to this list.
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }
}
