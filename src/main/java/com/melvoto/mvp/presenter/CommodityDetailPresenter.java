/*
 * Loads one commodity's details for a view. submitCommodity picks a request path from the audit
 * flag and asks CommodityRepository for it on an IO thread, then handles the reply on the Android
 * main thread. A successful reply that carries goods details goes to the view. Other replies and
 * stream errors switch the LoadService page to an error or timeout screen. release drops the view,
 * model and context, so no request may be started after it.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.CommodityBean;
import com.melvoto.mvp.contract.CommodityContract;
import com.melvoto.mvp.model.CommodityRepository;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CommodityDetailPresenter extends BaseRxPresenter implements CommodityContract.Presenter {
    private CommodityContract.Model model;
    private CommodityContract.View2 view;
    /**
     * Drives the page-level state screens. It is optional, since every use checks it for null, and
     * release leaves it set.
     */
    private LoadService loadService;
    private Context context;

    public CommodityDetailPresenter(Context context, CommodityContract.View2 view, LoadService loadService) {
        this.view = view;
        this.context = context;
        this.loadService = loadService;
        this.model = new CommodityRepository();
    }

    @Override
    public void submitCommodity(boolean isAudit, String id) {
        // CommonParams.getObjectMap() is used only to supply the map that receives the request
        // parameters; the "id" key is added on top of whatever it returns.
        Map<String, Object> params = CommonParams.getObjectMap();
        params.put("id", id);
        // For example, isAudit true with id "42" requests path "clinch" with id "42" in the map,
        // while false requests "login" with the same map.
        String path = null;
        if (!isAudit) {
            path = "login";
        } else {
            path = "clinch";
        }
        model.requestCommodity(path, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCommodityResponse((AtDataObject<CommodityBean>) o);
                    }

                    public void handleCommodityResponse(AtDataObject<CommodityBean> dataObject) {
                        // The reply is examined only when it is null or handleErrorCode returns
                        // false for its status and message. A null reply then fails the inner
                        // check and changes nothing on screen.
                        if (dataObject == null ||
                                !handleErrorCode(dataObject.getStatus(), dataObject.getMsg())) {
                            if ( dataObject != null && view != null) {
                                // Status 1 is the only value treated as success. Even then the
                                // content and its goods details must both be present, otherwise
                                // the error screen is shown instead of an empty detail.
                                if (dataObject.getStatus() == 1) {
                                    if (dataObject.getContent() != null && dataObject.getContent().getGoodsDetails() !=null) {
                                        view.showCommodity(dataObject.getContent());
                                    } else {
                                        if (loadService != null) loadService.showCallback(ErrorCallback.class);
                                    }
                                } else {
                                    ToastUtils.showToast(context, dataObject.getMsg());
                                    if (loadService != null) loadService.showCallback(ErrorCallback.class);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ( loadService != null) {
                            // No network maps to the timeout screen, and any other failure maps to
                            // the generic error screen.
                            if (!BmNetWorkUtils.isNetworkAvailable()) {
                                loadService.showCallback(TimeoutCallback.class);
                            } else {
                                loadService.showCallback(ErrorCallback.class);
                            }
                        }
                    }
                });
    }

    /**
     * After this call view is null, so late replies reach no view. Model is also null, so
     * submitCommodity must not be called again.
     */
    public void release() {
        view = null;
        model = null;
        context = null;
    }
}
