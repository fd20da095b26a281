/*
 * Declares the view, loader and source interfaces for point-record lists. The loader takes a
 * transaction flag and a page number. The source returns a Flowable of a DataObject-wrapped list
 * for a token and parameter map. The view gets lists through two show methods, or an error.
 */
package com.torvenix.membercenter.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.membercenter.bean.IntegralDetailListBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * 积分记录 框架结构 契约
 *
 */
public class IntegralDetailContract {

    /**
     * IntegralDetailPresenter may pass null to showMorePointDetails.
     */
    public interface IntegralDetailView{
        /**
         * 加载积分记录
         */
        void showPointDetails(List<IntegralDetailListBean> mIntegralDetail);

        /**
         * 加载更多积分记录
         */
        void showMorePointDetails(List<IntegralDetailListBean> moreIntegralDetail);

        /**
         * 获取积分记录失败
         */
        void onError(int errorCode,String errorMsg);
    }

    public interface IntegralDetailLoader {
        /**
         * 获取积分记录源
         *
         * @param transFlag 类型
         * @param pageNum   页码
         */
        void loadPointDetails(String transFlag,int pageNum);
    }
    public interface IntegralDetailSource {
        /**
         * 获取积分记录源
         */
        Flowable<DataObject<List<IntegralDetailListBean>>> fetchPointDetails(String token, Map<String, String> map);
    }
}
