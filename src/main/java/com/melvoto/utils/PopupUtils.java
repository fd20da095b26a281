/*
 * Builds a new RecyclerView and PopupWindow on every call; nothing is cached between calls. The
 * adapter gets the options and the selected index. Its click listener closes the window, then
 * passes the tapped position, an index into options, to the callback.
 */
package com.melvoto.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoto.mvp.adapter.HomePopupAdapter;
import com.pellanix.basecommonlib.adapter.commadapter.MultiItemTypeAdapter;
import com.pellanix.basecommonlib.callback.Callback2;

import java.util.Arrays;

/**
 * A list of choices dropped below an anchor (sale type, sort order); the current choice is drawn
 * darker, and a tap hands its index to the callback and closes the list.
 */
public class PopupUtils {

    public static void showChoicePopup(View anchor, Activity activity, String[] options, int selectedIndex, Callback2<Integer> callback) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setBackgroundColor(0xFFFFFFFF);
        // Full width, with the height wrapped to the rows; focusable true lets the window take
        // focus and key events such as back.
        PopupWindow popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        HomePopupAdapter adapter = new HomePopupAdapter(activity, Arrays.asList(options), selectedIndex);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Dismissing first means the window is closed even if the callback throws or opens
                // another popup.
                popupWindow.dismiss();
                callback.onResult(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves a long press unconsumed, so it does nothing here.
                return false;
            }
        });
        list.setAdapter(adapter);
        // A non-null background is what lets outside touches close the window on older platform
        // versions; an empty ColorDrawable draws nothing.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
