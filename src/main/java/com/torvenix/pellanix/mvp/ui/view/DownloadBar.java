/*
 * Shows the download row of a recommendation item, with size and status labels above a progress
 * bar, all inflated from one layout. updateStatus switches between two modes. Normal mode shows
 * size, status and progress in grey, and retry mode hides the status and shows the retry text in
 * red in the size label. The single-field setters fetch their view from the layout again if its
 * field is null. setSize and setStatus parse their strings as HTML.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaoheihe.gamebox.R;

public class DownloadBar extends RelativeLayout{

    //TextView      x      TextView

    //             progressbar

    private ProgressBar progressBar;

    private TextView sizeView;
    private TextView statusView;

    public DownloadBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public DownloadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DownloadBar(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.layout_item_home_recommend_middle_downloadbar, this);
        progressBar = (ProgressBar) findViewById(R.id.item_recommend_progress_bar);
        sizeView = (TextView) findViewById(R.id.item_recommend_size);
        statusView = (TextView) findViewById(R.id.item_recommend_status);
    }


    /**
     * A non-empty retryState wins. The status label is made invisible but keeps its space, and the
     * progress bar keeps its last value. By contrast, updateStatus(40, "12MB", "Downloading",
     * null) sets progress 40 and shows the size in grey.
     */
    public void updateStatus(int speed, String size, String status,String retryState) {
        if (!TextUtils.isEmpty(retryState)){
            statusView.setVisibility(INVISIBLE);
            sizeView.setText(retryState);
            sizeView.setTextColor(Color.parseColor("#ee1100"));
        }
        else{

            // This shows the status label again after an earlier retry call hid it.
            statusView.setVisibility(VISIBLE);
            progressBar.setProgress(speed);
            sizeView.setText(size);
            sizeView.setTextColor(Color.parseColor("#9E9E9E"));
            statusView.setText(status);
        }



    }

    public void setProgressBar(int speed){
        if (progressBar == null)
            progressBar = (ProgressBar) findViewById(R.id.item_recommend_progress_bar);
        progressBar.setProgress(speed);
    }
    public void setmProgressBarVisibility(boolean i){
        if(progressBar==null){
            progressBar = (ProgressBar) findViewById(R.id.item_recommend_progress_bar);
        }

        // True shows the bar, and false removes it from the layout with GONE.
        if (i) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }


    public void setSize(String size){
        if(sizeView==null){
            sizeView = (TextView) findViewById(R.id.item_recommend_size);
        }
        // Html.fromHtml lets callers pass markup, such as colour or bold spans, inside the size
        // text.
        sizeView.setText(Html.fromHtml(size));
    }

    public void setStatus(String status){
        if(statusView==null){
            statusView = (TextView) findViewById(R.id.item_recommend_status);
        }
        // As with setSize, the status string is parsed as HTML before it is shown.
        statusView.setText(Html.fromHtml(status));
    }
}
