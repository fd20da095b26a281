/*
 * Sends the unclaimed-reward requests through WelfareModule and reports back to an UnclaimedView
 * on the main thread. Every request carries the cached user's token and the common parameters; the
 * single-item actions also add the id. The list load and the four actions each map both a reply
 * and a network error onto one view call, with null standing for failure, so the view needs no
 * separate error callback.
 */
package com.torvenix.welfare.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.welfare.bean.UnclaimedListBean;
import com.torvenix.welfare.http.WelfareModule;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Loads the rewards not yet claimed and claims or removes them, one by id or all at once.
 */
public class UnclaimedPresenter {

    public interface UnclaimedView {
        /** A null list means the request failed. */
        void showUnclaimedList(List<UnclaimedListBean> list);

        /** The reply to a claim or removal; null when the request failed. */
        void showActionResult(DataObject result);
    }

    private final Context context;
    private final UnclaimedView view;

    public UnclaimedPresenter(Context context, UnclaimedView view) {
        this.context = context;
        this.view = view;
    }

    public void loadUnclaimedList() {
        WelfareModule.getInstance().unclaimedList(token(), CommonParams.get(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<List<UnclaimedListBean>>>() {
                    @Override
                    public void onNext(DataObject<List<UnclaimedListBean>> result) {
                        // A reply whose status is not 1 is reported as null, the same as a network
                        // error, so the view cannot tell the two apart.
                        view.showUnclaimedList(result != null && result.getStatus() == 1 ? result.getContent() : null);
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.showUnclaimedList(null);
                    }
                });
    }

    public void receivePoint(int id) {
        // All four actions go through act, so they all report through showActionResult.
        act(WelfareModule.getInstance().unclaimedReceivePoint(token(), withId(id)));
    }

    public void receiveAll() {
        act(WelfareModule.getInstance().receivePointAll(token(), CommonParams.get(context)));
    }

    public void removeRecord(int id) {
        act(WelfareModule.getInstance().removePointRecord(token(), withId(id)));
    }

    public void removeAll() {
        act(WelfareModule.getInstance().removeAllPointRecord(token(), CommonParams.get(context)));
    }

    private Map<String, String> withId(int id) {
        Map<String, String> params = CommonParams.get(context);
        // The id is sent as a decimal string: 42 becomes "42".
        params.put("id", String.valueOf(id));
        return params;
    }

    private static String token() {
        // Read anew on every request, so a token change is picked up by the next call.
        return SystemUserCache.loadUserCache().token;
    }

    private void act(Flowable<DataObject> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject>() {
                    @Override
                    public void onNext(DataObject result) {
                        // The reply is passed on unchecked; the view judges its status.
                        view.showActionResult(result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network error becomes null, as in loadUnclaimedList.
                        view.showActionResult(null);
                    }
                });
    }
}
