/*
 * A single-choice list of labels. The row at selectedPosition shows its selection marker and one
 * text color resource, while every other row hides the marker and uses another color.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class ItemSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public ItemSelectAdapter(@Nullable List<String> data) {
        super(R.layout.item_type_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_type_name, item);

        // setVisible switches between VISIBLE and INVISIBLE, so the marker keeps its space in both
        // states and the row height does not change.
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.setVisible(R.id.view_type_selected, true);
            holder.setTextColor(R.id.tv_type_name,
                    mContext.getResources().getColor(com.torvenix.welfare.R.color.color_101A1E));
        } else {
            holder.setVisible(R.id.view_type_selected, false);
            holder.setTextColor(R.id.tv_type_name,
                    mContext.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));

        }
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        // The whole list is rebound so the old row loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }
}
