/*
 * Requests the user ID through UserIdModelImpl with the caller's map, running on the io scheduler
 * and answering on the main thread. The UserIdCallback view gets the BmUserIDInfo content only for
 * a result with status 1 and non-null content. Any other result, and any stream error, reports
 * null.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.mvp.contract.UserIdContract;
import com.torvenix.pellanix.mvp.model.UserIdModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 用户ID相关的接口处理类
 */
public class UserIdPresenter2 implements UserIdContract.UserIdView {

    private Context context;

    /**
     * Used without a null check, so the constructor needs a non-null callback that stays valid
     * until each request ends.
     */
    private UserIdContract.UserIdCallback view;

    private UserIdContract.UserIdApi model;

    public UserIdPresenter2(Context context, UserIdContract.UserIdCallback view) {
        this.context = context;
        this.view = view;
        this.model = new UserIdModelImpl();
    }

    @Override
    public void showUserId(Map<String, Object> map) {
        model.requestUserId(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((DataObject<BmUserIDInfo>) o);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.onUserIdLoaded(null);
                    }

                    public void handleResult(DataObject<BmUserIDInfo> result) {
                        // A missing result, missing content or a status other than 1 gives the
                        // same null as onError, so the view cannot tell a rejected request from a
                        // network failure.
                        if (result == null || result.getContent() == null || result.getStatus() != 1) {
                            view.onUserIdLoaded(null);
                        } else {
                            view.onUserIdLoaded(result.getContent());
                        }
                    }
                });
    }


}
