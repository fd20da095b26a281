/*
 * A LinearLayout for one gift-package code row. Each constructor inflates package_number_item and
 * keeps the code, name and copy TextViews. The two setters fill in the code and the name. The copy
 * view is handed out so callers can attach their own behaviour to it.
 */
package com.torvenix.pellanix.mvp.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaoheihe.gamebox.R;

public class PackageNumberViewHolder extends LinearLayout {

    private TextView giftCode;
    private TextView giftName;
    private TextView giftCopy;

    public PackageNumberViewHolder(Context context) {
        super(context);
        initView();
    }

    public PackageNumberViewHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PackageNumberViewHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.package_number_item, this);
        giftCode = findViewById(R.id.tv_app_gift_code);
        giftName = findViewById(R.id.tv_app_gift_name);
        giftCopy = findViewById(R.id.tv_app_gift_copy);
    }

    public TextView getAppGiftCopy() {
        return giftCopy;
    }


    /**
     * 设置礼包码
     *
     */
    public void setAppGiftCode(String code) {
        // Null or empty input is ignored, so the view keeps its earlier text, whether from the
        // layout or a previous call. Passing an empty string does not clear it.
        if (!TextUtils.isEmpty(code)) {
            giftCode.setText(code);
        }
    }

    /**
     * 设置礼包名称
     */
    public void setAppGiftName(String name) {
        // Same rule as the code: empty or null leaves the current name in place.
        if (!TextUtils.isEmpty(name)) {
            giftName.setText(name);
        }
    }

}
