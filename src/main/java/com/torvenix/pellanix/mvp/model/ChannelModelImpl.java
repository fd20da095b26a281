/*
 * Gathers the channel contract's data from two clients. The page switch comes from BamenApiClient,
 * while the channel list, card details and BamenPeas data come from BamenCashFlowClient. The
 * results mix Flowables and Retrofit Calls, so callers subscribe to some and execute or enqueue
 * the others.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.ChannelBean;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.http.BamenApiClient;
import com.torvenix.pellanix.http.BamenCashFlowClient;
import com.torvenix.pellanix.mvp.contract.ChannelContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ChannelModelImpl implements ChannelContract.ChannelApi {


    @Override
    public Flowable<DataObject<PageSwitchBean>> requestPageSwitch() {
        return BamenApiClient.getInstance().getMyMine();
    }

    /**
     * The channel and card requests both take string-valued option maps and return Calls.
     */
    @Override
    public Call<DataObject<List<ChannelBean>>> requestChannels(Map<String, String> options) {
        return BamenCashFlowClient.getInstance().getChannelSwitch(options);
    }

    @Override
    public Call<DataObject<BmCardBean>> requestCardInfo(Map<String, String> options) {
        return BamenCashFlowClient.getInstance().getBmCardDetails(options);
    }

    /**
     * Takes no arguments, like requestPageSwitch, but is served by the cash-flow client rather
     * than BamenApiClient.
     */
    @Override
    public Flowable<DataObject<BamenPeas>> requestBamenPeas() {
        return BamenCashFlowClient.getInstance().getUserExtend();
    }
}
