/*
 * Declares View2, Presenter and Api with no methods, so implementing them imposes no obligations.
 */
package com.torvenix.pellanix.mvp.contract;

/**
 * 无业务方法的占位 Contract
 */
public interface EmptyContract {
    interface View2 {
    }

    interface Presenter {
    }

    interface Api {
    }
}
