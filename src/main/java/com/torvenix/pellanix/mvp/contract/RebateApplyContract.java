/*
 * Declares the roles for loading rebate application entries through an RxJava Flowable of
 * RebateApplyBean. The view shows that bean's nested ContentBean list and also has loading and
 * empty-state callbacks.
 */
package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.rebate.RebateApplyBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface RebateApplyContract {
    interface View2 {
        void showRebateContents(List<RebateApplyBean.ContentBean> contents);
        void showLoading();
        void hideLoading();
        void onEmpty();
    }

    interface Presenter {
        void requestRebateApply(Map<String, Object> param);
    }

    interface Api {
        Flowable<RebateApplyBean> fetchRebateApply(Map<String, Object> map);
    }
}
