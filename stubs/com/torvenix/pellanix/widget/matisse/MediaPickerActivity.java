// Stand-in for the app's media picker (a fork of the Matisse picker library, which no registry here
// serves): the pictures on shared storage, newest first, each with its thumbnail and name; a tap
// hands its path back to the caller.
package com.torvenix.pellanix.widget.matisse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPickerActivity extends Activity {

    private List<String> extensions;
    private int thumbnailSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        extensions = getIntent().getStringArrayListExtra(MediaPicker.EXTRA_EXTENSIONS);
        thumbnailSize = getIntent().getIntExtra(MediaPicker.EXTRA_THUMBNAIL_SIZE, 200);
        List<File> pictures = new ArrayList<>();
        // The pictures are found by walking the Pictures and DCIM folders directly, where Matisse
        // reads them from the MediaStore, so pictures kept in other folders are not listed.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pictures);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), pictures);
        pictures.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // A one-column list stands in for Matisse's grid of thumbnails.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<File>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(getItem(position));
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> choose(pictures.get(position)));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        list.setEmptyView(empty);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(empty);
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(page);
    }

    private View row(File picture) {
        LinearLayout row = new LinearLayout(this);
        row.setPadding(16, 8, 16, 8);
        ImageView thumbnail = new ImageView(this);
        row.addView(thumbnail, new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        MediaPicker.imageEngine.loadThumbnail(thumbnail, thumbnailSize, picture);
        TextView name = new TextView(this);
        name.setText(picture.getName());
        name.setPadding(16, 0, 0, 0);
        row.addView(name);
        return row;
    }

    private void choose(File picture) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(MediaPicker.EXTRA_RESULT_SELECTION_PATH, paths));
        finish();
    }

    private void collect(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, out);
            } else if (extensions.contains(extension(file.getName()))) {
                out.add(file);
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase();
    }
}
