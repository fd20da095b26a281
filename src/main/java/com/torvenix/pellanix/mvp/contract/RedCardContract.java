/*
 * Declares the roles for fetching red card data and its paged use records. Both Api methods are
 * Retrofit Calls over a string-to-string map that yield DataObject, use records arrive as a
 * ModelPageInfo page, and errors reach the view as an int code with a message.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.RedCardBean;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;

import java.util.Map;

import retrofit2.Call;

/**
 * 红券卡列表 + 使用记录
 */
public interface RedCardContract {

    interface View2 {
        void showRedCard(RedCardBean info);
        void showCardError(int code, String errorMsg);
        void showUseRecords(ModelPageInfo<UseRecordsBean> info);
    }

    interface Presenter {
        void requestRedCards(Map<String, String> param);
        void requestUseRecords(Map<String, String> param);
    }

    interface Api {
        Call<DataObject<RedCardBean>> fetchRedCards(Map<String, String> map);
        Call<DataObject<ModelPageInfo<UseRecordsBean>>> fetchUseRecords(Map<String, String> map);
    }

}
