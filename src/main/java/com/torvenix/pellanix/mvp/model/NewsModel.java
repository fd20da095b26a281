/*
 * Loads one page of special news items by passing pageNo to HomeLayoutApiClient.fetchSpecialList;
 * there is no page-size argument, so the page size is not chosen here.
 */
package com.torvenix.pellanix.mvp.model;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.NewsSpecialBean;
import com.torvenix.pellanix.http.homeapi.HomeLayoutApiClient;
import com.torvenix.pellanix.mvp.contract.NewsSpecialContract;

import io.reactivex.Flowable;

import java.util.List;

public class NewsModel implements NewsSpecialContract.Api {
    @Override
    public Flowable<DataObject<List<NewsSpecialBean>>> fetchNewsSpecial(int pageNo) {
        return HomeLayoutApiClient.getInstance().fetchSpecialList(pageNo);
    }
}
