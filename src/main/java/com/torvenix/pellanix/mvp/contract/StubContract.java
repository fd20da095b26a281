/*
 * Declares View2, Presenter and Api with no methods, the same empty shape as EmptyContract.
 */
package com.torvenix.pellanix.mvp.contract;

/** Stub Contract，占位用 */
public interface StubContract {

    interface View2 { }

    interface Presenter { }

    interface Api { }

}
