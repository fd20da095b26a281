/*
 * Shows the rebate entries a user can still apply for, one RebateApplyBean.ContentBean per row in
 * the layout passed to the constructor. Each row shows the game icon, name, corner mark and rebate
 * rule text. Its apply button is registered so taps reach the adapter's item-child click listener
 * rather than the row click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.rebate.RebateApplyBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class RebateApplyAdapter extends BaseQuickAdapter {
    /**
     * layoutResId decides the row layout, and that layout must contain every view id read in
     * bindRebateApply.
     */
    public RebateApplyAdapter(Context context, int layoutResId, @Nullable List<RebateApplyBean.ContentBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRebateApply(helper, (RebateApplyBean.ContentBean) item);
    }

    /**
     * 可申请返利 item 展示
     *
     * @param helper
     * @param rebateApplyBean
     */
    protected void bindRebateApply(BaseViewHolder helper, RebateApplyBean.ContentBean rebateApplyBean) {
        // img_parent_layout must be a BmRoundCardImageView; it carries both the game icon and the
        // corner mark.
        BmRoundCardImageView bmRoundCardImageView = helper.getView(R.id.img_parent_layout);
        // Without an app object, the icon and name views are left as they are.
        if (rebateApplyBean.getApp() != null) {
            //指定游戏icon
            bmRoundCardImageView.setIconImage(rebateApplyBean.getApp().getIcon());
            //指定游戏名称
            helper.setText(R.id.tv_rebate_app_name, rebateApplyBean.getApp().getName());
        }
        //角标
        bmRoundCardImageView.setTagImage(rebateApplyBean.getAppCornerMarks());
        //扶持计划规则 描述
        helper.setText(R.id.tv_rebate_content, rebateApplyBean.getRebateHint());
        // 点击事件
        helper.addOnClickListener(R.id.bt_apply);
    }
}
