/*
 * A tab label view that inflates a sort-type text with a line view under it. Callers set the
 * label, show or hide the line, and switch the text between two colour resources.
 */
package com.torvenix.pellanix.mvp.ui.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaoheihe.gamebox.R;

public class BmSecondTabItem extends LinearLayout {
    private TextView sortTypeText;
    private View lineView;
    /**
     * Kept from the constructor; setTextColor resolves its colour resources through this context.
     */
    private Context context;

    public BmSecondTabItem(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public BmSecondTabItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public BmSecondTabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    /**
     * Every constructor calls this, so the text and line views exist before any setter can run.
     */
    public void initView(){
        inflate(getContext(), R.layout.bm_item_sort, this);
        sortTypeText = findViewById(R.id.tv_sort_type);
        lineView = findViewById(R.id.view_line);
    }

    public void setSortType(String sortType) {
        // A null or empty value keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(sortType)) {
            sortTypeText.setText(sortType);
        }
    }

    public void setLineVisibility(boolean state) {
        if (state) {
            lineView.setVisibility(VISIBLE);
        } else {
            // GONE removes the line from layout, so it takes no space, unlike INVISIBLE.
            lineView.setVisibility(GONE);
        }
    }

    public void setTextColor(boolean state) {
        if (state) {
            // True applies main_color; false applies color_8A9197. Both come from the resources of
            // another R class, not the one used for the layout.
            sortTypeText.setTextColor(context.getResources().getColor(com.torvenix.welfare.R.color.main_color));
        } else {
            sortTypeText.setTextColor(context.getResources().getColor(com.torvenix.welfare.R.color.color_8A9197));
        }
    }
}
