/*
 * Shows a comment's images in a RecyclerView and opens a full-screen viewer when one is tapped.
 * setImages stores the list and rebuilds a parallel list of URLs. Binding loads each image by its
 * position. Tapping passes that position together with every URL to ViewBigImageActivity.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.imageloader.ImageLoaderFacade;
import com.pellanix.basecommonlib.download.CommentImgs;
import com.pellanix.basecommonlib.widget.viewbigimage.ViewBigImageActivity;
import com.xiaoheihe.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The source list. getItemCount reads it, so a null list shows no items.
     */
    List<CommentImgs> imgs;
    /**
     * Holds the URLs in the same order as imgs and is handed to the viewer so it can page through
     * every image; it is refilled on each setImages call.
     */
    ArrayList<String> imageUrls;

    public CommentAdapter(Context context) {
        this.context = context;
        imageUrls = new ArrayList<>();
    }

    public void setImages(List<CommentImgs> imgs) {
        this.imgs = imgs;
        // Cleared before refilling so URLs from an earlier comment don't reach the viewer; a null
        // or empty list leaves it empty.
        imageUrls.clear();
        if (imgs != null && imgs.size() > 0) {
            for (CommentImgs comm : imgs) {
                imageUrls.add(comm.getUrl());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageHolder((CommentImageHolder) holder, position);
    }

    public CommentImageHolder createImageHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the item XML are not applied
        // inside the RecyclerView.
        return new CommentImageHolder(View.inflate(context, R.layout.item_comment_img, null));
    }

    static
    class CommentImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public CommentImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.id_comment_img);
        }
    }

    public void bindImageHolder(CommentImageHolder holder, final int position) {
        ImageLoaderFacade.loadUrlWithPlaceholder(context, imgs.get(position).getUrl(), holder.imageView, R.color.color_f4f4f4);
        // The lambda captures the bind-time position, which later becomes the start index in the
        // viewer.
        holder.imageView.setOnClickListener(view -> onImageClick(position, view));
    }

    /**
     * 点击放大图片
     *
     * @param code 点击的图片位置
     * @param view 被点击的视图
     */
    private void onImageClick(int code, View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("selet", 2);
        // code carries the tapped index into the imageuri list, so both must follow the same order
        // as imgs.
        bundle.putInt("code", code);
        bundle.putStringArrayList("imageuri", imageUrls);
        Intent intent = new Intent(context, ViewBigImageActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return imgs == null ? 0 : imgs.size();
    }
}
