/*
 * The generic type P lets each view declare exactly which presenter setPresenter takes, while the
 * scope comes from AutoDisposeScopeProvider.
 */
package com.torvenix.pellanix.upload;

import com.torvenix.basecommonres.base.AutoDisposeScopeProvider;

/**
 * 由 Presenter 驱动的界面: 接收自己的 Presenter, 并提供请求的生命周期范围(scope)
 */
public interface ScopedPresenter<P> extends AutoDisposeScopeProvider {

    void setPresenter(P presenter);
}
