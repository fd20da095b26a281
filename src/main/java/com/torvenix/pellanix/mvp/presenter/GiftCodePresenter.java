/*
 * Pages gift codes for a rebate screen and picks the first-page or load-more view call by the
 * request's pageNum parameter. GiftCodeModel's stream runs on io and reports on the main thread. A
 * reply with status 1 shows the list or the empty state. Any other reply is turned into a
 * Throwable and passed through the same onError that handles stream failures.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.torvenix.pellanix.data.model.rebate.RebateGiftCodeBean;
import com.torvenix.pellanix.mvp.contract.RebateGiftCodeContract;
import com.torvenix.pellanix.mvp.model.GiftCodeModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class GiftCodePresenter implements RebateGiftCodeContract.Presenter {

    private RebateGiftCodeContract.View2 view;
    private RebateGiftCodeContract.Api model;
    private Context context;

    public GiftCodePresenter(Context context, RebateGiftCodeContract.View2 view){
        this.context = context;
        this.view = view;
        model = new GiftCodeModel();
    }

    @Override
    public void requestGiftCodes(Map<String, Object> params) {
        model.fetchGiftCodes(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer(){
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object obj) {

                    // The Observer is raw, so this cast is unchecked and relies on the model
                    // emitting a list DataObject.
                    handleGiftCodes((DataObject<List<RebateGiftCodeBean>>) obj);
                }

                @Override
                public void onError(Throwable e) {
                    if(view!=null){
                        // pageNum is compared as text, so both the Integer 1 and the String "1"
                        // count as the first page. A missing key gives "null" and is treated as a
                        // later page.
                        if(TextUtils.equals(String.valueOf(1),String.valueOf(params.get("pageNum")))){
                            // On the first page the error text goes to showGiftError. Later pages
                            // only get onLoadMoreFail, and the message is dropped.
                            view.showGiftError(e.getMessage());
                        } else {
                            view.onLoadMoreFail();
                        }
                    }
                }

                @Override
                public void onComplete() {

                }

                public void handleGiftCodes(DataObject<List<RebateGiftCodeBean>> giftCodeBeanDataObject){
                    if (giftCodeBeanDataObject!=null && giftCodeBeanDataObject.getStatus()==1){

                    // On the first page an empty or null list shows the empty state. On a later
                    // page it signals the end of loading more.
                    if(TextUtils.equals(String.valueOf(1),String.valueOf(params.get("pageNum")))){
                        if(giftCodeBeanDataObject.getContent()!=null && giftCodeBeanDataObject.getContent()!=null && giftCodeBeanDataObject.getContent().size()>0){
                            if (view!=null){
                                view.showGiftCodes(true,giftCodeBeanDataObject.getContent());
                            }
                        }else {
                            if(view!=null){
                                view.showEmpty();
                            }
                        }
                    }else{
                        if(giftCodeBeanDataObject.getContent()!=null && giftCodeBeanDataObject.getContent()!=null && giftCodeBeanDataObject.getContent().size()>0){
                            if (view!=null){
                                view.showGiftCodes(false,giftCodeBeanDataObject.getContent());
                            }
                        }else {
                            if(view!=null){
                                view.onLoadMoreEnd();

                            }
                        }
                    }
                    } else {
                        // The server's message travels in the Throwable, so onError can show it on
                        // page 1. For example, status 0 with msg "x" on page 1 calls
                        // showGiftError("x"). When ObjectUtils.isEmpty reports the reply empty,
                        // the message is "".
                        String msg = ObjectUtils.isEmpty(giftCodeBeanDataObject) ? "" : giftCodeBeanDataObject.getMsg();
                        onError(new Throwable(msg));
                    }

                }
            });

    }
}
