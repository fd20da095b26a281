/*
 * Provides a text-only download button for ranking lists and implements the download framework's
 * DownloadView. The framework calls bindAppInfo, which maps the app's install flag and download
 * state to a Chinese label and shows it in white text. showLabel only sets text and colour. The
 * initial status read from XML picks the starting text colour in initView, so readStyle must run
 * before initView, as each constructor does. Clicks reach the inner text view through
 * setOnButtonListener.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torvenix.downframework.android.model.DownloadView;
import com.torvenix.downframework.data.entity.AppInfo;
import com.xiaoheihe.gamebox.R;

public class BmRankingProgressBtn extends FrameLayout implements DownloadView {

    private TextView buttonText;

    /** 下载按钮的类型 */
    private int status;


    public BmRankingProgressBtn(Context context) {
        super(context);
        readStyle(context, null);
        initView(context);
    }

    public BmRankingProgressBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyle(context, attrs);
        initView(context);
    }

    public BmRankingProgressBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyle(context, attrs);
        initView(context);
    }


    /**
     * Reads the first attribute of the BmProgressButton styleable as the initial status. The value
     * defaults to 0 when the attribute is absent or attrs is null.
     */
    private void readStyle(Context context, AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BmProgressButton);
        status = ta.getInteger(0,0);
        ta.recycle();
    }

    private void initView(Context context){
        inflate(context, R.layout.bm_ranking_progress_button, this);
        buttonText = (TextView) findViewById(com.torvenix.welfare.R.id.id_btn_progressButton_button);

        // Statuses -1, 0 and 5 set white text; any other value keeps the colour defined in the
        // layout.
        switch (status) {
            case -1:
                buttonText.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_white));
                break;
            case 0:
                buttonText.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_white));
                break;
            case 5:
                buttonText.setTextColor(getResources().getColor(com.torvenix.welfare.R.color.color_white));
                break;
        }

    }

    @Override
    public void setOnButtonListener(OnClickListener onClickListener) {
        // A null listener is ignored, so an earlier listener stays attached.
        if (onClickListener != null){
            buttonText.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only stores the value. initView has already read status, so changing it here does not
     * recolour the text.
     */
    public void setStatus(int status){
        this.status = status;
    }

    public void setText(CharSequence text){
        buttonText.setText(text);
    }

    public void setTextColor(int color){
        buttonText.setTextColor(color);
    }

    @Override
    public void setProgressBarVisibility(int visibility) {

    }

    public void setText(AppInfo appInfo) {
        // A null info leaves the current label untouched.
        if(appInfo == null){
            return;
        }

        int progress = appInfo.getProgress();
        int appstatus = appInfo.getAppstatus();

        // appstatus takes priority over the download state. A value of 1 shows the
        // download-success string, 2 shows the launch label, and only other values fall through to
        // the state switch.
        if (appstatus == 1) {
            this.showLabel(this.getResources().getString( com.torvenix.welfare.R.string.string_download_success), progress, Color.parseColor("#ffffff"));
            return;
        }else if(appstatus == 2){
            this.showLabel("启动", progress, Color.parseColor("#ffffff"));
            return;
        }

        int status = appInfo.getState();
        // Each state maps to one label. For example, state 2 with progress 45 shows "45%". States
        // 3 and 6 both show the retry label, and states -1 and 8 both show the download label. A
        // state outside -1 to 8 leaves the current text unchanged.
        switch (status) {
            case -1:
                this.showLabel("下载", progress, Color.parseColor("#ffffff"));
                break;
            case 0:
                this.showLabel("等待", progress, Color.parseColor("#ffffff"));
                break;
            case 1:
                this.showLabel("暂停", progress, Color.parseColor("#ffffff"));
                break;
            case 2:
                this.showLabel(appInfo.getProgress() + "%", progress, Color.parseColor("#ffffff"));
                break;
            case 3:
                this.showLabel("重试", progress, Color.parseColor("#ffffff"));
                break;
            case 4:
                this.showLabel("继续", progress, Color.parseColor("#ffffff"));
                break;
            case 5:
                this.showLabel("安装", progress, Color.parseColor("#ffffff"));
                break;
            case 6:
                this.showLabel("重试", progress, Color.parseColor("#ffffff"));
                break;
            case 7:
                this.showLabel("更新", progress, Color.parseColor("#ffffff"));
                break;
            case 8:
                this.showLabel("下载", progress, Color.parseColor("#ffffff"));
                break;
        }


    }

    /**
     * The label and colour are applied; the progress argument is not used.
     */
    private void showLabel(String label, int progress, int progressColor) {
        setTextColor(progressColor);
        setText(label);
    }


    /**
     * The download framework calls this entry point, and it delegates to setText(AppInfo).
     */
    @Override
    public void bindAppInfo(AppInfo info) {
        setText(info);
    }
    @Override
    public void setStatus2(int status) {

    }


}
