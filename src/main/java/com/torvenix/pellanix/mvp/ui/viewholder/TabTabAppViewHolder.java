/*
 * Holds the views of one app-card row in a RecyclerView: icon, name, score, comment, description,
 * banner image, an unlike text and an ImageButton. The constructor resolves all eight by id once.
 * It stores them in public fields, which binding code reads and changes directly.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaoheihe.gamebox.R;

public class TabTabAppViewHolder extends RecyclerView.ViewHolder{
    public ImageView iconImage;
    public TextView appNameText;
    public TextView unLikeText;
    public ImageButton showUnLikeButton;
    public ImageView bannerImage;
    public TextView commentText;
    public TextView descText ;
    public TextView scoreText;

    public TabTabAppViewHolder(View itemView) {
        super(itemView);
        iconImage = (ImageView)itemView.findViewById(R.id.iv_item_card_icon);
        appNameText =  (TextView)itemView.findViewById(R.id.tv_item_card_appName);
        unLikeText = (TextView)itemView.findViewById(R.id.tv_item_card_unLike);
        showUnLikeButton = (ImageButton) itemView.findViewById(R.id.iv_item_card_showUnLike);
        bannerImage = (ImageView)itemView.findViewById(R.id.iv_item_card_banner);
        // These three are assigned in a different order from their declarations. That has no
        // effect, because each lookup is independent.
        scoreText = (TextView)itemView.findViewById(R.id.tv_item_card_score) ;
        commentText = (TextView)itemView.findViewById(R.id.tv_item_card_comment) ;
        descText = (TextView)itemView.findViewById(R.id.tv_item_card_desc) ;
    }
}
