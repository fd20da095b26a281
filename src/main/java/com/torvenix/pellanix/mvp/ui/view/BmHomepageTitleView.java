/*
 * Builds a homepage section header from a layout with left, middle and right text labels plus a
 * "more" area, and hides each label whose text is empty. Callers pass all three strings through
 * setTitles, which also hides the whole header when every string is empty. The more icon is shown
 * whenever the left or right title has text, and setShowMoreIcon can change it afterwards. Clicks
 * on the more area go to the listener given to setRightTitleClickListener.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaoheihe.gamebox.R;

public class BmHomepageTitleView extends RelativeLayout {

    private TextView leftTitle;
    private TextView middleTitle;
    private TextView rightTitle;
    private RelativeLayout moreLayout;
    private View moreView;


    public BmHomepageTitleView(Context context) {
        super(context);
        initViews();
    }

    public BmHomepageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BmHomepageTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Each constructor calls this. It inflates the layout into this view and caches the child
     * views, so every setter below assumes it has run and that the layout holds these IDs.
     */
    private void initViews(){
        inflate(getContext(), R.layout.bm_view_homepage_title,this);
        leftTitle = findViewById(R.id.id_tv_homepage_leftTitle);
        middleTitle = findViewById(R.id.id_tv_homepage_middleTitle);
        rightTitle = findViewById(R.id.id_tv_homepage_rightTitle);
        moreView = findViewById(R.id.view_homepage_more);
        moreLayout = findViewById(R.id.relat_homepage_more);
    }

    /**
     * 设置标题
     * @param leftTitle  左边标题
     * @param middleTitle  中间标题
     * @param rightTitle  右边标题
     */
    public void setTitles(String leftTitle, String middleTitle, String rightTitle){
        boolean isLeftTitleEmpty = TextUtils.isEmpty(leftTitle);
        boolean isMiddleTitleEmpty = TextUtils.isEmpty(middleTitle);
        boolean isRightTitleEmpty = TextUtils.isEmpty(rightTitle);
        // Empty means null or zero length, as TextUtils.isEmpty tests it. For example, ("", null,
        // "") hides the whole header, while ("Hot", null, "") keeps it visible with only the left
        // label shown.
        if(isLeftTitleEmpty && isMiddleTitleEmpty && isRightTitleEmpty){
            this.setVisibility(GONE);
        }else {
            this.setVisibility(VISIBLE);
            setLeftTitle(leftTitle);
            setRightTitle(rightTitle);
            setMiddleTitle(middleTitle);
        }

        // These calls run in both branches, so each label's visibility is updated even when the
        // header itself is hidden.
        setLeftTitle(leftTitle);
        setRightTitle(rightTitle);
        setMiddleTitle(middleTitle);
    }

    /**
     * 设置"更多"按钮可见
     */
    public void setShowMoreIcon(boolean flag){
        // False only hides the icon. A later setTitles call with a non-empty left or right title
        // shows it again.
        if (flag) {
            moreView.setVisibility(VISIBLE);
        }else {
            moreView.setVisibility(GONE);
        }
    }

    /**
     * Non-empty text shows the more icon, but empty text never hides it, so the icon stays in
     * whatever state an earlier call left it.
     */
    private void setLeftTitle(String leftTitle){
        if (!TextUtils.isEmpty(leftTitle)){
            this.leftTitle.setVisibility(VISIBLE);
            moreView.setVisibility(VISIBLE);
            this.leftTitle.setText(leftTitle);
        }else {
            this.leftTitle.setVisibility(GONE);
        }
    }

    private void setMiddleTitle(String middleTitle){
        if (!TextUtils.isEmpty(middleTitle)){
            this.middleTitle.setVisibility(VISIBLE);
            this.middleTitle.setText(middleTitle);
        }else {
            this.middleTitle.setVisibility(GONE);
        }
    }

    /**
     * Like the left title, non-empty text here also forces the more icon visible.
     */
    private void setRightTitle(String rightTitle){
        if(!TextUtils.isEmpty(rightTitle)){
            this.rightTitle.setVisibility(VISIBLE);
            this.rightTitle.setText(rightTitle);
            moreView.setVisibility(VISIBLE);
        }else {
            this.rightTitle.setVisibility(GONE);
        }
    }

    /**
     * The listener is set on the more container, not on the right label, so a tap anywhere in that
     * container fires it.
     */
    public void setRightTitleClickListener(OnClickListener l){
        moreLayout.setOnClickListener(l);
    }
}
