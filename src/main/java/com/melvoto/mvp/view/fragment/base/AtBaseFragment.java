/*
 * Gives the trading screens one fragment lifecycle: resources are kept at attach, the layout is
 * inflated and bound when the view is created, and an optional status-bar height fix is applied to
 * a view the layout may contain. Subclasses supply only the layout id and, if needed, the
 * status-bar params. onStart re-sends a true visibility hint, so subclasses that react to
 * setUserVisibleHint see a created view.
 */
package com.melvoto.mvp.view.fragment.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.melvoto.R;

/**
 * Base fragment of the trading module: inflates getLayoutId(), binds its views and keeps the
 * resources for subclasses. A subclass that returns status-bar layout params has them set on its
 * status_bar_fix view.
 */
public abstract class AtBaseFragment extends Fragment {

    protected Resources resources;
    protected View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set at attach, so it is ready before onCreateView and in every later callback; it is
        // still null if read from a constructor.
        resources = context.getResources();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would fail.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding has to follow inflation, since the bound fields are looked up inside rootView.
        ButterKnife.bind(this, rootView);
        ViewGroup.LayoutParams statusBarParams = getStatusBarLayoutParams();
        if (statusBarParams != null) {
            View statusBarFix = rootView.findViewById(R.id.status_bar_fix);
            // A layout without status_bar_fix is skipped without error.
            if (statusBarFix != null) {
                statusBarFix.setLayoutParams(statusBarParams);
            }
        }
        return rootView;
    }

    /**
     * A pager shows its page before the page's view exists, so the visibility it set is handed on
     * again once the view is in place: subclasses load their first page on it.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Only a page that is already visible is signalled again; a hidden page gets no call here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    public abstract int getLayoutId();

    /** null, the default, leaves the status_bar_fix view as the layout gives it. */
    protected ViewGroup.LayoutParams getStatusBarLayoutParams() {
        return null;
    }
}
