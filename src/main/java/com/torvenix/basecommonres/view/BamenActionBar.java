/*
 * Compound title bar that inflates the view_action_bar layout into itself and keeps references to
 * its back button, two right image buttons, three title labels, a check box, an inner container, a
 * download badge and a bottom divider. Every constructor calls initView, so the child fields are
 * set before any setter can run. Most setters follow one pattern: a zero resource id or empty text
 * hides the child as INVISIBLE, which keeps its space in the layout, while valid input sets the
 * content and makes the child VISIBLE. The getters hand out the live child views so callers can
 * attach listeners or change them directly.
 */
package com.torvenix.basecommonres.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.torvenix.basecommonres.R;

/**
 * topActionBar
 */
public class BamenActionBar extends RelativeLayout{
    /**
     * Child views looked up once in bindViews; apart from setSplitViewVisible, the setters use
     * them without a null check.
     */
    private ImageButton backButton,rightButton,rightButton2;
    private TextView leftTitle,middleTitle,rightTitle;
    private CheckBox checkBox;
    /**
     * Inner container found inside the inflated layout, not this bar itself, so the background
     * setters paint this child and leave the outer RelativeLayout's own background alone.
     */
    private RelativeLayout parentView;
    private ImageView downloadIcon;
    private View bottomLine;

    public BamenActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BamenActionBar(Context context) {
        super(context);
        initView(context);
    }

    public BamenActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument super constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BamenActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden badge gives up its space, unlike the title and
     * button setters.
     */
    public void setHasDownload(boolean hasDownlod){
        if(hasDownlod){
            downloadIcon.setVisibility(VISIBLE);
        }else {
            downloadIcon.setVisibility(GONE);
        }
    }

    /**
     * With this bar as root, inflate attaches the layout's views as children of the bar and
     * returns the bar, so bindViews searches the bar's own subtree.
     */
    private void initView(Context context){
        View parentView = inflate(context, R.layout.view_action_bar, this);
        bindViews(parentView);
    }

    /**
     * 绑定view
     */
    private void bindViews(View view) {
        backButton = (ImageButton) view.findViewById(R.id.id_ib_view_actionBar_back);
        rightButton = (ImageButton) view.findViewById(R.id.id_tv_view_actionBar_rightBtn);
        rightButton2 = (ImageButton) view.findViewById(R.id.id_tv_view_actionBar_rightBtn2);
        leftTitle = (TextView) view.findViewById(R.id.id_tv_view_actionBar_leftTitle);
        middleTitle = (TextView) view.findViewById(R.id.id_tv_view_actionBar_middleTitle);
        rightTitle = (TextView) view.findViewById(R.id.id_tv_view_actionBar_rightTitle);
        checkBox = (CheckBox) view.findViewById(R.id.id_check_box_actionBar_rightCb);
        parentView = (RelativeLayout) view.findViewById(R.id.id_rl_view_actionBar_container);
        downloadIcon = view.findViewById(R.id.id_iv_have_download);
        bottomLine = view.findViewById(R.id.bottom_line);
    }

