/*
 * Declares the roles for paging rebate gift codes through an RxJava Observable of DataObject
 * around a list. The view gets the list with an isEmpty flag and has separate callbacks for an
 * error message, an empty state, and the load-more failure or end.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface RebateGiftCodeContract {
    interface View2 {
        void showGiftCodes(boolean isEmpty, List<RebateGiftCodeBean> info);
        void showGiftError(String info);
        void showLoading();
        void showEmpty();
        void onLoadMoreFail();
        void onLoadMoreEnd();
    }

    interface Presenter {
        void requestGiftCodes(Map<String, Object> param);
    }

    interface Api {
        Observable<DataObject<List<RebateGiftCodeBean>>> fetchGiftCodes(Map<String, Object> map);
    }
}
