/*
 * Shows a grid of local image file paths, kept in the adapter's own list. In ACTION_SELECT mode,
 * while the count is below maxCount, a trailing cell opens the picker. Tapping it checks the
 * read-image permission with EasyPermissions and then launches the system picker with multiple
 * selection. The host must call onPermissionGranted after a granted request and pass the pick
 * result to onPicked. onPicked copies each chosen image into the cache directory until the limit
 * is reached. Every add or delete notifies the grid and then hands the callback a copy of the
 * list.
 */
package com.pellanix.basecommonlib.widget.photoSelector.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellanix.basecommonlib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 已选图片的网格: 选图模式下末尾有"添加"格, 每张图右上角可删除.
 * 添加时先取得读图权限, 再用系统选图, 选中的图片复制到缓存目录后以文件路径保存.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    /** 可添加、删除图片 */
    public static final int ACTION_SELECT = 1;
    /**
     * The host's onActivityResult must match this code to route picks to onPicked.
     */
    public static final int REQUEST_CODE_PICK = 233;
    /**
     * The request code used for the permission request that the host receives.
     */
    public static final int REQUEST_CODE_PERMISSION = 234;
    /**
     * The permission name depends on the API level: READ_MEDIA_IMAGES from 33 on,
     * READ_EXTERNAL_STORAGE before.
     */
    private static final String READ_IMAGES = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    private final Activity activity;
    private final int action;
    private final int maxCount;
    /**
     * The constructor and setPhotos copy their input into this list rather than keeping the
     * caller's list.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private PhotoCallBack photoCallBack;

    public PhotoAdapter(Activity activity, int action, List<String> photos, int maxCount) {
        this.activity = activity;
        this.action = action;
        this.maxCount = maxCount;
        if (photos != null) {
            this.photos.addAll(photos);
        }
    }

    public void setPhotoCallBack(PhotoCallBack photoCallBack) {
        this.photoCallBack = photoCallBack;
    }

    public ArrayList<String> getPhotos() {
        // Returns the live list; changes made through it do not notify the grid or the callback.
        return photos;
    }

    public void setPhotos(List<String> newPhotos) {
        photos.clear();
        if (newPhotos != null) {
            photos.addAll(newPhotos);
        }
        notifyDataSetChanged();
    }

    private boolean showAddCell() {
        // e.g. maxCount 9 with 9 photos shows no add cell; outside ACTION_SELECT it never appears.
        return action == ACTION_SELECT && photos.size() < maxCount;
    }

    @Override
    public int getItemCount() {
        // e.g. 3 photos in select mode with maxCount 9 give 4 items, the last being the add cell.
        return photos.size() + (showAddCell() ? 1 : 0);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // position equals the photo count only when the add cell is shown.
        if (position == photos.size()) {
            holder.photo.setImageResource(R.drawable.ic_photo_picker_add);
            holder.photo.setOnClickListener(v -> pickPhotos());
            holder.delete.setVisibility(View.GONE);
            return;
        }
        // Holders are recycled, so a holder that was the add cell must lose its picker click.
        holder.photo.setOnClickListener(null);
        Glide.with(activity).load(photos.get(position)).into(holder.photo);
        holder.delete.setVisibility(action == ACTION_SELECT ? View.VISIBLE : View.GONE);
        // The position is read at click time, so it stays right after earlier removals;
        // NO_POSITION (-1) is rejected by deletePhoto.
        holder.delete.setOnClickListener(v -> deletePhoto(holder.getAdapterPosition()));
    }

    private void deletePhoto(int position) {
        // Guards against stale or invalid positions; out-of-range values are ignored.
        if (position < 0 || position >= photos.size()) {
            return;
        }
        if (photoCallBack != null) {
            // Called before removal, so the callback still sees the photo at that position in
            // getPhotos.
            photoCallBack.onDeletePhoto(position);
        }
        photos.remove(position);
        // A full refresh also restores the add cell once the count drops below maxCount.
        notifyDataSetChanged();
        if (photoCallBack != null) {
            // A copy is passed, so the callback cannot change the adapter's list through it.
            photoCallBack.onPhotosChanged(new ArrayList<>(photos));
        }
    }

    private void pickPhotos() {
        // With the permission already held, the picker opens at once; otherwise the grant result
        // goes to the activity, not back here.
        if (EasyPermissions.hasPermissions(activity, READ_IMAGES)) {
            onPermissionGranted();
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.widgets_photo_permission),
                    REQUEST_CODE_PERMISSION, READ_IMAGES);
        }
    }

    /**
     * 读图权限已授予: 打开系统选图
     */
    public void onPermissionGranted() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Lets the picker return several images, delivered through ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    /**
     * 处理系统选图的结果, 超出上限的图片不加入
     */
    public void onPicked(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // Multiple picks arrive as ClipData and a single pick as getData; with neither, nothing is
        // added but the grid and callback are still notified.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Stops at the limit; e.g. 7 photos, maxCount 9 and 4 picks copy the first 2 and
            // ignore the rest.
            if (photos.size() >= maxCount) {
                break;
            }
            String path = copyToCache(uri);
            // Images that fail to copy are skipped without notice.
            if (path != null) {
                photos.add(path);
            }
        }
        notifyDataSetChanged();
        if (photoCallBack != null) {
            photoCallBack.onPhotosChanged(new ArrayList<>(photos));
        }
    }

    private String copyToCache(Uri uri) {
        // The file name uses nanoTime to keep it unique; the extension is .jpg whatever the image
        // type.
        File file = new File(activity.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        // try-with-resources closes both streams on every path; the output file is opened before
        // the input is checked.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A URI with no readable content yields null, so the caller skips it.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Removes a partly written copy before reporting failure with null.
            file.delete();
            return null;
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView delete;

        PhotoViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_photo_picker, or these fields are null.
            photo = itemView.findViewById(R.id.iv_photo_picker_photo);
            delete = itemView.findViewById(R.id.iv_photo_picker_delete);
        }
    }

    /**
     * onDeletePhoto receives the position of the removed photo, and onPhotosChanged receives a
     * snapshot after each add or delete.
     */
    public interface PhotoCallBack {
        void onPhotosChanged(ArrayList<String> list);

        void onDeletePhoto(int pos);
    }
}
