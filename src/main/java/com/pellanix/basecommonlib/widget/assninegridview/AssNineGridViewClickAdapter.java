/*
 * Holds the image URLs for the grid. On a click it starts ViewBigImageActivity with the clicked
 * index under "code" and the whole list under "imageuri".
 */
package com.pellanix.basecommonlib.widget.assninegridview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pellanix.basecommonlib.widget.viewbigimage.ViewBigImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格的数据: 图片地址; 点击某张图片时用 ViewBigImageActivity 从这张开始查看大图
 */
public class AssNineGridViewClickAdapter {
    private final Context context;
    private final ArrayList<String> imageUrls;

    public AssNineGridViewClickAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        // The list is copied, so later changes to the caller's list are not seen, and null becomes
        // an empty list.
        this.imageUrls = imageUrls == null ? new ArrayList<>() : new ArrayList<>(imageUrls);
    }

    public List<String> getImageUrls() {
        // Returns the held list itself, not a copy.
        return imageUrls;
    }

    public void onImageItemClick(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", index);
        bundle.putStringArrayList("imageuri", imageUrls);
        Intent intent = new Intent(context, ViewBigImageActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
