/*
 * Thin subclass of the androidx divider with only its constructor, so callers can use this
 * package's name for it.
 */
package com.torvenix.pellanix.mvp.ui.view.common;

import android.content.Context;

/**
 * List divider; orientation 1 is vertical (a line under each row), 0 horizontal.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
