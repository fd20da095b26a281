/*
 * Base subscriber for both Flowable and Observable streams: it asks for every item, ignores items
 * and completion, and logs errors.
 */
package com.pellanix.basecommonlib.utils;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 默认订阅者：请求全部数据，出错时记录日志。子类只覆盖关心的回调。
 */
public class DefaultSubscriber<T> implements FlowableSubscriber<T>, Observer<T> {

    @Override
    public void onSubscribe(Subscription s) {
        // An unbounded request turns off backpressure; a subclass that overrides this must call
        // request itself or it receives nothing.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable t) {
        BmLogUtils.logError("DefaultSubscriber", t);
    }

    @Override
    public void onComplete() {
    }
}
