/*
 * Base activity that injects the background library before the superclass onCreate, sets the
 * subclass layout, then calls initViews, initData and scope in that order. scope wraps the content
 * root in a SwipePanel with 15 dp touch zones on both edges, and a full swipe from either edge
 * finishes the activity. A loadingDialog still showing at destruction is dismissed and cleared.
 */
package com.torvenix.basecommonres.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.swipepanel.SwipePanel;
import com.torvenix.basecommonres.R;
import com.noober.background.BackgroundLibrary;

import me.jessyan.autosize.utils.AutoSizeUtils;

public abstract class BaseImmersiveActivity extends AppCompatActivity {

    protected Context activityContext;

    protected Dialog loadingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so it is in place before setContentView inflates the
        // layout.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(getLayoutId());
        initViews();
        initData();
        // Must follow setContentView, because it wraps the android.R.id.content view that
        // setContentView filled.
        scope();
    }


    protected abstract int getLayoutId();


    protected abstract void initViews();


    protected abstract void initData();


    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    private void scope() {
        SwipePanel swipePanel = new SwipePanel(this);

        // dp2px converts 15 dp to pixels for this activity's density; the same width is used for
        // the right edge.
        swipePanel.setLeftEdgeSize(AutoSizeUtils.dp2px(this, 15));
        swipePanel.setLeftDrawable(R.drawable.logo);
        swipePanel.setRightEnabled(true);
        swipePanel.setRightEdgeSize(AutoSizeUtils.dp2px(this, 15));
        swipePanel.setRightDrawable(R.drawable.logo);

        swipePanel.wrapView(findViewById(android.R.id.content));

        // 完全滑动后关闭页面
        swipePanel.setOnFullSwipeListener(i -> onSwipeFinished(swipePanel, i));
    }

    private void onSwipeFinished(SwipePanel swipePanel, int i) {
        // The activity is finished first, then the panel is closed on the side index i that the
        // full-swipe listener reported.
        finish();
        swipePanel.close(i);
    }
}
