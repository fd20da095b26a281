/*
 * A search-page label view: each constructor inflates adapter_label_list into this RelativeLayout
 * and keeps its label TextView, which setTvLabel fills later.
 */
package com.torvenix.pellanix.mvp.ui.view.item.searchpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaoheihe.gamebox.R;

public class BmSearchLabelItem extends RelativeLayout {

    private TextView labelName;

    public BmSearchLabelItem(Context context) {
        super(context);
        initView();
    }

    public BmSearchLabelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BmSearchLabelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.adapter_label_list, this);
        labelName = findViewById(R.id.tv_label_name);
    }

    /**
     * 设置标签内容
     * @param label
     */
    public void setTvLabel (String label) {
        // labelName is set by initView, and every constructor calls initView, so this works on any
        // instance whose layout holds tv_label_name.
        labelName.setText(label);
    }
}
