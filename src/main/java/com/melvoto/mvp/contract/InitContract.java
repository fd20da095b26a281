/*
 * Declares the home screen contract: the Model fetches init parameters, a home list from a given
 * URL and parameter map, and a common config, while View2 shows the list, its refresh state and
 * messages, and the Presenter refreshes, initialises and submits orders.
 */
package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.InitParametersBean;
import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.DataObject;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface InitContract {
    interface Model {
        // 初始化参数
        Flowable<AtDataObject<InitParametersBean>> requestInitParameters();

        // 首页列表
        Flowable<AtDataObject<List<AtHomeBean>>> requestHomeList(String url, Map<String, Object> params);

        //查询配置
        Observable<DataObject<CommonSingleConfig>> requestCommonConfig();
    }

    interface View2 {
        void showState(boolean refresh, int size);

        void showHomeList(List<AtHomeBean> dataBeans);// 首页列表

        void showMessage(String message);
    }

    interface Presenter {
        void refresh();

        void init();// 初始化

        /**
         * 提交申请
         * @param appId
         * @param qqTicket
         * @param count
         * @param price
         * @param title
         */
        void submitOrder(String appId, int count, long price, String title, String qqTicket);
    }
}
