/*
 * Declares the channel contract with four requests. Two are argument-free Flowables (the info in
 * the first comment and the page switch), and two are Retrofit Calls taking String maps (channels
 * and card info). The View mirrors each request. The Callback has one method per result plus a
 * plain message hook.
 */
package com.torvenix.pellanix.mvp.contract;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.ChannelBean;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface ChannelContract {

    interface ChannelApi {
        //获取八门豆信息
        Flowable<DataObject<BamenPeas>> requestBamenPeas();

        //获取渠道
        Call<DataObject<List<ChannelBean>>> requestChannels(Map<String, String> type);

        //获取页面开关信息
        Flowable<DataObject<PageSwitchBean>> requestPageSwitch();

        //获取卡信息
        Call<DataObject<BmCardBean>> requestCardInfo(Map<String, String> card);
    }

    interface ChannelView {
        //获取八门豆信息
        void showBamenPeas();

        //获取渠道
        void showChannels(Map<String, String> type);

        //获取页面开关信息
        void showPageSwitch();

        //获取卡信息
        void showCardInfo(Map<String, String> card);
    }

    interface ChannelCallback {
        //获取八门豆信息
        void onBamenPeasLoaded(BamenPeas bamenPeas);

        //获取卡信息
        void onCardInfoLoaded(BmCardBean card);

        //获取渠道
        void onChannelsLoaded(List<ChannelBean> channels);

        //获取页面开关信息
        void onPageSwitchLoaded(PageSwitchBean pageSwitchBean);

        /**
         * This is the only method in this callback that carries a String instead of a loaded
         * model.
         */
        void onChannelMessage(String message);
    }

}
