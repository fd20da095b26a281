/*
 * Base fragment that captures the display size, the host activity and its resources, then inflates
 * the subclass layout named by getLayoutId. Fragment lifecycle runs onAttach before onCreate and
 * onCreateView, so activity and resources are already set when the later callbacks use them. A
 * subclass turns on status-bar handling by returning non-null params from
 * getStatusBarLayoutParams.
 */
package com.torvenix.basecommonres.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torvenix.basecommonres.R;

public abstract class BamenFragment extends Fragment {

    protected Activity activity;
    protected Dialog dialog;
    protected View rootView;
    protected View statusBarFix;
    protected LayoutInflater inflater;
    protected Resources resources;
    protected int screenWidth;
    protected int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        // Width and height are pixel sizes of the host window's default display, read before the
        // superclass onCreate.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        super.onCreate(savedInstanceState);

    }

    @Deprecated
    public final View inflateLayout(int resourceId) {
        // Inflating with a null parent means layout_* attributes on the resource's root view are
        // not applied.
        return LayoutInflater.from(getActivity()).inflate(resourceId, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = activity.getResources();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The container argument is not used, so the root is inflated without a parent, as in
        // inflateLayout.
        rootView = inflater.inflate(getLayoutId(), null);
        // Only when a subclass supplies params does the view with id status_bar_fix get the main
        // colour and those params; a layout without that id is left unchanged.
        if (getStatusBarLayoutParams() != null) {
            statusBarFix = rootView.findViewById(R.id.status_bar_fix);
            if (statusBarFix != null) {
                statusBarFix.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_color));//系统栏主题
                statusBarFix.setLayoutParams(getStatusBarLayoutParams());//透明系统栏高度
            }
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public abstract int getLayoutId();

    public boolean isTranslucent() {
        return false;
    }

    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        return null;
    }


}
