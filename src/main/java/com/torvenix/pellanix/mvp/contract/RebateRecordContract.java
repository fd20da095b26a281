/*
 * Declares the roles for paging rebate application records and fetching a config entry by type
 * string. Records come through an RxJava Flowable of an unwrapped bean and the config through an
 * Observable. The view receives the config still wrapped in DataObject, but the records as a
 * ContentBean list with an isEmpty flag.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.rebate.RebateApplyRecordBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/** 申请记录 + 配置 */
public interface RebateRecordContract {

    interface View2 {
        void showRebateRecords(boolean isEmpty, List<RebateApplyRecordBean.ContentBean> info);
        void showLoading();
        void hideLoading();
        void refresh();
        void loadMore();
        void onEmpty();
        void showRebateConfig(DataObject<CommonSingleConfig> info);
    }

    interface Presenter {
        void requestRebateRecords(Map<String, Object> param);
        void requestRebateConfig(String type);
    }

    interface Api {
        Flowable<RebateApplyRecordBean> fetchRebateRecords(Map<String, Object> map);
        Observable<DataObject<CommonSingleConfig>> fetchRebateConfig(String type);
    }

}
