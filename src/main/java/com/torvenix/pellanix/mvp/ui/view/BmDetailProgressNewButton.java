/*
 * Variant of the detail download button whose click target is the whole root frame instead of only
 * the label, and which inflates its own layout. It otherwise follows the same flow: an XML status
 * sets the initial bar visibility and text colour, and each AppInfo passed to bindAppInfo or
 * setText(AppInfo) rewrites the label, colour, background and bar. The install status is checked
 * before the download state, and the type field picks between an analytics event and a
 * download-support check for apps not yet downloaded.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvenix.downframework.android.model.DownloadView;
import com.torvenix.downframework.data.entity.AppInfo;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

public class BmDetailProgressNewButton extends FrameLayout implements DownloadView {
    private ProgressBar progressBar;
    private TextView button;
    private Context context;
    private int status;
    /**
     * The clickable frame found in the inflated layout; setOnButtonListener attaches click
     * listeners here rather than to the label.
     */
    private FrameLayout rootView;
    /**
     * Starts at -1, which keeps the typed not-downloaded label as the plain download text.
     */
    private int downloadSupport = -1;
    /**
     * An empty or null type makes state -1 record an analytics event on each bind.
     */
    public String type;
    public BmDetailProgressNewButton(Context context) {
        super(context);
        // The attributes are read before initView because its switch depends on status.
        readAttributes(context,null);
        initView(context);
    }

    public BmDetailProgressNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
        initView(context);
    }

    public BmDetailProgressNewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
        initView(context);
    }

    private void readAttributes(Context context,AttributeSet attributeSet){
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.BmProgressButton);
        // Index 0 of BmProgressButton, default 0, gives the state shown at construction.
        status = ta.getInteger(0, 0);
        ta.recycle();
    }
    public void setType(String type) {
        this.type = type;
    }

    private void initView(Context context) {
        inflate(context, com.torvenix.welfare.R.layout.bm_view_progress_newbutton, this);
        button = (TextView) findViewById(com.torvenix.welfare.R.id.id_btn_progressButton_button);
        progressBar = (ProgressBar) findViewById(com.torvenix.welfare.R.id.id_pb_progressButton_progressBar);
        rootView = (FrameLayout)findViewById(com.torvenix.welfare.R.id.probtn_rootview);
        this.context = context;
        // Runs once here. State 2 shows the bar and keeps the layout's text colour, the other
        // listed states hide it and apply the white colour resource, and any other value leaves
        // the layout as inflated.
        switch (status) {
            case -1://完全没下载
                progressBar.setVisibility(GONE);
                button.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_white));
                break;
            case 0://等待ing
                progressBar.setVisibility(GONE);
                button.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_white));
                break;
            case 2://下载中
                progressBar.setVisibility(VISIBLE);
                break;
            case 1://暂停
                progressBar.setVisibility(GONE);
                button.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_white));
                break;
            case 3://取消
                progressBar.setVisibility(GONE);
                button.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_white));
                break;
            case 4://下载暂停
                progressBar.setVisibility(GONE);
                button.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_white));
                break;
            case 6://下载失败
                progressBar.setVisibility(GONE);
                button.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_white));
                break;
            case 5://下载完成未安装
                progressBar.setVisibility(GONE);
                button.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_white));
                break;
            default:
                break;
        }
    }
    public void setStatus(int status){
        // Stores only; the switch in initView has already run, so the display does not change.
        this.status=status;
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    public void setTextColor(int color) {
        button.setTextColor(color);
    }

    public void setProgress(int percentage) {
        progressBar.setProgress(percentage);
    }

    /**
     * A null app returns at once. Install status wins over download state: appstatus 1 shows the
     * success string and 2 shows the launch label in colour #101A1E on shape_d8ddde_r2, and both
     * skip the switch.
     */
    public void setText(AppInfo app) {
        if (app == null) {
            return;
        }
        int percentage = app.getProgress();
        int appstatus = app.getAppstatus();
        if (appstatus == 1) {
            // The progress bar's visibility is not touched in this branch.
            updateButton(getResources().getString(com.torvenix.welfare.R.string.string_download_success), percentage, Color.parseColor("#ffffff"));
            setBackgroundResource(R.drawable.shape_101a1e_r2);
            return;
        } else if (appstatus == 2) { //启动状态
            progressBar.setVisibility(GONE);
            updateButton("启动", percentage, Color.parseColor("#101A1E"));
            setBackgroundResource(R.drawable.shape_d8ddde_r2);
            return;
        }
        switch (app.getState()) {
            case -1://完全没下载
                progressBar.setVisibility(GONE);
                // Without a type, every call in this state sends one event named after the app, so
                // refreshing the view repeatedly sends repeated events.
                if (TextUtils.isEmpty(type)){
                    updateButton("下载", percentage, Color.parseColor("#ffffff"));
                    setBackgroundResource(R.drawable.shape_101a1e_r2);
                    //统计下载事件
                    TCAgent.onEvent(context, "游戏-下载", app.getAppname());
                } else { //判断是否支持下载
                    // Because the field starts at -1, this branch shows the support notice only
                    // after the field holds another value.
                    if ( downloadSupport != -1){
                        updateButton("暂不支持下载", percentage, Color.parseColor("#ffffff"));
                    } else {
                        updateButton("下载", percentage, Color.parseColor("#ffffff"));
                    }
                    setBackgroundResource(R.drawable.shape_101a1e_r2);
                }
                break;
            case 0://等待ing
                progressBar.setVisibility(GONE);
                updateButton("等待", percentage, Color.parseColor("#ffffff"));
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 2://下载中
                progressBar.setVisibility(VISIBLE);
                // The label is built from the same progress as the bar, so a progress of 7 shows
                // 7%.
                updateButton(app.getProgress() + "%", percentage, Color.parseColor("#ffffff"));
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 1://暂停
                progressBar.setVisibility(GONE);
                updateButton("暂停", percentage, Color.parseColor("#ffffff"));
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 3://取消
                progressBar.setVisibility(GONE);
                updateButton("重试", percentage, Color.parseColor("#ffffff"));
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 6://下载失败
                progressBar.setVisibility(GONE);
                updateButton("重试", percentage, Color.parseColor("#ffffff"));
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 5://下载完成未安装
                progressBar.setVisibility(GONE);
                updateButton("安装", percentage, Color.parseColor("#ffffff"));
                // State 5 is the only case that switches to shape_0091f0_r2.
                setBackgroundResource(com.torvenix.welfare.R.drawable.shape_0091f0_r2);
                break;
            case 4://下载暂停
                // State 4 keeps the bar visible, unlike state 1, so the saved progress remains
                // shown behind the resume label.
                progressBar.setVisibility(VISIBLE);
                updateButton("继续", percentage, Color.parseColor("#ffffff"));
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 7://版本更新
                progressBar.setVisibility(GONE);
                updateButton("更新", percentage, Color.parseColor("#ffffff"));
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            case 8: //覆盖安装
                progressBar.setVisibility(GONE);
                // State 8 reuses the download label without the analytics event of state -1.
                updateButton("下载", percentage, Color.parseColor("#ffffff"));
                setBackgroundResource(R.drawable.shape_101a1e_r2);
                break;
            // An unlisted state keeps whatever label, colour and background the view had.
            default:
                break;
        }
    }


    /**
     * Text colour, label and progress are all written on each call; the label goes through the
     * CharSequence overload of setText.
     */
    private void updateButton(String text, int percentage, int color) {
        setTextColor(color);
        setText(text);
        setProgress(percentage);
    }

    @Override
    public void setStatus2(int status) {
        if (progressBar != null) {
            // The argument goes into the bar as progress; the null check protects calls made
            // before initView finds the bar.
            progressBar.setProgress(status);
        }
    }

    @Override
    public void bindAppInfo(AppInfo appInfo) {
        // Delegates to setText(AppInfo), inheriting its handling of null.
        this.setText(appInfo);
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setOnButtonListener(OnClickListener listener) {
        if (listener != null) {
            // Null is skipped, so an earlier listener stays attached; taps anywhere on the root
            // frame reach the listener.
            rootView.setOnClickListener(listener);
        }
    }
}
