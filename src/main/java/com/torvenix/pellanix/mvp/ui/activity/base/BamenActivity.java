/*
 * Every show variant funnels into showDialog, so these methods keep at most one loading dialog per
 * screen. onDestroy dismisses that dialog before releasing the view bindings.
 */
package com.torvenix.pellanix.mvp.ui.activity.base;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellanix.basecommonlib.dialog.DialogHelper;

/**
 * Base screen of the app: sets the layout from getLayoutId, binds the views and calls initViews.
 * It also owns the loading dialog that its screens show while a request runs.
 */
public abstract class BamenActivity extends AppCompatActivity {

    /**
     * Set in onCreate and null until then, so subclass field initialisers cannot use it.
     */
    protected Resources resources;

    /**
     * Null whenever no dialog is up. dismissDialog drops it, so the next show builds a fresh one.
     */
    protected Dialog loadingDialog;

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, which finds the @BindView ids under the window.
        // initViews comes last, so subclasses see bound fields and resources.
        setContentView(getLayoutId());
        resources = getResources();
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * 显示加载对话框
     */
    public void showDialog(String message) {
        // Built once per show cycle, so the first message sticks. showDialog("A") followed by
        // showDialog("B") keeps showing "A" until dismissDialog clears the field.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showProgressDialog(this, message).create();
        }
        // A finishing screen does not show the dialog; it stays created and onDestroy clears it.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void showCancelableDialog(String message) {
        showDialog(message);
    }

    public void showProgressDialog(String message) {
        showDialog(message);
    }

    public void showLoadingDialog(String message) {
        showDialog(message);
    }

    /**
     * 隐藏加载对话框
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void dismissProgressDialog() {
        dismissDialog();
    }

    /**
     * 在容器中放入 fragment: isAdd 为 true 时添加, 否则替换容器中原有的
     */
    public void addOrReplaceFragment(int containerId, Fragment fragment, boolean isAdd) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isAdd) {
            transaction.add(containerId, fragment);
        } else {
            transaction.replace(containerId, fragment);
        }
        // Commits even after the state is saved instead of throwing, but the change can then be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so its window does not outlive the activity. unbinder is null only if onCreate
        // stopped before bind.
        dismissDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
