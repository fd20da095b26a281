/*
 * Static helpers that switch a LoadSir LoadService to one of the shared status pages and adjust
 * that page's views. Every public method returns at once on a null LoadService. The empty page
 * gets its text and image through setCallBack first, and is shown afterwards. The error and
 * no-network pages are shown first, and then their image and retry views are set visible or gone.
 * Several public names are plain aliases that delegate to showEmpty or showLoadState.
 */
package com.torvenix.basecommonres.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.torvenix.basecommonres.R;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.NoLoginCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;

/**
 * 在 LoadService 上显示空、出错、无网络与未登录的状态页。
 */
public final class EmptyStateHelper {

    /** showLoadState 的状态：数据为空、加载失败、没有网络 */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_NO_NETWORK = 2;

    /**
     * Only static methods, so no instance is ever made.
     */
    private EmptyStateHelper() {
    }

    /** 空页面，显示 text 与图片 imageRes（0 为默认图片） */
    public static void showEmpty(LoadService loadService, String text, int imageRes) {
        if (loadService == null) {
            return;
        }
        // The text and image are written through setCallBack before showCallback, so the page
        // already holds them when it appears; a null text leaves the TextView blank.
        loadService.setCallBack(EmptyCallback.class, (context, view) -> {
            ((TextView) view.findViewById(R.id.id_tv_defaultPage_empty)).setText(text);
            ((ImageView) view.findViewById(R.id.id_iv_defaultPage_empty))
                    .setImageResource(imageRes != 0 ? imageRes : R.drawable.default_page_app_list_empty);
        });
        loadService.showCallback(EmptyCallback.class);
    }

    /**
     * Alias of showEmpty(loadService, text, imageRes), with the same null handling.
     */
    public static void showEmptyState(LoadService loadService, String text, int imageRes) {
        showEmpty(loadService, text, imageRes);
    }

    /**
     * Alias of showEmpty(loadService, text, imageRes), with the same null handling.
     */
    public static void showEmptyView(LoadService loadService, String text, int imageRes) {
        showEmpty(loadService, text, imageRes);
    }

    /** 按页面类型显示空页面的提示文字 */
    public static void showEmpty(LoadService loadService, int type) {
        if (loadService == null) {
            return;
        }
        // The context is taken from the LoadService's own layout, so callers need not pass one;
        // the default image is always used here.
        Context context = loadService.getLoadLayout().getContext();
        showEmpty(loadService, context.getString(emptyText(type)), 0);
    }

    /**
     * Alias of showEmpty(loadService, type).
     */
    public static void showEmptyState(LoadService loadService, int type) {
        showEmpty(loadService, type);
    }

    /**
     * Alias of showEmpty(loadService, type).
     */
    public static void showEmptyCallback(LoadService loadService, int type) {
        showEmpty(loadService, type);
    }

    /**
     * Maps a page type to its empty text: 6, 7, 10 and 11 have their own strings, and any other
     * value, negatives included, gives empty_data; e.g. type 7 gives empty_game, type 3 gives
     * empty_data.
     */
    private static int emptyText(int type) {
        switch (type) {
            case 6:
                return R.string.empty_trumpet;
            case 7:
                return R.string.empty_game;
            case 10:
                return R.string.empty_sell_game;
            case 11:
                return R.string.empty_record;
            default:
                return R.string.empty_data;
        }
    }

    /**
     * 按 state 显示空、加载失败或没有网络的页面；showImage 与 showRetry 决定图片和重试按钮是否显示。
     */
    public static void showLoadState(Context context, LoadService loadService, int state, boolean showImage, boolean showRetry) {
        if (loadService == null) {
            return;
        }
        if (state == STATE_EMPTY) {
            // The empty state always uses the generic empty_data text and the default image, then
            // showImage keeps or hides that image; showRetry is ignored because the empty page
            // gets no retry toggle.
            showEmpty(loadService, context.getString(R.string.empty_data), 0);
            setVisible(loadService, EmptyCallback.class, R.id.id_iv_defaultPage_empty, showImage);
            return;
        }
        // Any state other than STATE_EMPTY and STATE_NO_NETWORK, including unknown values, falls
        // through to the error page and its own image and retry ids.
        Class<? extends Callback> callback = state == STATE_NO_NETWORK ? TimeoutCallback.class : ErrorCallback.class;
        int retryId = state == STATE_NO_NETWORK
                ? R.id.id_tv_defaultPage_noConnectNetwork_reTry : R.id.id_tv_defaultPage_loadFailure_reTry;
        int imageId = state == STATE_NO_NETWORK
                ? R.id.id_iv_defaultPage_noConnectNetwork : R.id.id_iv_defaultPage_loadFailure;
        // The page is shown first, and only then are the two visibility changes applied to its
        // views.
        loadService.showCallback(callback);
        setVisible(loadService, callback, imageId, showImage);
        setVisible(loadService, callback, retryId, showRetry);
    }

    /**
     * Alias of showLoadState; context, state and the two flags are passed through unchanged.
     */
    public static void showStatus(Context context, LoadService loadService, int state, boolean showImage, boolean showRetry) {
        showLoadState(context, loadService, state, showImage, showRetry);
    }

    /** 需要登录的页面 */
    public static void showLoginRequired(LoadService loadService) {
        if (loadService != null) {
            loadService.showCallback(NoLoginCallback.class);
        }
    }

    /**
     * Sets one view of a callback's page VISIBLE or GONE; if that layout has no view with the id,
     * nothing changes and nothing is thrown.
     */
    private static void setVisible(LoadService loadService, Class<? extends Callback> callback, int viewId, boolean visible) {
        loadService.setCallBack(callback, (context, view) -> {
            View target = view.findViewById(viewId);
            if (target != null) {
                target.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
