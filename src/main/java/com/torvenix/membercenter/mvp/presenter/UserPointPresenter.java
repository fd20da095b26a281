/*
 * Loads the total points for the cached user token and hands the content to the view.
 * loadUserPoint sends only the common parameters with that token, subscribing on a new thread and
 * observing on the main thread. handleUserPointResult forwards a status-1 result with non-empty
 * content.
 */
package com.torvenix.membercenter.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.example.membercenter.R;
import com.torvenix.membercenter.bean.UserPointBean;
import com.torvenix.membercenter.mvp.contract.UserPointContract;
import com.torvenix.membercenter.mvp.model.UserPointModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class UserPointPresenter implements UserPointContract.UserPointLoader {

    private Context context;
    private UserPointContract.UserPointView view;
    /**
     * Always a UserPointModel built in the constructor.
     */
    private UserPointContract.UserPointSource source;

    public UserPointPresenter(Context context, UserPointContract.UserPointView view) {
        this.context = context;
        this.view = view;
        this.source = new UserPointModel();
    }

    @Override
    public void loadUserPoint() {
        // No extra keys are added; the request carries only the common parameters and the token.
        Map<String, String> map = CommonParams.get(context);
        final SystemUserCache systemUserCache = SystemUserCache.loadUserCache();
        source.fetchUserPoint(systemUserCache.token, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new DefaultSubscriber<DataObject<UserPointBean>>() {
                    @Override
                    public void onNext(DataObject<UserPointBean> result) {
                        handleUserPointResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures show a toast with the network_err string and never
                        // reach the view, which gets no error callback.
                        if (context != null) {
                            ToastUtils.show(context,context.getString(R.string.network_err));
                        }
                    }
                });
    }

    /**
     * Only status 1 with content that ObjectUtils.isEmpty does not flag reaches showUserPoint. A
     * null result or view, any other status, or empty content ends with no view call.
     */
    public void handleUserPointResult(DataObject<UserPointBean> result) {
        if (result != null && view != null) {
            if (result.getStatus() == 1) {
                if (!ObjectUtils.isEmpty(result.getContent())) {
                    view.showUserPoint(result.getContent());
                }
            }
        }
    }
}
