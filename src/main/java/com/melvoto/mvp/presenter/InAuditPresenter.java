/*
 * Loads the in-audit list through an AuditRepository on the io scheduler and hands it to the view
 * on the main thread. handleErrorCode may consume a response first, and then no view call is made.
 * A list is shown only for status 1 with non-null content. Every other outcome, transport errors
 * included, shows null.
 */
package com.melvoto.mvp.presenter;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.InAuditBean;
import com.melvoto.mvp.contract.InAuditListContract;
import com.melvoto.mvp.model.AuditRepository;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class InAuditPresenter extends BaseRxPresenter implements InAuditListContract.Presenter {

    private InAuditListContract.Model model;
    private InAuditListContract.View2 view;

    public InAuditPresenter(InAuditListContract.View2 view) {
        this.view = view;
        this.model = new AuditRepository();
    }

    @Override
    public void loadInAuditList(Map<String, Object> params) {
        // params are forwarded to the model unchanged.
        model.requestInAuditList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<List<InAuditBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showInAuditList(null);
                        }
                    }

                    @Override
                    public void onNext(AtDataObject<List<InAuditBean>> listAtDataObject) {
                        // When handleErrorCode returns true the view gets no callback at all, not
                        // even null.
                        if (listAtDataObject != null && handleErrorCode(listAtDataObject.getStatus(), listAtDataObject.getMsg())) return;
                        // Status 1 with null content counts as a failure and shows null.
                        if (listAtDataObject != null && listAtDataObject.getContent() != null && listAtDataObject.getStatus() == 1) {
                            if (view != null) {
                                view.showInAuditList(listAtDataObject.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.showInAuditList(null);
                            }
                        }
                    }
                });
    }
}
