// Stand-in for the app's media picker (a fork of the Matisse picker library, which no registry here
// serves). The builder opens MediaPickerActivity, which lists the pictures on the device's shared
// storage (Pictures and DCIM, newest first); the chosen paths come back in the activity result.
// One picture is chosen per pick; counting, camera capture and orientation are accepted and not
// offered.
package com.torvenix.pellanix.widget.matisse;

import android.app.Activity;
import android.content.Intent;

import com.torvenix.pellanix.widget.matisse.engine.impl.DefaultImageEngine;
import com.torvenix.pellanix.widget.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class MediaPicker {
    static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    static final String EXTRA_EXTENSIONS = "extra_extensions";
    static final String EXTRA_THUMBNAIL_SIZE = "extra_thumbnail_size";
    static DefaultImageEngine imageEngine = new DefaultImageEngine();

    private final Activity activity;
    private final ArrayList<String> extensions = new ArrayList<>();
    private int thumbnailSize = 200;
    private float thumbnailScale = 1f;

    private MediaPicker(Activity activity) {
        this.activity = activity;
    }

    public static MediaPicker from(Activity activity) {
        return new MediaPicker(activity);
    }

    /** The paths the user chose, from the picker's result. */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    /**
     * mediaTypeExclusive is ignored here; in Matisse it decides whether images and videos may be
     * mixed in one pick.
     */
    public MediaPicker choose(Set<MimeType> types, boolean mediaTypeExclusive) {
        for (MimeType type : types) {
            extensions.add(type.extension);
        }
        return this;
    }

    public MediaPicker countable(boolean countable) {
        return this;
    }

    public MediaPicker capture(boolean enable) {
        return this;
    }

    public MediaPicker captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public MediaPicker maxSelectable(int count) {
        return this;
    }

    /**
     * Here the size becomes the thumbnail's side before scaling, not Matisse's target for fitting
     * the grid's columns.
     */
    public MediaPicker gridExpectedSize(int size) {
        thumbnailSize = size;
        return this;
    }

    public MediaPicker restrictOrientation(int orientation) {
        return this;
    }

    public MediaPicker thumbnailScale(float scale) {
        thumbnailScale = scale;
        return this;
    }

    public MediaPicker imageEngine(DefaultImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, MediaPickerActivity.class)
                .putStringArrayListExtra(EXTRA_EXTENSIONS, extensions)
                .putExtra(EXTRA_THUMBNAIL_SIZE, (int) (thumbnailSize * thumbnailScale));
        activity.startActivityForResult(intent, requestCode);
    }
}
