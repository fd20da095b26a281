/*
 * A FrameLayout that hosts a four-column RecyclerView grid and delegates all photo logic to a
 * PhotoAdapter created in init. init must come before setPhotoCallBack, setPhotos and getPhotos,
 * which use the adapter without a null check. The host activity must forward its onActivityResult
 * here so picked images reach the adapter.
 */
package com.pellanix.basecommonlib.widget.photoSelector.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 选图结果视图: 以网格显示已选图片, 选图模式下可添加、删除; 须先调用 init()
 */
public class MultiPickResultView extends FrameLayout {
    private static final int COLUMNS = 4;
    private final RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;

    public MultiPickResultView(Context context) {
        this(context, null);
    }

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        // WRAP_CONTENT height lets the grid grow by one row for every four cells.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param action   PhotoAdapter.ACTION_SELECT 可添加、删除, 其他值只显示
     * @param photos   初始图片, 可为 null
     * @param maxCount 最多可选的张数
     */
    public void init(Activity activity, int action, ArrayList<String> photos, int maxCount) {
        // Each call builds a new adapter, discarding earlier photos and any callback set on the
        // old one.
        photoAdapter = new PhotoAdapter(activity, action, photos, maxCount);
        recyclerView.setAdapter(photoAdapter);
    }

    public PhotoAdapter getPhotoAdapter() {
        return photoAdapter;
    }

    public void setPhotoCallBack(PhotoAdapter.PhotoCallBack callBack) {
        photoAdapter.setPhotoCallBack(callBack);
    }

    public void setPhotos(ArrayList<String> photos) {
        photoAdapter.setPhotos(photos);
    }

    public ArrayList<String> getPhotos() {
        return photoAdapter.getPhotos();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick request with data is handled; other request codes and cancelled
        // picks are ignored, as is a result arriving before init.
        if (requestCode == PhotoAdapter.REQUEST_CODE_PICK && resultCode == Activity.RESULT_OK && data != null && photoAdapter != null) {
            photoAdapter.onPicked(data);
        }
    }
}
