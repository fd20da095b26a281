/*
 * Lists gift codes, one RebateGiftCodeBean per row in item_rebate_apply_gift_code. For a null
 * entry, bindGiftCode hides the three text views and stops. Otherwise it shows them, loads the app
 * icon, fills title, code and claim time, and registers the copy button with the adapter's
 * child-click listener. The claim time is appended to its label without a check, so a null time
 * shows as the word null.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellanix.basecommonlib.widget.BmRoundCardImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class RebateGiftCodeAdapter extends BaseQuickAdapter {
    public RebateGiftCodeAdapter(@Nullable List data) {
        super(R.layout.item_rebate_apply_gift_code, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindGiftCode(helper, (RebateGiftCodeBean) item);
    }

    /**
     * 礼包码 item 展示
     *
     * @param helper
     * @param rebateGiftCodeBean
     */
    protected void bindGiftCode(@NonNull BaseViewHolder helper, RebateGiftCodeBean rebateGiftCodeBean) {
        // A null entry returns early, so this row's icon is not updated and its copy button is not
        // registered. Here setGone(id, false) hides the views.
        if (rebateGiftCodeBean == null) {
            helper.setGone(R.id.tv_rebate_gift_name, false);
            helper.setGone(R.id.tv_rebate_gift_code, false);
            helper.setGone(R.id.tv_rebate_gift_time, false);
            return;
        }
        // 点击事件
        helper.addOnClickListener(R.id.tv_copy);

        // Passing true makes the three views visible again, undoing a hide left on a recycled row.
        helper.setGone(R.id.tv_rebate_gift_name, true);
        helper.setGone(R.id.tv_rebate_gift_code, true);
        helper.setGone(R.id.tv_rebate_gift_time, true);

        // The icon is set for every non-null entry, even when getIcon is empty.
        BmRoundCardImageView iv_app_icon = helper.getView(R.id.iv_app_icon);
        iv_app_icon.setIconImage(rebateGiftCodeBean.getIcon());

        //游戏礼包的名称(名称/标题)
        if (!TextUtils.isEmpty(rebateGiftCodeBean.getActTitle())) {
            // An empty title leaves the name text as it was.
            helper.setText(R.id.tv_rebate_gift_name, rebateGiftCodeBean.getActTitle());
        }
        //礼包的 cdk
        if (!TextUtils.isEmpty(rebateGiftCodeBean.getCardNo())) {
            // A code of ABC123 is shown as 礼包码：ABC123.
            helper.setText(R.id.tv_rebate_gift_code, "礼包码：" + rebateGiftCodeBean.getCardNo());
        } else {
            // An empty code clears the text instead of leaving a bare label.
            helper.setText(R.id.tv_rebate_gift_code, "");
        }

        //领取时间
        helper.setText(R.id.tv_rebate_gift_time, "领取时间：" + rebateGiftCodeBean.getOrderTime());


    }
}
