/*
 * Shows a user's submitted rebate applications, one RebateApplyRecordBean.ContentBean per row.
 * bindRebateApplyRecord fills the game icon, name and corner mark. It then reads the nested
 * application to show its status and rule texts and to decide whether the action button appears.
 * Status 4 turns the button into a re-apply button, and status 2 turns it into a view-gift-code
 * button when codes exist. Taps on the button go to the adapter's child-click listener.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.rebate.RebateApplyRecordBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class RebateApplyRecordAdapter extends BaseQuickAdapter<RebateApplyRecordBean.ContentBean, BaseViewHolder> {
    /**
     * Status codes compared against the application's getStatus(); only 2 and 4 change the button
     * here.
     */
    public final static int STATUS_0 = 0;
    public final static int STATUS_1 = 1;
    public final static int STATUS_2 = 2;
    public final static int STATUS_3 = 3;
    /**
     * 重新申请
     */
    public final static int STATUS_4 = 4;

    /**
     * layoutResId must point to a layout containing every id used in bindRebateApplyRecord.
     */
    public RebateApplyRecordAdapter(Context context, int layoutResId, @Nullable List<RebateApplyRecordBean.ContentBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RebateApplyRecordBean.ContentBean item) {
        bindRebateApplyRecord(helper, item);
    }

    /**
     * 已申请记录 item 展示
     *
     * @param helper
     * @param rebateApplyBean
     */
    protected void bindRebateApplyRecord(BaseViewHolder helper, RebateApplyRecordBean.ContentBean rebateApplyBean) {
        BmRoundCardImageView bmRoundCardImageView = helper.getView(R.id.img_parent_layout);
        if (rebateApplyBean.getApp() != null) {
            //指定游戏icon
            bmRoundCardImageView.setIconImage(rebateApplyBean.getApp().getIcon());
            //指定游戏名称
            helper.setText(R.id.tv_rebate_app_name, rebateApplyBean.getApp().getName());
        }
        //角标
        bmRoundCardImageView.setTagImage(rebateApplyBean.getAppCornerMarks());

        // Without an application record, the state and rule texts are left as they are and the
        // button is hidden.
        if (rebateApplyBean.getRebateApplication() != null) {
            //扶持计划申请 状态
            helper.setText(R.id.tv_rebate_state, rebateApplyBean.getRebateApplication().getStatusStr());
            //扶持计划规则 描述
            helper.setText(R.id.tv_rebate_content, rebateApplyBean.getRebateApplication().getRebateApplicationStr());

            if (STATUS_4 == rebateApplyBean.getRebateApplication().getStatus()) {  //重新申请
                helper.setText(R.id.bt_apply, R.string.re_apply);
                // Each shown state sets both text and background, so a recycled button never keeps
                // the other state's look.
                helper.getView(R.id.bt_apply).setBackgroundResource(R.drawable.bm_shape_btn_bg_14r);
                helper.setVisible(R.id.bt_apply, true);
            } else if (STATUS_2 == rebateApplyBean.getRebateApplication().getStatus()) { //查看礼包码
                // With status 2 and a null code list, the button's visibility is left unchanged.
                if (rebateApplyBean.getRebateApplication().getCdks() != null) {
                    // For example, a list of two codes shows the button, while an empty list hides
                    // it.
                    if (rebateApplyBean.getRebateApplication().getCdks().size() > 0) {
                        //可进行礼包码的查看
                        helper.setText(R.id.bt_apply, R.string.VIEW_GIFT_PACKAGE_CODE);
                        helper.getView(R.id.bt_apply).setBackgroundResource(R.drawable.bm_shape_btn_bg_readcode);
                        helper.setVisible(R.id.bt_apply, true);
                    } else {
                        //不可进行礼包码的查看
                        helper.setVisible(R.id.bt_apply, false);
                    }
                }

            } else {
                // Other statuses hide the button. It is still registered for child clicks below,
                // but a hidden view receives no taps.
                helper.setVisible(R.id.bt_apply, false);
            }
            // 点击事件
            helper.addOnClickListener(R.id.bt_apply);
        } else {
            helper.setVisible(R.id.bt_apply, false);
        }
    }
}
