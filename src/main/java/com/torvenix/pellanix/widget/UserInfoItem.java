/*
 * Compound row view that inflates a name label and a value label into itself and lets callers fill
 * both from plain strings or string resources. Every constructor runs the same inflation and
 * ButterKnife binding, so both labels are bound before any setter can be called.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaoheihe.gamebox.R;

public class UserInfoItem extends LinearLayout {

    @BindView(R.id.id_item_userInfo_name)
    TextView nameTv;
    @BindView(R.id.id_item_userInfo_value)
    TextView valueTv;

    public UserInfoItem(Context context) {
        super(context);
        initViews(context);
    }

    public UserInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UserInfoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // With this as the root, the layout's views become children of this LinearLayout, and
        // those children are what ButterKnife searches.
        View view = inflate(context, R.layout.item_user_info, this);
        ButterKnife.bind(this, view);
    }

    public void setInfo(String name, String value) {
        nameTv.setText(name);
        valueTv.setText(value);
    }

    public void setInfoRes(@StringRes int nameRes, @StringRes int valueRes) {
        nameTv.setText(nameRes);
        valueTv.setText(valueRes);
    }

    public void clearValueDrawable() {
        // Removes the padding and all four compound drawables from the value label.
        valueTv.setCompoundDrawablePadding(0);
        valueTv.setCompoundDrawables(null, null, null, null);
    }
}
