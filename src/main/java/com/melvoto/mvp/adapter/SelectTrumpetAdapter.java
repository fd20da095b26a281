/*
 * Binds each trumpet entry into a select_trumpet_item row: its name, an optional role name, a
 * source label, tips text, a check icon and a frozen tag. convert casts every item to
 * TrumpetEntity, so the list must hold only that type.
 */
package com.melvoto.mvp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvoto.R;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.utils.DrawableUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description:
 * 选择小号
 */
public class SelectTrumpetAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTrumpet(helper, (TrumpetEntity) item);
    }

    /**
     * The raw list becomes the adapter's backing data, and every row uses the select_trumpet_item
     * layout.
     */
    public SelectTrumpetAdapter(@Nullable List data) {
        super(R.layout.select_trumpet_item, data);
    }

    protected void bindTrumpet(BaseViewHolder helper, TrumpetEntity item) {
        helper.setText(R.id.tv_role, item.getName());
        // When the role name is empty the role name view is cleared, because
        // recycled holders keep what they showed before.
        if (!TextUtils.isEmpty(item.getRoleName())) {
            helper.setText(R.id.tv_role_name,"角色名："+item.getRoleName());
        } else {
            helper.setText(R.id.tv_role_name, "");
        }
        TextView tvTrumpetState = helper.getView(R.id.tv_trumpet_state);
        // Source type 1 gives the green created label and 2 the orange bought label. Any other
        // value sets nothing, so the view keeps whatever the recycled holder last showed.
        if (item.getSourceType() == 1) {
            tvTrumpetState.setText("创建");
            tvTrumpetState.setTextColor(mContext.getResources().getColor(R.color.color_22A658));
            tvTrumpetState.setBackground(DrawableUtils.createBackground(mContext, mContext.getResources().getColor(R.color.color_3322A658)));
        } else if (item.getSourceType() == 2) {
            tvTrumpetState.setText("买入");
            tvTrumpetState.setTextColor(mContext.getResources().getColor(R.color.color_FF9800));
            tvTrumpetState.setBackground(DrawableUtils.createBackground(mContext, mContext.getResources().getColor(R.color.color_33FF9800)));
        }
        helper.setText(R.id.tv_transaction_history, item.getTips());
        ImageView flagView = helper.getView(R.id.iv_select_trumpet);
        // The check icon is visible only when isFlag is true; otherwise it is GONE and takes no
        // space.
        flagView.setVisibility(item.isFlag() ?View.VISIBLE:View.GONE);
        View tvFrozen = helper.getView(R.id.tv_frozen);
        // The frozen tag is hidden only when availableness is exactly 1; 0, 2 or any other value
        // shows it.
        tvFrozen.setVisibility(item.getAvailableness() == 1 ? View.GONE : View.VISIBLE);


    }


}
