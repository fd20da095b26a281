/*
 * Base activity that sets a white status bar with dark icons, inflates the subclass layout, binds
 * its views, then calls the subclass's initData and wraps the content in a panel that closes the
 * screen on a full edge swipe. Subclasses supply getLayoutId and initData. One loading dialog is
 * kept in loadingDialog: showDialog creates it when needed, and dismissDialog or onDestroy
 * releases it.
 */
package com.melvoto.mvp.view.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.melvoto.R;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.utils.StatusBarUtils;
import com.blankj.swipepanel.SwipePanel;
import com.noober.background.BackgroundLibrary;

import me.jessyan.autosize.utils.AutoSizeUtils;

public abstract class AtBaseActivity extends AppCompatActivity {
    protected Context context;
    protected Dialog loadingDialog;
    protected Resources resources;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before setContentView, so it is in place before the
        // layout is inflated.
        BackgroundLibrary.inject(this);

        super.onCreate(savedInstanceState);
        //加载状态栏颜色
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, 0);
        //设置状态栏图案黑色
        StatusBarUtils.setStatusBarDarkFont(this, true);
        context = this;
        setContentView(getLayoutId());

        // Binding has to follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        resources = getResources();

        // Runs after binding and after resources is set, so subclasses can use both here.
        initData();

        initSwipePanel();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public abstract int getLayoutId();

    public abstract void initData();



    /**
     * 显示旋转提示
     */
    protected void showDialog(String msg) {
        // The message is used only when the dialog is built; while loadingDialog is non-null,
        // later calls show the same dialog with its first text.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showProgressDialog(this, msg).create();
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Nothing is shown once the activity is finishing, so no dialog window opens on a closing
        // screen.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showDialog build a new dialog with its new
            // message.
            loadingDialog = null;
        }
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * 右滑销毁
     */
    private void initSwipePanel() {
        SwipePanel swipePanel = new SwipePanel(this);
        swipePanel.setLeftEdgeSize(AutoSizeUtils.dp2px(this, 15));
        swipePanel.setLeftDrawable(R.drawable.logo);
        swipePanel.setRightEnabled(true);
        swipePanel.setRightEdgeSize(AutoSizeUtils.dp2px(this, 15));
        swipePanel.setRightDrawable(R.drawable.logo);
        swipePanel.wrapView(findViewById(android.R.id.content));
        // A full swipe from either 15 dp edge finishes the activity and closes the panel in the
        // swiped direction i.
        swipePanel.setOnFullSwipeListener((i) -> {
            finish();
            swipePanel.close(i);
        });
    }
}
