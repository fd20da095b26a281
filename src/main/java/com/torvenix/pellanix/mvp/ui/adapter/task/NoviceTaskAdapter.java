/*
 * Shows new-user tasks with an optional rounded icon, name, description and reward, using
 * BaseQuickAdapter with the task_center_novice_item layout. The status label always shows the
 * to-finish text on the main color, whatever state the item holds, and its taps reach the
 * adapter's item-child click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter.task;

import android.text.TextUtils;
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

public class NoviceTaskAdapter extends BaseQuickAdapter<TaskCenterInfo.TaskNewUserListBean, BaseViewHolder> {

    public NoviceTaskAdapter(@Nullable List<TaskCenterInfo.TaskNewUserListBean> data) {
        super(R.layout.task_center_novice_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCenterInfo.TaskNewUserListBean item) {
        bindNewUserTask(helper,item);
    }

    protected void bindNewUserTask(BaseViewHolder holder, TaskCenterInfo.TaskNewUserListBean item) {
        // Registers the status label so BaseQuickAdapter passes its taps to the adapter's
        // item-child click listener.
        holder.addOnClickListener(R.id.task_center_novice_status);

        // The icon is loaded only for a non-empty URL; otherwise the image view is left as it is.
        if (!TextUtils.isEmpty(item.getIcon())){
            ImageView icon = holder.getView(R.id.task_center_novice_icon);
            ImageLoaderFacade.loadUrlRounded(mContext,item.getIcon(),icon);
        }


        holder.setText(R.id.task_center_details,item.getName());
        holder.setText(R.id.task_center_content,item.getDescription());
        // The reward shows the item's amount followed by the fixed unit suffix.
        holder.setText(R.id.task_center_reward,item.getAmount()+"积分");

        TextView status = holder.getView(R.id.task_center_novice_status);

        status.setText(mContext.getResources().getString(R.string.to_finish));
        status.setTextColor(mContext.getResources().getColor(com.torvenix.welfare.R.color.white));
        status.setBackground(DrawableUtils.createRoundedSolidDrawable(mContext, mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color)));
    }
}
