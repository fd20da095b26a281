/*
 * Declares the roles for listing gift bags and their collection records, with paging and
 * empty-state callbacks on the view. Both Api methods take a string-to-object map and return an
 * RxJava Flowable of DataObject<CollectionRecordsInfo>, while the view receives a list of
 * UserGiftBagInfo plus an isEmpty flag.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.CollectionRecordsInfo;
import com.torvenix.pellanix.data.appdetails.UserGiftBagInfo;
import com.torvenix.basecommonres.base.AutoDisposeScopeProvider;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/** 游戏礼包 + 领取记录 */
public interface GiftBagContract {

    /**
     * Any View2 implementation must also implement AutoDisposeScopeProvider.
     */
    interface View2 extends AutoDisposeScopeProvider {
        void showEmpty();
        void showGiftBags(boolean isEmpty, List<UserGiftBagInfo> info);
        void showPage(int gift, int activation);
        void showToast(String message);
        void hideEmpty();
        void onRetry();
        void refresh();
        void loadMore();
    }

    interface Presenter {
        void requestCollection(Map<String, Object> param);
        void requestGiftRecords(Map<String, Object> param);
    }

    interface Api {
        Flowable<DataObject<CollectionRecordsInfo>> fetchCollectionRecords(Map<String, Object> map);
        Flowable<DataObject<CollectionRecordsInfo>> fetchGiftRecords(Map<String, Object> map);
    }

}