    /**
     * 设置返回按钮图片
     */
    public void setBackBtnResource(@DrawableRes int id){
        // Resource id 0 means no icon: the button becomes INVISIBLE but still takes part in
        // layout, and its previous image is kept.
        if (id!=0){
            backButton.setVisibility(VISIBLE);
            backButton.setImageResource(id);
        }else {
            backButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置底部分割线是否可视
     */
    public void setSplitViewVisible(boolean visible){
        // The null check lets this run even when the layout has no bottom_line view.
        if (bottomLine!=null){
            bottomLine.setVisibility(visible?VISIBLE:GONE);
        }
    }

    /**
     * 设置右边按钮图标
     */
    public void setRightBtnResource(@DrawableRes int id){
        if (id!=0){
            rightButton.setVisibility(VISIBLE);
            rightButton.setImageResource(id);
        }else {
            rightButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置右边二级按钮图标
     */
    public void setRightBtn2Resource(@DrawableRes int id){
        if (id!=0){
            rightButton2.setVisibility(VISIBLE);
            rightButton2.setImageResource(id);
        }else {
            rightButton2.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置ActionBar背景颜色
     */
    public void setActionBarBackgroundColor(String colorStr){
        // setBackground is only available from API 16, so older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT>15){
            parentView.setBackground(new ColorDrawable(Color.WHITE));
        }else {
            parentView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    /**
     * 设置ActionBar背景
     */
    public void setActionBarBackground(int id){
        // The int goes straight into ColorDrawable, so it is read as a packed ARGB value such as
        // 0xFFFFFFFF, not as a resource id.
        if (Build.VERSION.SDK_INT>15){
            parentView.setBackground(new ColorDrawable(id));
        }else {
            parentView.setBackgroundDrawable(new ColorDrawable(id));

        }
    }

    /**
     * 设置左标题,以及颜色
     */
    public void setLeftTitleAndColor(String title,String color){
        // Both title and color must be non-empty; otherwise the label is hidden and keeps its old
        // text. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(color)){
            leftTitle.setText(title);
            leftTitle.setTextColor(Color.parseColor(color));
            leftTitle.setVisibility(VISIBLE);
        }else {
            leftTitle.setVisibility(INVISIBLE);
        }
    }

    /**
     * Passes a fixed color string, so only an empty or null title hides the label.
     */
    public void setLeftTitle(String title){
        setLeftTitleAndColor(title,"#101A1E");
    }

    /**
     * 设置中间标题
     */
    public void setMiddleTitleWithColorRes(String title,@ColorRes int colorRes){
        if (!TextUtils.isEmpty(title)){
            middleTitle.setText(title);
            middleTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black_000000));
            middleTitle.setVisibility(VISIBLE);
        }else {
            middleTitle.setVisibility(INVISIBLE);
        }
    }

    public void setMiddleTitleAndColor(String title,String color){
        if (!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(color)){
            middleTitle.setText(title);
            middleTitle.setTextColor(Color.parseColor(color));
            middleTitle.setVisibility(VISIBLE);
        }else {
            middleTitle.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only the id is checked, so color must be a parseable string whenever id is non-zero, or
     * Color.parseColor throws.
     */
    public void setMiddleTitleResource(@StringRes int id,String color){
        if (id!=0){
            middleTitle.setText(id);
            middleTitle.setTextColor(Color.parseColor(color));
            middleTitle.setVisibility(VISIBLE);
        }else {
            middleTitle.setVisibility(INVISIBLE);
        }
    }

    /**
     * colorId is resolved through ContextCompat, so it must be a color resource id; an unknown id
     * throws Resources.NotFoundException.
     */
    public void setCheckBoxText(String text,@ColorRes int colorId){
        if (!TextUtils.isEmpty(text)){
            checkBox.setText(text);
            checkBox.setTextColor(ContextCompat.getColor(getContext(), colorId));
            checkBox.setVisibility(VISIBLE);
        }else {
            checkBox.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置右标题
     */
    public void setRightTitleResource(@StringRes int title,String color){
        if (title!=0){
            rightTitle.setText(title);
            rightTitle.setTextColor(Color.parseColor(color));
            rightTitle.setVisibility(VISIBLE);
        }else {
            rightTitle.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only the title decides visibility; color must be parseable whenever the title is non-empty.
     */
    public void setRightTitleAndColor(String title, String color){
        if (!TextUtils.isEmpty(title)){
            rightTitle.setText(title);
            rightTitle.setTextColor(Color.parseColor(color));
            rightTitle.setVisibility(VISIBLE);
        }else {
            rightTitle.setVisibility(INVISIBLE);
        }
    }

    public void setRightTitleColorRes(String title,@ColorRes int color){
        if (!TextUtils.isEmpty(title)){
            rightTitle.setText(title);
            rightTitle.setTextColor(ContextCompat.getColor(getContext(),color));
            rightTitle.setVisibility(VISIBLE);
        }else {
            rightTitle.setVisibility(INVISIBLE);
        }
    }


    /**
     * Any visible value other than VISIBLE, including GONE, ends as INVISIBLE. Text and color are
     * still applied for a non-empty title, so a later setVisibility(VISIBLE) on getRightTitle
     * shows them.
     */
    public void setRightTitleWithVisibility(String title,@ColorRes int color, int visible) {
        if (!TextUtils.isEmpty(title)){
            rightTitle.setText(title);
            rightTitle.setTextColor(ContextCompat.getColor(getContext(),color));
            if (visible==VISIBLE){
                rightTitle.setVisibility(VISIBLE);
            }else {
                rightTitle.setVisibility(INVISIBLE);
            }
        }else {
            rightTitle.setVisibility(INVISIBLE);
        }

    }

    /**
     * 获取返回按钮控件
     */
    public ImageButton getBackBtn() {
        // The returned views are the bar's own children, so listeners or changes applied to them
        // act on the bar directly.
        return backButton;
    }

    /**
     * 获取右边按钮控件
     */
    public ImageButton getRightBtn() {
        return rightButton;
    }

    /**
     * 获取右边标题控件
     */
    public TextView getRightTitle() {
        return rightTitle;
    }

    /**
     * 获取右边复选框
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * 获取父布局
     */
    public RelativeLayout getParentView() {
        return parentView;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

}
