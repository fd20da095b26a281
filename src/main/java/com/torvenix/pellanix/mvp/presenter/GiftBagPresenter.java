/*
 * Loads two kinds of gift-bag lists, collection records and gift records, from CollectionModel as
 * RxJava streams. The view's own scope() ends each subscription. Both methods branch on whether
 * the map's pageNum is 1. The first page either fills the list or calls loadMore, and later pages
 * append or call refresh. A non-1 status is turned into a Throwable and sent through onError, so
 * server errors and transport errors follow the same first-page and later-page rules.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.torvenix.pellanix.data.appdetails.CollectionRecordsInfo;
import com.torvenix.pellanix.mvp.contract.GiftBagContract;
import com.torvenix.pellanix.mvp.model.CollectionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class GiftBagPresenter implements GiftBagContract.Presenter {

    /**
     * Must be non-null: scope() and every callback dereference it without a check.
     */
    private GiftBagContract.View2 view;
    private GiftBagContract.Api model;

    public GiftBagPresenter(GiftBagContract.View2 view) {
        this.view = view;
        this.model = new CollectionModel();
    }

    @Override
    public void requestCollection(final Map<String, Object> map) {
        // The request runs on the IO scheduler and results arrive on the main thread; view.scope()
        // decides when the subscription is disposed.
        model.fetchCollectionRecords(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.scope())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        handleGiftBags((DataObject<CollectionRecordsInfo>) object);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf makes an Integer 1 and the string "1" both count as the
                        // first page. A missing pageNum becomes "null" and is treated as a later
                        // page. The map is read when the response arrives, so changes a caller
                        // makes to it after the call are seen here.
                        if (TextUtils.equals("1", String.valueOf(map.get("pageNum")))){

                            // On the first page the message is shown as a toast: either the
                            // transport error's message or, from handleGiftBags, the server msg or
                            // "response state != 1".
                            view.showToast(e.getMessage());
                        }else {

                            // On later pages the current network state, not the error itself,
                            // chooses between hideEmpty and onRetry.
                            if (!BmNetWorkUtils.isNetworkAvailable()){
                                view.hideEmpty();
                            }else {
                                view.onRetry();
                            }
                        }
                    }

                    public void handleGiftBags(DataObject<CollectionRecordsInfo> response) {
                        if (response!=null&&response.getStatus()==1){
                            if (TextUtils.equals("1",String.valueOf(map.get("pageNum")))){

                                if (response.getContent() != null && response.getContent().getUserGiftBags() != null && response.getContent().getUserGiftBags().size() > 0) {

                                    // Totals are pushed before the list, and only on the first
                                    // page and only when it has items. The true flag passed next
                                    // marks a first page; later pages pass false.
                                    view.showPage( response.getContent().getTotal(), response.getContent().getNoCdkTotal());

                                    view.showGiftBags(true, response.getContent().getUserGiftBags());
                                }else {

                                    // A successful first page with a null or empty list calls
                                    // loadMore instead of showing anything.
                                    view.loadMore();
                                }
                            }else {

                                if (response.getContent()!=null&&response.getContent().getUserGiftBags()!=null&&response.getContent().getUserGiftBags().size()>0){
                                    view.showGiftBags(false,response.getContent().getUserGiftBags());
                                }else {

                                    // A successful later page with no items calls refresh.
                                    view.refresh();
                                }

                            }

                        }else {
                            // Sending a non-1 status through onError gives it the same
                            // page-dependent handling as a network failure.
                            onError(new Throwable(ObjectUtils.isEmpty(response)?"response state != 1":response.getMsg()));
                        }
                    }

                });
    }

    @Override
    public void requestGiftRecords(final Map<String, Object> map) {
        // Same flow as requestCollection, but the data comes from fetchGiftRecords and showPage is
        // never called.
        model.fetchGiftRecords(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.scope())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        handleGiftBags((DataObject<CollectionRecordsInfo>) object);

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (TextUtils.equals("1", String.valueOf(map.get("pageNum")))){

                            view.showToast(e.getMessage());
                        }else {

                            if (!BmNetWorkUtils.isNetworkAvailable()){
                                view.hideEmpty();
                            }else {
                                view.onRetry();
                            }
                        }
                    }

                    public void handleGiftBags(DataObject<CollectionRecordsInfo> response) {
                        if (response!=null&&response.getStatus()==1){

                            if (TextUtils.equals("1",String.valueOf(map.get("pageNum")))){

                                if (response.getContent()!=null&&response.getContent().getUserGiftBags()!=null&&response.getContent().getUserGiftBags().size()>0){

                                    view.showGiftBags(true,response.getContent().getUserGiftBags());
                                }else {

                                    view.loadMore();
                                }
                            }else {

                                if (response.getContent()!=null&&response.getContent().getUserGiftBags()!=null&&response.getContent().getUserGiftBags().size()>0){

                                    view.showGiftBags(false,response.getContent().getUserGiftBags());
                                }else {

                                    view.refresh();
                                }
                            }
                        }else {
                            onError(new Throwable(ObjectUtils.isEmpty(response)?"response state != 1":response.getMsg()));
                        }
                    }

                });
    }
}
