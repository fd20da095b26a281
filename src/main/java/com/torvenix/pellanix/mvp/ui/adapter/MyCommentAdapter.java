/*
 * Shows the images attached to a comment as rounded thumbnails and opens a large-image dialog when
 * one is tapped. setImages replaces the list and rebuilds the URL list from the same entries in
 * the same order, so a tapped position points at the matching URL in the dialog.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.download.CommentImgs;
import com.torvenix.pellanix.mvp.ui.dialog.BigImageDialog;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论Adapter
 */
public class MyCommentAdapter extends RecyclerView.Adapter {

    Context context;
    List<CommentImgs> commentImages;
    ArrayList<String> imageUrls;

    public MyCommentAdapter(Context context) {
        this.context = context;
         imageUrls = new ArrayList<>();
    }

    /**
     * A null or empty list leaves the URL list empty, and getItemCount then reports zero rows.
     */
    public void setImages(List<CommentImgs> images) {
        this.commentImages = images;
        imageUrls.clear();
        if (images != null && images.size() > 0) {
            for (CommentImgs image : images){
                imageUrls.add(image.getUrl());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageHolder)holder,position);
    }
    public ImageHolder createImageHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(View.inflate(context, R.layout.item_mycomment_img,null));
    }

    /**
     * Thumbnails load with a corner radius of 4 and use color_f4f4f4 as the placeholder color.
     */
    public void bindImage(ImageHolder holder, final int position) {
        ImageLoaderFacade.loadUrlRounded(context,commentImages.get(position).getUrl(), holder.image,4, R.color.color_f4f4f4);
        // The dialog gets the tapped position and every URL, so it can open at this image. The
        // position is fixed at bind time, which holds because setImages rebinds every row.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        //打开大图
                Bundle bundle = new Bundle();
                bundle.putInt("position",position);
                bundle.putStringArrayList("urls",imageUrls);
        new BigImageDialog(context,bundle).show();
        }
        });
    }

    @Override
    public int getItemCount() {
        return commentImages == null ? 0 : commentImages.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.id_comment_img);
        }
    }
}
