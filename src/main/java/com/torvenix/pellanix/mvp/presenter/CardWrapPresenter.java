/*
 * Requests card-wrap data through a Retrofit Call and always answers the view with a CardWrapBean,
 * never null. On success the server's bean gets requestStatus true; any other outcome builds new
 * CardWrapBean(false). In every case the caller's status string is copied onto the bean, so the
 * view gets back the status it asked with.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.cashflow.CardWrapBean;
import com.torvenix.pellanix.mvp.contract.CardWrapContract;
import com.torvenix.pellanix.mvp.model.CardWrapModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardWrapPresenter extends BaseRxPresenter implements CardWrapContract.CardWrapView {

    private CardWrapContract.CardWrapCallback view;
    private CardWrapContract.CardWrapApi model;

    public CardWrapPresenter(CardWrapContract.CardWrapCallback view) {
        this.view = view;
        this.model = new CardWrapModel();
    }

    /**
     * enqueue runs the call asynchronously, and the callback methods below report its outcome.
     */
    @Override
    public void showCardWrap(Map<String, String> params, final String status) {
        model.requestCardWrap(params)
                .enqueue(new Callback<DataObject<CardWrapBean>>() {
                    @Override
                    public void onResponse(Call<DataObject<CardWrapBean>> call, Response<DataObject<CardWrapBean>> response) {
                        CardWrapBean cardWrapBean;
                        // A response with a status other than 1, a null body or null content
                        // reports false, as a network failure does.
                        if (response.body() != null && response.body().getStatus() == 1
                                && response.body().getContent() != null) {
                            cardWrapBean = response.body().getContent();
                            // The server bean is changed in place: requestStatus true and the
                            // caller's status are set before the view receives it.
                            cardWrapBean.setRequestStatus(true);
                            cardWrapBean.setStatus(status);
                            if (view != null) {
                                view.onCardWrapLoaded(cardWrapBean);
                            }
                        } else {
                            cardWrapBean = new CardWrapBean(false);
                            cardWrapBean.setStatus(status);
                            if (view != null) {
                                view.onCardWrapLoaded(cardWrapBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataObject<CardWrapBean>> call, Throwable t) {
                        // A transport failure gets the same fallback bean as a bad reply, so the
                        // view cannot tell the two apart.
                        CardWrapBean cardWrapBean = new CardWrapBean(false);
                        cardWrapBean.setStatus(status);
                        if (view != null) {
                            view.onCardWrapLoaded(cardWrapBean);
                        }
                    }
                });
    }

}
