/*
 * Binds a list of strings into adapter_popup_text rows for a popup. The row whose position equals
 * selectedIndex is drawn in the dark color, and every other row in grey. The selection is fixed at
 * construction and has no setter.
 */
package com.melvoto.mvp.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.melvoto.R;
import com.pellanix.basecommonlib.adapter.commadapter.CommonAdapter;
import com.pellanix.basecommonlib.adapter.commadapter.ViewHolder;

import java.util.List;

public class HomePopupAdapter extends CommonAdapter<String> {

    private int selectedIndex;

    public HomePopupAdapter(Context context, List<String> mDatas,int selectedIndex) {
        super(context, R.layout.adapter_popup_text, mDatas);
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        if ((position - 1)==mDatas.size()) {
            holder.setVisible(R.id.popup_line,false);
        }
        // Both branches set a color, so a reused row never keeps a highlight from a previous
        // position.
        if (selectedIndex == position) {
            holder.setTextColor(R.id.popup_choice, ContextCompat.getColor(mContext,R.color.color_101A1E));
        }else {
            holder.setTextColor(R.id.popup_choice, ContextCompat.getColor(mContext,R.color.color_8A9197));
        }
        holder.setText(R.id.popup_choice,s);
    }
}
