/*
 * Binds rows of apps the user has shared, showing the package download count and size, icon and
 * name, share date, and an audit badge with a reason line. The badge color comes from statusColors
 * and is picked by the share's audit state and, for approved shares, by the app's own state. Each
 * part is filled only when its entity is present.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.appdetails.AppEntity;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.BiuAppEntity;
import com.xiaoheihe.gamebox.R;

import java.util.List;

/**
 * My Share RecyclerView 的适配器
 *
 */

public class MyShareAdapter extends BaseQuickAdapter<AppInfoEntity, BaseViewHolder> {

    /**
     * Colors are looked up by array index, not by share state: state 1 uses index 0, state 3 uses
     * index 2, and delisted rows use index 3 for the badge but index 2 for the reason text.
     */
    private int [] statusColors  = {  //0:审核中,1:审核通过,2:审核驳回,3:应用下架
       R.color.color_ecb300,
       com.torvenix.welfare.R.color.color_00b7ec,
       R.color.color_ff3e41,
       R.color.color_b5b5b5,
    };



    public MyShareAdapter(@Nullable List<AppInfoEntity> data) {
        super(R.layout.my_share_item, data);

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppInfoEntity entity) {

        bindShareItem(baseViewHolder, entity);

    }

    @SuppressLint("SetTextI18n")
    protected void bindShareItem(BaseViewHolder baseViewHolder, AppInfoEntity appInfoEntity) {

        AppEntity appEntity = appInfoEntity.getApp();
        AppPackageEntity appPackageEntity = appInfoEntity.getAndroidPackage();
        BiuAppEntity biuAppEntity = appInfoEntity.getBiuApp();
        if (appPackageEntity != null) {
            TextView downloadView = baseViewHolder.getView(R.id.myShare_game_download);
            int count = appPackageEntity.getDownloadCount();
            // Integer division drops the remainder, e.g. 25999 gives "2万下载"; below 10000 the raw
            // count is shown.
            if (count >= 10000) {
                downloadView.setText(count / 10000 + "万下载");
            } else {
                downloadView.setText(count + "次下载");
            }
            baseViewHolder.setText(R.id.myShare_game_size, appPackageEntity.getSizeStr());
        }
        if (appEntity!= null) {
            ImageLoaderFacade.loadUrlRounded(mContext, appEntity.getIcon(), ((ImageView) baseViewHolder.getView(R.id.myShare_game_icon)), 10, R.color.color_f4f4f4);
            baseViewHolder.setText(R.id.myShare_game_name, appEntity.getName());
        }

        if (biuAppEntity != null){
            baseViewHolder.setText(R.id.myShare_game_time, biuAppEntity.getShareDateStr());
            TextView appState = baseViewHolder.getView(R.id.myShare_game_status);
            TextView stateReasone = baseViewHolder.getView(R.id.myShare_game_reason);
            // The status view's background must be a GradientDrawable; its fill is recolored for
            // each state rather than replaced.
            GradientDrawable app_state_bg = (GradientDrawable) appState.getBackground();
            // States other than 1 to 4 leave the badge and the reason line as they were.
            switch (biuAppEntity.getState()){
                case 1:     //待审核
                    appState.setText(biuAppEntity.getStateStr());
                    app_state_bg.setColor(mContext.getResources().getColor(statusColors[0]));
                    stateReasone.setText("请耐心等待官方审核");
                    stateReasone.setTextColor(mContext.getResources().getColor(statusColors[0]));
                    break;
                case 2:     //审核通过
                    // An approved share is shown by the app's state. State 2 shows the share's
                    // state text and the points earned. State 3 shows a "已下架" badge with the audit
                    // reason. Any other state only makes the badge transparent, and a missing app
                    // changes nothing.
                    if (appEntity != null){
                        if (appEntity.getState() == 2){
                            appState.setText(biuAppEntity.getStateStr());
                            app_state_bg.setColor(mContext.getResources().getColor(statusColors[1]));
                            stateReasone.setText(biuAppEntity.getGainPointsStr());
                            stateReasone.setTextColor(mContext.getResources().getColor(statusColors[1]));
                        }else if (appEntity.getState() == 3){
                            appState.setText("已下架");
                            app_state_bg.setColor(mContext.getResources().getColor(statusColors[3]));
                            stateReasone.setText("原因：" + biuAppEntity.getAuditReason());
                            stateReasone.setTextColor(mContext.getResources().getColor(statusColors[2]));
                        }else{
                            app_state_bg.setColor(mContext.getResources().getColor(R.color.transparent));
                        }
                    }

                    break;
                case 3:     //审核驳回
                    appState.setText(biuAppEntity.getStateStr());
                    app_state_bg.setColor(mContext.getResources().getColor(statusColors[2]));
                    stateReasone.setText("原因：" + biuAppEntity.getAuditReason());
                    stateReasone.setTextColor(mContext.getResources().getColor(statusColors[2]));
                    break;

                // Delisted shares get the grey badge with the red reason color, like the state 3
                // branch under approval.
                case 4:     // 下架
                    appState.setText(biuAppEntity.getStateStr());
                    app_state_bg.setColor(mContext.getResources().getColor(statusColors[3]));
                    stateReasone.setText("原因：" + biuAppEntity.getAuditReason());
                    stateReasone.setTextColor(mContext.getResources().getColor(statusColors[2]));
                    break;
            }



        }




    }


}
