// Stand-in for the app's media picker (a fork of the Matisse picker library, which no registry here
// serves): loads the picker's thumbnails with Glide.
package com.torvenix.pellanix.widget.matisse.engine.impl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class DefaultImageEngine {

    public void loadThumbnail(ImageView view, int size, File file) {
        Glide.with(view.getContext()).load(file).override(size, size).centerCrop().into(view);
    }
}
