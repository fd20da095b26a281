/*
 * Groups three empty view, presenter and source interfaces declaring no methods.
 */
package com.torvenix.membercenter.mvp.contract;

/**
 * 占位符 框架结构 契约
 *
 */
public class PlaceholderContract {

    public interface PlaceholderView{

    }

    public interface PlaceholderPresenter{

    }

    public interface PlaceholderSource {

    }
}
