/*
 * Declares the three roles of an account valuation screen: a Model that returns RxJava Flowable
 * requests keyed by a parameter map, a View2 that receives the results, and a Presenter that
 * starts with a Context and loads the trumpet list and the valuation.
 */
package com.melvoto.mvp.contract;

import android.content.Context;

import com.melvoto.mvp.bean.AccountValueBean;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.TrumpetEntity;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface AccountValueContract {
    interface Model {
        Flowable<AtDataObject<List<TrumpetEntity>>> requestTrumpetList(Map<String, Object> params);//获取游戏列表

        Flowable<AtDataObject<AccountValueBean>> requestAccountValue(Map<String, Object> params);//获取估值

        Flowable<AtDataObject> requestAccountDetail(Map<String, Object> params);//交易详情
    }

    interface View2 {
        void showTrumpetList(List<TrumpetEntity> data);//显示游戏列表

        /**
         * Receives the whole AtDataObject wrapper, unlike showTrumpetList, which gets the
         * unwrapped list.
         */
        void showAccountValue(AtDataObject<AccountValueBean> data);//显示估值

        void showLoading2();
    }

    interface Presenter {
        void start(Context context, Map<String, Object> params);

        void loadTrumpetList(Map<String, Object> params);//获取游戏列表

        void loadAccountValue(Map<String, Object> params);//获取估值
    }
}
