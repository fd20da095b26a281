/*
 * Base fragment that records the screen size, keeps the host activity and its resources, and
 * inflates the layout a subclass names through getLayoutId. It then binds the subclass's annotated
 * view fields to that layout with ButterKnife. Android calls onAttach before onCreate, so activity
 * and resources are already set when onCreate and onCreateView run. A subclass may return layout
 * params from getStatusBarLayoutParams to resize a status_bar_fix view. It may also use one shared
 * loading dialog and override a back-press hook.
 */
package com.torvenix.pellanix.mvp.ui.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.download.AppListInfo;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.Subscribe;

public abstract class BamenFragment extends Fragment {
    /**
     * Display size in pixels, set only in onCreate from the host window's default display.
     */
    protected int screenWidth;
    protected int screenHeight;

    protected View rootView;

    protected Resources resources;

    protected Activity activity;

    /**
     * Built lazily by showLoadingDialog and then reused; set back to null when dismissed, so the
     * next show builds a new one.
     */
    protected Dialog loadingDialog;

    protected LayoutInflater inflater;

    protected View statusBarFixView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity useActivity = getActivity();
        // getActivity is non-null here because onAttach has already run for this fragment.
        useActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = activity.getResources();
    }


    /**
     * Hook for subclasses: a non-null result makes onCreateView apply these params to the view
     * with id status_bar_fix, so the layout must then contain that id.
     */
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;

        int layoutId = getLayoutId();

        this.rootView = inflater.inflate(layoutId, null);
        // Fills the subclass's BindView fields from the new root, so they can be used from
        // onViewCreated onward.
        ButterKnife.bind(this,rootView);

        if (getStatusBarLayoutParams() != null) {
            statusBarFixView = rootView.findViewById(R.id.status_bar_fix);
            statusBarFixView.setLayoutParams(getStatusBarLayoutParams());
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract int getLayoutId();

    @Deprecated
    public final View inflateView(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        return inflater.inflate(layoutId, null);
    }

    protected void showLoadingDialog(String message){
        // The message is only used when the dialog is first built; later calls reuse the existing
        // dialog with its first text.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showProgressDialog(activity, message).create();
        }
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Nothing is dismissed while the activity is finishing or missing, and in that case the
        // dialog reference is kept.
        if (loadingDialog != null && activity != null && !activity.isFinishing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Subscribe
    public void test(AppListInfo appListInfo){}

    /**
     * Returns true when the fragment consumed the back press; the base consumes nothing.
     */
    public boolean handleBackPressed() {
        return false;
    }

}
