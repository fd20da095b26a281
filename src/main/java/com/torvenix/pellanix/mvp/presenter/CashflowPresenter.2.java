package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.ChannelBean;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.mvp.contract.ChannelContract;
import com.torvenix.pellanix.mvp.model.ChannelModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashflowPresenter extends BaseRxPresenter implements ChannelContract.ChannelView {

    private ChannelContract.ChannelCallback view;
    private ChannelContract.ChannelApi model;

    public CashflowPresenter(ChannelContract.ChannelCallback view) {
        this.view = view;
        // The model is always a new ChannelModelImpl.
        this.model = new ChannelModelImpl();
    }

    @Override
    public void showPageSwitch() {
        model.requestPageSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<PageSwitchBean>>() {
                    @Override
                    public void onNext(DataObject<PageSwitchBean> result) {
                        handlePageSwitch(result);
                    }

                    private void handlePageSwitch(DataObject<PageSwitchBean> result) {
                        // Only a non-null result is checked for an error code.
                        if (result != null) {
                            if (handleErrorCode(result.getStatus(), result.getMsg())) return;
                        }
                        // This line runs even when result is null, so a null emission throws here
                        // instead of being ignored.
                        if (result.getContent() != null && result.getStatus() == 1) {
                            // A failed status gives no callback at all, unlike the other requests,
                            // which report null.
                            if (view != null) {
                                view.onPageSwitchLoaded(result.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    @Override
    public void showChannels(Map<String, String> params) {
        // Retrofit enqueue is used instead of Rx, so this call is not tied to the Rx subscriptions
        // of the presenter.
        model.requestChannels(params)
                .enqueue(new Callback<DataObject<List<ChannelBean>>>() {
                    @Override
                    public void onResponse(Call<DataObject<List<ChannelBean>>> call,
                                           Response<DataObject<List<ChannelBean>>> response) {
                        // A null body, which covers non-2xx responses, is reported with the same
                        // message as onFailure.
                        if (response.body() == null) {
                            if (view != null) {
                                view.onChannelMessage("网络请求失败");
                            }
                            return;
                        }

                        // A status of 1 passes the content on even if it is null, so the list
                        // given to the view can be null.
                        if (response.body().getStatus() == 1) {
                            List<ChannelBean> channels = response.body().getContent();
                            if (view != null) {
                                view.onChannelsLoaded(channels);
                            }
                        } else {
                            if (view != null) {
                                // The server message is passed on as it is and may be null.
                                view.onChannelMessage(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataObject<List<ChannelBean>>> call, Throwable t) {
                        if (view != null) {
                            view.onChannelMessage("网络请求失败");
                        }
                    }
                });
    }

    @Override
    public void showCardInfo(Map<String, String> params) {
        model.requestCardInfo(params)
                .enqueue(new Callback<DataObject<BmCardBean>>() {
                    @Override
                    public void onResponse(Call<DataObject<BmCardBean>> call, Response<DataObject<BmCardBean>> response) {
                        // Content is not null-checked; a status of 1 with no content makes
                        // setRequestSuccess throw.
                        if (response.body() != null && response.body().getStatus() == 1) {
                            BmCardBean cardBean = response.body().getContent();
                            cardBean.setRequestSuccess(true);

                            if (view != null) {
                                view.onCardInfoLoaded(cardBean);
                            }
                        } else {
                            if (view != null) {
                                // Failure is signalled with a bean built as BmCardBean(false)
                                // instead of null, so the view always receives an object.
                                view.onCardInfoLoaded(new BmCardBean(false));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataObject<BmCardBean>> call, Throwable t) {
                        if (view != null) {
                            view.onCardInfoLoaded(new BmCardBean(false));
                        }
                    }
                });
    }

    @Override
    public void showBamenPeas() {
        model.requestBamenPeas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<BamenPeas>>() {
                    @Override
                    public void onNext(DataObject<BamenPeas> t) {
                        handleBamenPeas(t);
                    }

                    private void handleBamenPeas(DataObject<BamenPeas> t) {
                        // Any failure is reported to the view as a null BamenPeas.
                        if (t == null || t.getContent() == null || t.getStatus() != 1) {
                            if (view != null) {
                                view.onBamenPeasLoaded((BamenPeas) null);
                            }
                            return;
                        }

                        if (view != null) {
                            view.onBamenPeasLoaded(t.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onBamenPeasLoaded((BamenPeas) null);
                        }
                    }
                });
    }

}
