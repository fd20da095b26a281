/*
 * Works as a retryWhen handler: each upstream error maps either to a one-shot timer, whose
 * emission triggers a resubscribe, or to the error itself, which ends the chain.
 */
package com.pellanix.basecommonlib.retry;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 出错后按固定间隔重试：最多 maxRetries 次，每次间隔 delaySeconds 秒；次数用完后把最后的错误交给下游。
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delaySeconds;
    /**
     * Counts every error this instance sees, across all subscriptions that use it.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delaySeconds) {
        this.maxRetries = maxRetries;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(throwable -> {
            // Pre-increment: with maxRetries 3, errors 1 to 3 are retried and the fourth is passed
            // downstream.
            if (++retryCount <= maxRetries) {
                return Observable.timer(delaySeconds, TimeUnit.SECONDS);
            }
            return Observable.error(throwable);
        });
    }
}
