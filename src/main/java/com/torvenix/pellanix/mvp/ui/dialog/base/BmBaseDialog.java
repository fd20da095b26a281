/*
 * Base dialog that applies the BMDialog style and keeps the constructing context and its resources
 * in protected fields for subclasses to use.
 */
package com.torvenix.pellanix.mvp.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.torvenix.welfare.R;

public class BmBaseDialog extends Dialog {

    protected Context context;
    protected Resources resources;
    protected View rootView;

    public BmBaseDialog(Context context) {
        super(context, R.style.BMDialog);
        this.context = context;
        resources = context.getResources();
    }
}
