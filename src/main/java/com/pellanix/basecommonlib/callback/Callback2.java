/*
 * Lets a caller receive one value of type T, such as a chosen index.
 */
package com.pellanix.basecommonlib.callback;

/**
 * 一个结果的回调。
 */
public interface Callback2<T> {
    void onResult(T result);
}
