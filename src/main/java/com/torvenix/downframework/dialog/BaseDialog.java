/*
 * Dialog base that applies the BMDialog style and keeps the context and its resources for
 * subclasses; contentView stays null until a subclass sets it.
 */
package com.torvenix.downframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.torvenix.downloadframework.R;

public class BaseDialog extends Dialog {


    protected Context context;

    protected Resources resources;

    protected View contentView;

    public BaseDialog(Context context) {

        super(context, R.style.BMDialog);

        this.context = context;

        resources = context.getResources();
    }

}
