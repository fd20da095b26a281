/*
 * Binds ActivityEntity items into activity_center rows for a BaseQuickAdapter list: a rounded
 * icon, the title, a date range, status text colored by status code and a receive marker. convert
 * casts each raw item to ActivityEntity, so the list must hold only that type.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.appinfo.ActivityEntity;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class ActivityCenterAdapter extends BaseQuickAdapter{

    public ActivityCenterAdapter(@Nullable List data) {
        super(R.layout.activity_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindActivity(helper, (ActivityEntity)item);
    }

    protected void bindActivity(BaseViewHolder helper, ActivityEntity activityEntity) {
        // A null item leaves the recycled row showing whatever it held before.
        if (activityEntity != null){
            ImageLoaderFacade.loadUrlRounded(mContext,activityEntity.getIcon(),(ImageView)helper.getView(R.id.activity_center_icon),10,R.color.color_f4f4f4);
            helper.setText(R.id.activity_center_title,activityEntity.getTitle());
            // The range is written only when both times are non-empty and keeps the text before
            // the first space of each. When either is empty the old text stays, so a recycled row
            // may show the previous range.
            if (!TextUtils.isEmpty(activityEntity.getStartTime()) && !TextUtils.isEmpty(activityEntity.getEndTime())){
                helper.setText(R.id.activity_center_time,"活动时间:  " + activityEntity.getStartTime().split(" ")[0] + "  至  " + activityEntity.getEndTime().split(" ")[0]);
            }
            helper.setText(R.id.activity_center_status,activityEntity.getStatusStr());
            // Codes 0, 1 and 2 pick a color; any other code keeps the row's previous text color.
            switch (activityEntity.getStatus()){
                case 0:
                    helper.setTextColor(R.id.activity_center_status,mContext.getResources().getColor(com.torvenix.welfare.R.color.color_C4C4C4));
                    break;
                case 1:
                    helper.setTextColor(R.id.activity_center_status,mContext.getResources().getColor(R.color.color_FF3B30));
                    break;
                case 2:
                    helper.setTextColor(R.id.activity_center_status,mContext.getResources().getColor(com.torvenix.welfare.R.color.main_color));
                    break;
            }
            // The marker's visibility depends on receiveStatus alone: 1 passes true to setGone,
            // every other value passes false.
            if (activityEntity.getReceiveStatus() == 1){
                helper.setGone(R.id.activity_center_receive_status,true);
            }else {
                helper.setGone(R.id.activity_center_receive_status,false);
            }
        }
    }
}
