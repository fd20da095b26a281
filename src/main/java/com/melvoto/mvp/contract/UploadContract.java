/*
 * Declares the upload order contract: the Model fetches init parameters, trumpets and server
 * names, submits applications, and reads, cancels and checks orders. View2 shows each result, and
 * the Presenter drives these calls and maps a code to a LoadService page state.
 * Presenter.cancelOrder takes a String order id, while Model.requestCancelOrder takes a parameter
 * map.
 */
package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.ApplyBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.InitParametersBean;
import com.melvoto.mvp.bean.ServiceNameBean;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.bean.TrumpetEntity;
import com.melvoto.mvp.bean.UploadInfo;
import com.kingja.loadsir.core.LoadService;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface UploadContract {
    interface Model {
        Flowable<AtDataObject<InitParametersBean>> requestInitParameters();

        Flowable<AtDataObject<ApplyBean>> requestApply(Map<String, Object> params);// 提交申请

        Flowable<AtDataObject<UploadInfo>> requestUploadInfo(String orderId);//获取订单详情

        /**
         * Takes an int order id, while requestUploadInfo and requestOrderStatus take a String id.
         */
        Flowable<AtDataObject<TransactionDetailsBean>> requestTransactionDetails(int orderId);//获取订单详情

        Flowable<AtDataObject> requestCancelOrder(Map<String, Object> params);//取消订单

        /**
         * Only the response wrapper comes back for the order status.
         */
        Flowable<AtDataObject> requestOrderStatus(String orderId);

        Flowable<AtDataObject<List<TrumpetEntity>>> requestTrumpetList(Map<String, Object> params);//获取游戏列表

        Flowable<AtDataObject<ServiceNameBean>> requestServiceName(Map<String, Object> params);//获取区服名字
    }

    interface View2 {
        void showLoading2();

        /**
         * Receives an untyped AtDataObject, the same shape that requestCancelOrder and
         * requestOrderStatus return.
         */
        void showData(AtDataObject data);

        void showUploadInfo(UploadInfo dataBean);

        void showInitParameters(InitParametersBean dataBean);

        void showTrumpetList(List<TrumpetEntity> list);//显示游戏列表

        void showServiceName(ServiceNameBean data);//显示区服名字

        void showMessage(String message);

        /**
         * Takes the TransactionDetailsBean type that requestTransactionDetails returns, though the
         * Presenter declares no call for it.
         */
        void showTransactionDetails(TransactionDetailsBean dataBean);
    }

    interface Presenter {
        void start();

        void submitApply(Map<String, Object> params);// 提交申请

        void loadUploadInfo(String orderId);//加载订单详情

        /**
         * Receives the LoadService as an argument, so each call passes the page state holder to
         * change along with the code.
         */
        void showStatusView(String code, LoadService mLoadService);//根据code判断页面状态

        void retry();//重试

        void loadTrumpetList(Map<String, Object> params);//获取游戏列表

        void cancelOrder(String orderId);//取消订单

        void loadServiceName(Map<String, Object> params);//获取区服名字
    }
}
