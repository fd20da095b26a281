/*
 * Shows game type names in a list and highlights the selected row with an indicator, dark text and
 * a white background, while the other rows get gray text on a light background.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvenix.pellanix.data.model.home.BmIndicatorChildEntity;
import com.xiaoheihe.gamebox.R;

import java.util.List;

public class GameTypeListAdapter extends BaseQuickAdapter<BmIndicatorChildEntity, BaseViewHolder> {
    /**
     * Index of the highlighted row, compared with each holder's adapter position; 0 highlights the
     * first item until another position is set.
     */
    private int selectedPosition=0;
    public GameTypeListAdapter( @Nullable List<BmIndicatorChildEntity> data) {
        super(R.layout.item_game_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BmIndicatorChildEntity item) {
        bindType(helper,item);
    }

    protected void bindType(BaseViewHolder helper, BmIndicatorChildEntity item) {
        helper.setText(R.id.tv_type_name,item.getName());
        if(helper.getAdapterPosition()==selectedPosition){
            helper.setVisible(R.id.view_type_selected,true);
            helper.setTextColor(R.id.tv_type_name,mContext.getResources().getColor(R.color.color_101A1E));
            helper.setBackgroundColor(R.id.tv_type_name,mContext.getResources().getColor(R.color.white));
        }else{
            helper.setVisible(R.id.view_type_selected,false);
            helper.setTextColor(R.id.tv_type_name,mContext.getResources().getColor(R.color.color_8A9197));
            helper.setBackgroundColor(R.id.tv_type_name,mContext.getResources().getColor(R.color.color_fafafa));
        }

    }


    /**
     * Rebinds every row, because both the old and the new selected rows must change; a position
     * outside the list leaves no row highlighted.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition=position;
        notifyDataSetChanged();
    }

}
