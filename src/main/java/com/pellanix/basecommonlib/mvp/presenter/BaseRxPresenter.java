/*
 * Shared base for presenters. It keeps subscriptions in one CompositeDisposable, turns the
 * not-logged-in status into a login event on the EventBus, and rate-limits repeated actions by
 * timestamp. Subclasses add their requests to disposables, call handleErrorCode before dispatching
 * a response, and clear the container on teardown.
 */
package com.pellanix.basecommonlib.mvp.presenter;

import com.pellanix.basecommonlib.entity.CommontEvent;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter 基类：统一处理服务端的通用错误码。
 */
public class BaseRxPresenter {

    /** 未登录或登录已失效 */
    public static final int STATUS_NOT_LOGIN = 40100;

    /** 两次请求之间的最短间隔(毫秒), 见 throttleClick */
    private static final long THROTTLE_MS = 1000;

    /**
     * clearDisposables clears this container instead of disposing it, so it can keep accepting new
     * requests afterwards.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts at 0, so the first call to throttleClick is never too soon.
     */
    private long lastClickTime;

    /**
     * 处理通用错误码。登录失效时发出登录事件。
     *
     * @return true 表示该状态已处理，调用方不再分发结果
     */
    protected boolean handleErrorCode(int status, String msg) {
        if (status == STATUS_NOT_LOGIN) {
            // Posts on the default bus and passes msg along, so listeners can show the server's
            // text.
            EventBus.getDefault().post(new CommontEvent(CommontEvent.LOGON_LOGIN, msg));
            return true;
        }
        // Every other status, including success, is left for the caller to handle.
        return false;
    }

    /** 取消保存在 disposables 中的请求 */
    protected void clearDisposables() {
        disposables.clear();
    }

    /**
     * 记下这次请求的时间
     *
     * @return true 表示距上次不足 THROTTLE_MS
     */
    protected boolean throttleClick() {
        long now = System.currentTimeMillis();
        // Example: calls at 10000 and 10600 ms give 600 < 1000, so the second call is too soon.
        boolean tooSoon = now - lastClickTime < THROTTLE_MS;
        // The timestamp is updated even when a call is too soon, so rapid repeats keep pushing the
        // window forward: calls at T, T+800 and T+1600 ms reject all but the first.
        lastClickTime = now;
        return tooSoon;
    }
}
