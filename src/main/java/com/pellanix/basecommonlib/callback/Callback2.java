package com.pellanix.basecommonlib.callback;

public interface Callback2<T> {
}
