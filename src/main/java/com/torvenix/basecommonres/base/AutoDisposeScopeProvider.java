package com.torvenix.basecommonres.base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * <p>统一提供RxJava生命周期管理</p>
 */
public interface AutoDisposeScopeProvider {
    /**
     *  在此统一进行RxJava生命周期的管理
     */
    <T> AutoDisposeConverter<T> scope();
}
