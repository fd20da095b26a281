/*
 * Base activity that injects the background library, sets the status bar colour and light mode,
 * inflates the subclass layout, runs initViews, then adds edge-swipe closing through onPayFinish.
 * onPayFinish wraps the content root in a SwipePanel with 15 dp zones on both edges, and a full
 * swipe finishes the activity. A single non-cancelable progress dialog is built lazily by
 * createProgressDialog, shown only while the activity is not finishing, and cleared by
 * dismissProgressDialog or onDestroy.
 */
package com.torvenix.basecommonres.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.blankj.swipepanel.SwipePanel;
import com.torvenix.basecommonres.R;
import com.noober.background.BackgroundLibrary;

import me.jessyan.autosize.utils.AutoSizeUtils;

public abstract class BmBaseActivity extends AppCompatActivity {

    protected Resources resources;
    protected Dialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this,-1,0);
        StatusBarUtils.setLightMode(this,true);

        setContentView(getLayoutId());
        // Assigned before initViews, so subclass initViews can use resources.
        resources = getResources();

        initViews();
        // Runs after initViews, so the subclass views are already inside android.R.id.content when
        // the panel wraps it.
        onPayFinish();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 显示对话框
     */
    protected void showProgressDialog(String message) {
        if (progressDialog == null) {
            // Built once; the first call's message stays in the dialog until dismissProgressDialog
            // resets the field to null.
            progressDialog = createProgressDialog(this, message).create();
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is not shown while finishing, but the reference is kept so onDestroy or
        // dismissProgressDialog can clear it.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏对话框
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    private void onPayFinish() {
        SwipePanel swipePanel = new SwipePanel(this);

        // dp2px converts 15 dp to pixels for this activity's density, the touch width on each
        // side.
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
        // The activity is finished first, then the panel is closed on the side index i reported by
        // the listener.
        finish();
        swipePanel.close(i);
    }


    /**
     * 创建进度对话框
     *
     * @param activity 活动对象
     * @param message  提示消息
     * @return 对话框对象
     */
    private static AlertDialog.Builder createProgressDialog(Activity activity, String message) {
        // The layout is looked up by two ids, so dialog_progress must contain both the progress
        // bar and the tips text or the calls below fail on null.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.BMDialog);
        View v = View.inflate(activity, R.layout.dialog_progress, null);
        CommonProgressBar progressBar = v.findViewById(R.id.id_cpb_dialog_progress_progress);
        TextView tipsText = v.findViewById(R.id.id_tv_dialog_progress_tips);
        tipsText.setText(message);
        // The bar is started before the dialog is built, so it is already running when the dialog
        // is first shown.
        progressBar.show();
        builder.setView(v);
        return builder;
    }

}
