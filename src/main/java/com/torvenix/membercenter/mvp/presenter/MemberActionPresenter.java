/*
 * Asks the model for a misc result with the cached user token and the common request parameters,
 * and notifies the view only when the response status is 1. The RxJava request is subscribed on a
 * new thread and observed on the Android main thread, so the view callback and any toast run on
 * the UI thread. On a network error a toast is shown if a context is set.
 */
package com.torvenix.membercenter.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.example.membercenter.R;
import com.torvenix.membercenter.mvp.contract.MiscContract;
import com.torvenix.membercenter.mvp.model.MiscModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MemberActionPresenter implements MiscContract.MiscLoader {
    private Context context;
    private MiscContract.MiscCallback view;
    private MiscContract.MiscSource model;

    public MemberActionPresenter(Context context, MiscContract.MiscCallback view) {
        this.context = context;
        this.view = view;
        model = new MiscModel();
    }

    @Override
    public void loadMisc() {
        Map<String, String> maps = CommonParams.get(context);
        SystemUserCache system = SystemUserCache.loadUserCache();
        // The token is read from the user cache on each call, so a later login is picked up by the
        // next call; loadUserCache must return an object, since its token is read without a check.
        model.fetchMisc(system.token, maps).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer().subscribe(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((DataObject) o);
            }

            public void handleResult(DataObject dataObject) {
                // A null payload, or a response that arrives after the view is gone, is dropped
                // with no callback.
                if (dataObject == null || view == null) {
                    return;
                }
                if (dataObject.getStatus() == 1) {
                    // Only success is signalled: no content is passed, and a status other than 1
                    // reaches the view not at all.
                    view.onMiscLoaded();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (context != null) {
                    ToastUtils.show(context, context.getString(R.string.network_err));
                }
            }
        });
    }
}
