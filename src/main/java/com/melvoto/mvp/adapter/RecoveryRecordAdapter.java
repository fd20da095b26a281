/*
 * Binds RecoveryRecordBean entries into recovery_record_item rows showing game name, child name,
 * creation time and a recovered amount.
 */
package com.melvoto.mvp.adapter;

import androidx.annotation.Nullable;

import com.melvoto.R;
import com.melvoto.mvp.bean.RecoveryRecordBean;
import com.melvoto.utils.AmountFormat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecoveryRecordAdapter extends BaseQuickAdapter<RecoveryRecordBean, BaseViewHolder> {

    public RecoveryRecordAdapter(@Nullable List<RecoveryRecordBean> data) {
        super(R.layout.recovery_record_item, data);
    }

    @Override
    protected void convert( BaseViewHolder helper, RecoveryRecordBean item) {
        bindRecord(helper,item);
    }

    protected void bindRecord(BaseViewHolder helper, RecoveryRecordBean item){
        // The amount column shows recycleCardAmount with the first suffix whenever it is non-zero.
        // Only when the card amount is 0L does it fall back to recycleBmbAmount with the second
        // suffix. Both values go through formatCentsOneDecimal.
        helper.setText(R.id.tv_recovery_name,item.getGameName())
                .setText(R.id.tv_trumpet_id,item.getChildName())
                .setText(R.id.tv_recovery_time,item.getCreateTimeStr())
                .setText(R.id.tv_recovery_bmb,item.getRecycleCardAmount()!=0L? AmountFormat.formatCentsOneDecimal(item.getRecycleCardAmount())+"八门卡":AmountFormat.formatCentsOneDecimal(item.getRecycleBmbAmount())+"平台币");
    }
}
