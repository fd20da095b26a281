// Stand-in for Android-PickerView (com.bigkoo.pickerview) view.OptionsPickerView: not served by any registry here.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column option picker: show() opens a dialog listing the options (by toString), a tap on
 * one hands its index to the listener and closes the dialog.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int itemVisibleCount;
    private List<T> options = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int itemVisibleCount) {
        this.context = context;
        this.listener = listener;
        this.itemVisibleCount = itemVisibleCount;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    /**
     * This stub opens a plain list dialog and reports a choice on a single tap, unlike
     * Android-PickerView, whose picker is a scrolling wheel that reports the chosen option only
     * when its confirm button is pressed.
     */
    public void show() {
        List<String> texts = new ArrayList<>();
        for (T option : options) {
            texts.add(String.valueOf(option));
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts));
        int rowHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowHeight * Math.min(Math.max(texts.size(), 1), itemVisibleCount)));
        Dialog dialog = new Dialog(context);
        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onOptionsSelect(position, 0, 0, view);
            }
        });
        dialog.setContentView(list, list.getLayoutParams());
        dialog.show();
    }
}
