/*
 * Serves the gift screens. Each request passes a parameter map to GiftModel, receives one Object
 * emission, casts it to the expected DataObject type, and turns it into a single view callback.
 * Failure handling differs between methods. Gift codes always reach the view as an AppGiftCdk
 * object carrying a status and message. Gift details report failures through showError.
 * Recharge-gift details go through handleErrorCode and can show the server message. Game gifts and
 * recharge lists use null to mean failure.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.torvenix.pellanix.data.appdetails.GameGiftEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.model.appinfo.AppGiftCdk;
import com.torvenix.pellanix.mvp.contract.GiftContract;
import com.torvenix.pellanix.mvp.model.GiftModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class GiftPresenter extends BaseRxPresenter implements GiftContract.Presenter {

    /**
     * Can be null; each callback checks it before use.
     */
    private GiftContract.View2 view;
    private GiftContract.Model model;
    private Context context;


    public GiftPresenter(Context context, GiftContract.View2 view) {

        this.view = view;
        this.context = context;
        model = new GiftModel();
    }


    /**
     * Never hands the view null. A stream error or a null DataObject gives a freshly built
     * AppGiftCdk whose status is not set here, while any parsed reply is normalised to status 1 or
     * 0.
     */
    @Override
    public void requestGiftCdk(Map<String, Object> data) {

        model.loadGiftCdk(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        DataObject<AppGiftCdk> dataObject = (DataObject<AppGiftCdk>) obj;
                        handleGiftCdk(dataObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showGiftCdk(new AppGiftCdk());
                        }
                    }

                    private void handleGiftCdk(DataObject<AppGiftCdk> dataObject) {
                        // With no view there is nothing to report, so the result is simply
                        // dropped.
                        if (view == null)
                            return;

                        if (dataObject == null) {
                            view.showGiftCdk(new AppGiftCdk());
                        } else {
                            // On status 1 a null content is replaced by an empty AppGiftCdk, so
                            // the view always gets an object carrying status 1.
                            if (dataObject.getStatus() == 1) {
                                AppGiftCdk appGiftCdk = dataObject.getContent();
                                if (appGiftCdk == null) {
                                    appGiftCdk = new AppGiftCdk();
                                }
                                appGiftCdk.setStatus(1);
                                view.showGiftCdk(appGiftCdk);
                            } else {
                                AppGiftCdk appGiftCdk = dataObject.getContent();
                                if (appGiftCdk == null) {
                                    appGiftCdk = new AppGiftCdk();
                                }
                                // Every status other than 1 is flattened to 0 and the server
                                // message copied in. For example, status 3 with msg "x" reaches
                                // the view as status 0 with msg "x", plus whatever content came
                                // with it.
                                appGiftCdk.setStatus(0);
                                appGiftCdk.setMsg(dataObject.getMsg());
                                view.showGiftCdk(appGiftCdk);
                            }
                        }
                    }
                });
    }

    /**
     * Passes content only for status 1 with content present; anything else, including a stream
     * error, calls showGameGift(null). Only the last observeOn governs downstream delivery, so
     * onNext runs on the main thread.
     */
    @Override
    public void requestGameGift(Map<String, Object> data) {
        model.loadGameGift(data)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        DataObject<GameGiftEntity> dataObject = (DataObject<GameGiftEntity>) obj;
                        handleGameGift(dataObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showGameGift(null);
                        }
                    }

                    private void handleGameGift(DataObject<GameGiftEntity> dataObject) {
                        if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showGameGift(dataObject.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.showGameGift(null);
                            }
                        }
                    }

                });
    }

    /**
     * Failures go to showError rather than to a null detail. A stream error reports code -1. A
     * non-null DataObject lacking status 1 or content reports its own status and msg; for example,
     * status 1 with null content becomes showError(1, msg). A null DataObject produces no callback
     * at all.
     */
    @Override
    public void requestGiftDetails(Map<String, Object> data) {
        model.loadGiftDetails(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        DataObject<GiftDetailsBean> dataObject = (DataObject<GiftDetailsBean>) obj;
                        handleGiftDetails(dataObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError(-1,"");
                        }
                    }

                    private void handleGiftDetails(DataObject<GiftDetailsBean> dataObject) {
                        if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showGiftDetails(dataObject.getContent());
                            }
                        } else {
                            if (dataObject != null) {
                                if (view != null) {
                                    view.showError(dataObject.getStatus(), dataObject.getMsg());
                                }
                            }
                        }
                    }

                });
    }

    /**
     * A null argument to showRechargeGifts stands for every failure. A status 1 reply with an
     * empty list still reaches the view as that list, because only null content is rejected.
     */
    @Override
    public void requestRechargeGifts(Map<String, Object> map) {
        model.loadRechargeGifts(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        DataObject<List<RechargeGiftListBean>> dataObject = (DataObject<List<RechargeGiftListBean>>) obj;
                        handleRechargeGifts(dataObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showRechargeGifts(null);
                        }
                    }

                    private void handleRechargeGifts(DataObject<List<RechargeGiftListBean>> dataObject) {
                        if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showRechargeGifts(dataObject.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.showRechargeGifts(null);
                            }

                        }
                    }

                });
    }

    /**
     * Has three outcomes. If handleErrorCode takes the status, the view gets null details. If
     * ObjectUtils.isEmpty reports the DataObject as non-empty, status 1 passes its content (which
     * may itself be null) and any other status only shows the server message through showMessage.
     * Otherwise the view gets null.
     */
    @Override
    public void requestRechargeGiftDetails(Map<String, Object> map) {
        model.loadRechargeGiftDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        DataObject<RechargeGiftDetailsEntity> dataObject = (DataObject<RechargeGiftDetailsEntity>) obj;
                        handleRechargeGiftDetails(dataObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showRechargeGiftDetails(null);
                        }
                    }

                    private void handleRechargeGiftDetails(DataObject<RechargeGiftDetailsEntity> dataObject) {
                        // This runs before the status branch, so a code handled here never reaches
                        // showMessage.
                        if (dataObject != null && handleErrorCode(dataObject.getStatus(),dataObject.getMsg())){
                            if (view != null) {
                                view.showRechargeGiftDetails(null);
                            }
                            return;
                        }
                        if (!ObjectUtils.isEmpty(dataObject)) {
                            if (dataObject.getStatus() == 1) {
                                if (view != null) {
                                    view.showRechargeGiftDetails(dataObject.getContent());
                                }
                            } else {
                                if (view != null) {
                                    view.showMessage(dataObject.getMsg());
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showRechargeGiftDetails(null);
                            }

                        }
                    }
                });
    }

}
