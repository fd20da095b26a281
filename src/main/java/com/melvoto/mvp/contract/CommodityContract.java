/*
 * Declares a commodity screen contract: the Model fetches a CommodityBean from a caller-supplied
 * URL and parameter map, and View2 receives the unwrapped bean.
 */
package com.melvoto.mvp.contract;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.CommodityBean;

import io.reactivex.Flowable;

import java.util.Map;

public interface CommodityContract {
    interface Model {
        Flowable<AtDataObject<CommodityBean>> requestCommodity(String url, Map<String, Object> params);
    }

    interface View2 {
        void showCommodity(CommodityBean data);
    }

    interface Presenter {
        void submitCommodity(boolean isRefresh, String url);

    }
}
