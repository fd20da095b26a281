/*
 * Holds the banner ImageView of an ad row in a RecyclerView. It is found once by id and exposed as
 * a public field.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaoheihe.gamebox.R;

public class TabTabADViewHolder extends RecyclerView.ViewHolder{
    public ImageView adBanner;
    public TabTabADViewHolder(View itemView) {
        super(itemView);
        adBanner = (ImageView)itemView.findViewById(R.id.iv_item_ad_banner);
    }
}
