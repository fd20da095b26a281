/*
 * A FrameLayout that inflates a layout with one TextView and styles itself as a download/install
 * action button. At construction it reads an integer status attribute and uses it once to choose
 * the background and text color. After that, bindAppInfo is the usual way to refresh it: it reads
 * an AppInfo's appstatus and state codes and sets a fixed label, text color and background
 * drawable for each. loadAttributes must run before initView, because initView switches on the
 * status it stores.
 */
package com.torvenix.downframework.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downloadframework.R;

public class AppInfoButton extends FrameLayout {
    /**
     * The label view found inside the inflated layout. All text and color setters write to it, so
     * it is null until initView has run.
     */
    private TextView statusText;
    /**
     * Status code read from XML, 0 by default. Only initView reads it, and only during
     * construction.
     */
    private int status;

    public AppInfoButton(Context context) {
        super(context);
        // With no AttributeSet, obtainStyledAttributes falls back to defaults, so status becomes
        // 0.
        loadAttributes(context, null);
        initView(context);
    }

    public AppInfoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initView(context);
    }

    public AppInfoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
        initView(context);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BmAppInfoButtonAttr);
        status = attributes.getInteger(R.styleable.BmAppInfoButtonAttr_status, 0);
        // The TypedArray is recycled once the value is copied out. It must not be read after this.
        attributes.recycle();
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views as children, which is why the
        // findViewById on this can find the TextView.
        inflate(context, R.layout.app_info_item, this);
        statusText = (TextView) findViewById(R.id.id_btn_progressButton_button);
        // Values outside -1..5 match no case, so the inflated defaults stay. Cases 1 to 4 change
        // only the background and leave the text color as inflated.
        switch (status) {
            case -1:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                statusText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 0:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                statusText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 2:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 3:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 4:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 5:
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                statusText.setTextColor(getResources().getColor(R.color.white_fafafa));
                break;
        }
    }

    /**
     * Only stores the value. No code in this class reads status after the constructor, so calling
     * this later does not restyle the view.
     */
    public void setStatus(int state) {
        this.status = state;
    }
    public void setText(CharSequence text) {
        statusText.setText(text);
    }

    public void setTextColor(int color) {
        statusText.setTextColor(color);
    }

    /**
     * 根据 AppInfo 更新按钮的文字和背景
     */
    public void bindAppInfo(Context context, AppInfo appInfo) {
        // A null AppInfo leaves the current label and background unchanged.
        if(appInfo == null){
            return;
        }
        int progress = appInfo.getProgress();
        int appstatus = appInfo.getAppstatus();
        // appstatus 1 wins over any download state. It shows its own label and returns before the
        // state switch.
        if (appstatus == 1) {
            showLabel("安装中", progress, Color.parseColor("#ffffff"));
            setBackgroundResource(R.drawable.shape_101a1e_r2);
            return ;
        }

        // appstatus 2 also ignores state. Any appstatus other than 1 or 2 falls through to the
        // state switch.
        if(appstatus == 2){
            showLabel("启动", progress, Color.parseColor("#101A1E"));
            setBackgroundResource(R.drawable.shape_d8ddde_r2);
        } else {
            // States 1 and 2 give the same label and look. States 3 and 6 share a label but use
            // different text colors. A state outside -1..7 matches no case and keeps whatever was
            // shown before.
            switch (appInfo.getState()) {
                case -1:
                    showLabel("下载", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.shape_101a1e_r2);
                    break;
                case 0:
                    showLabel("等待", progress, Color.parseColor("#62696F"));
                    setBackgroundResource(R.drawable.shape_f0f5f6_r2);
                    break;
                case 1:
                    showLabel("暂停", progress, Color.parseColor("#62696F"));
                    setBackgroundResource(R.drawable.shape_f0f5f6_r2);
                    break;
                case 2:
                    showLabel("暂停", progress, Color.parseColor("#62696F"));
                    setBackgroundResource(R.drawable.shape_f0f5f6_r2);
                    break;
                case 3:
                    showLabel("重试", progress, Color.parseColor("#62696F"));
                    setBackgroundResource(R.drawable.shape_f0f5f6_r2);
                    break;
                case 4:
                    showLabel("继续", progress, Color.parseColor("#62696F"));
                    setBackgroundResource(R.drawable.shape_f0f5f6_r2);
                    break;
                case 5:
                    //显示“安装”蓝底白字；
                    showLabel("安装", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.shape_0091f0_r2);
                    break;
                case 6:
                    showLabel("重试", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.shape_f0f5f6_r2);
                    break;
                case 7:
                    showLabel("更新", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.shape_101a1e_r2);
                    break;
            }
        }
    }

    /**
     * Goes through setTextColor and setText so both changes land on statusText. The color is
     * applied first.
     */
    private void showLabel(String label, int progress, int color) {
        setTextColor(color);
        setText(label);
    }

}
