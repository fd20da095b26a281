/*
 * Fragment base that defers work until the fragment is actually visible, whether it is paged
 * through setUserVisibleHint or toggled with show and hide. Visibility signals from
 * setUserVisibleHint, onHiddenChanged and onViewCreated all go through dispatchVisibility once a
 * view exists. dispatchVisibility records the state, drops a visible signal while the parent is
 * not visible, runs onLazyLoad on the first visible dispatch, calls onVisibilityChanged, and
 * forwards the state to child BaseLazyFragments that are neither hidden nor lacking the
 * user-visible hint. The view is cached by default, so a recreated view reuses the first one.
 */
package com.torvenix.basecommonres.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.utils.BmLogUtils;

import java.util.List;

/**
 * 支持懒加载的基类
 */
public abstract class BaseLazyFragment extends BamenFragment {

    private static final String TAG = "BaseLazyFragment";
    protected Dialog progressDialog;
    /**
     * True from onCreate until the first visible dispatch that the parent check lets through.
     */
    private boolean firstLoad;
    //  fragment当前的可见状态
    private boolean visibleState;
    // fragment的view是否缓存不重建
    private boolean viewCacheable;
    //  缓存view，用于不重建view
    private View fragmentView;

    /**
     * 切换fragment的显示与隐藏，保存当前fragment的可见状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BmLogUtils.log(TAG, getClass().getSimpleName() + " setUserVisibleHint " + isVisibleToUser);
        //保证view创建完成后才会分发
        if (fragmentView == null) {
            // The hint can arrive before any view exists; onViewCreated later reads
            // getUserVisibleHint, so the signal is not lost.
            return;
        }
        dispatchVisibility(isVisibleToUser);
    }


    /**
     * hide/show Fragment会回调此方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //保证view创建完成后才会分发
        if (fragmentView == null) {
            return;
        }
        BmLogUtils.log(TAG, getClass().getSimpleName() + " onHiddenChanged " + hidden);
        // hidden true is dispatched as visible false.
        dispatchVisibility(!hidden);
    }

    /**
     * 分发自己的显示状态事件
     */

    private void dispatchVisibility(boolean visible) {
        //保存自己的可视状态为visible
        visibleState = visible;
        //父Fragment不可见时不分发
        if (visible && refresh()) {
            //不分发
            return;
        }

        //当用户可见且是第一次加载时执行onLazyLoad并保存当前状态为非第一次加载
        if (firstLoad && visible) {
            // Runs before onVisibilityChanged(true), so on the first visible dispatch the subclass
            // sees the lazy load first.
            onLazyLoad();
            // Cleared only after onLazyLoad returns, so an exception leaves the next visible
            // dispatch to try again.
            firstLoad = false;
        }

        //当用户可见时执行，并分发下去
        if (visible) {
            onVisibilityChanged(true);
            dispatchVisibilityToChildren(true);
        } else {
            onVisibilityChanged(false);
            dispatchVisibilityToChildren(false);
        }
    }

    /**
     * 分发事件给子Fragment
     */
    private void dispatchVisibilityToChildren(boolean visible) {
        //获取子Fragment
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            // Hidden children or children with a false hint are skipped, so a non-current paged
            // child stays invisible when its parent becomes visible.
            for (Fragment fragment : fragments) {
                //只分发给未隐藏且用户可见的子Fragment
                if (fragment instanceof BaseLazyFragment && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                    ((BaseLazyFragment) fragment).dispatchVisibility(visible);
                }
            }
        }
    }

    /**
     * 判断父Fragment是否不可见
     */
    private boolean refresh() {
        // Example: a child under a plain Fragment parent that is hidden gets true and its visible
        // dispatch is dropped; a child with no parent gets false.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof BaseLazyFragment) {
                // For a lazy parent its own recorded visibleState is used instead of the framework
                // flags.
                return !((BaseLazyFragment) parentFragment).getVisibleState();
            } else {
                if (parentFragment.isHidden() || !parentFragment.getUserVisibleHint()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets firstLoad, visibleState, the cached view and caching before any view is created.
        loadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BmLogUtils.log(TAG, getClass().getSimpleName() + " : onCreateView");
        // With caching on, an onCreateView after onDestroyView returns the earlier view instead of
        // inflating; with caching off a new view is inflated each time.
        if (fragmentView == null || !viewCacheable) {
            fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BmLogUtils.log(TAG, getClass().getSimpleName() + " : onViewCreated");
        // Catches the case where a subclass overrides onCreateView without calling this version,
        // so the gate checks still see a view.
        if (fragmentView == null) {
            fragmentView = view;
        }
        // Runs on every onViewCreated, including with a cached view, so subclass setup must
        // tolerate an already initialised view.
        initView(view);

        //未隐藏且用户可见时分发可见状态
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BmLogUtils.log(TAG, getClass().getSimpleName() + " : onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BmLogUtils.log(TAG, getClass().getSimpleName() + " : onDestroy");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    private void loadMore() {
        //第一次加载
        firstLoad = true;
        //可见状态为false
        visibleState = false;
        //fragmentView置空

        fragmentView = null;
        //缓存view
        viewCacheable = true;
    }

    @Override
    public abstract int getLayoutId();

    /**
     * 在onViewCreated中被调用，初始化控件的一些参数，结合view缓存
     */
    protected abstract void initView(View view);

    /**
     * 可见状态发生变化时调用
     */
    protected void onVisibilityChanged(boolean isVisibility) {
    }

    /**
     * Fragment第一次可见时触发
     */
    protected void onLazyLoad() {
    }


    /**
     * 子类可以通过调用此函数阻止view被重建
     */
    protected void setViewCacheable(boolean viewCacheable) {
        // Read in onCreateView, so it affects the next view creation only.
        this.viewCacheable = viewCacheable;
    }


    protected boolean getVisibleState() {
        return visibleState;
    }

    /**
     * 显示对话框
     */
    protected void showLoading(String message) {
        // The dialog is built once with the first message; later calls reuse it with that text
        // until hideLoading3 clears the reference.
        if (progressDialog == null) {
            progressDialog = DialogHelper.showProgressDialog(getContext(), message).create();
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 隐藏对话框
     */
    protected void hideLoading3() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
