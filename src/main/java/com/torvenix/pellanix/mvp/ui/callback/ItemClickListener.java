/*
 * Callback for a tap or long-press on a list item, with its position.
 */
package com.torvenix.pellanix.mvp.ui.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View item, int position);
    void onItemLongClick(View view, int position);
}
