/*
 * Loads one page of the app list through the model's reactive request and passes the outcome to
 * the view callback. The constructor stores the callback, registers this presenter with it and
 * creates the model. showAppList runs the request on the io scheduler and delivers it on the main
 * thread. It then picks a callback from the response status, whether pageNum is "1", and whether
 * the page holds entries. Rejected responses and stream errors share one error path, which again
 * splits on first page versus later page.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.Preconditions;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.contract.AppListContract2;
import com.torvenix.pellanix.mvp.model.AppListModelImpl;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 应用列表Presenter
 */
public class AppListPresenter2 implements AppListContract2.AppListView {
    private AppListContract2.AppListCallback view;
    private AppListContract2.AppListApi model;


    /**
     * checkNotNull rejects a null callback before setPresenter is called on it.
     */
    public AppListPresenter2(AppListContract2.AppListCallback view) {
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
        this.model = Preconditions.checkNotNull(new AppListModelImpl());
    }

    /**
     * paramsMap must carry pageNum, which is compared as text. Integer 1 and String "1" both count
     * as the first page; a missing key becomes "null" and is treated as a later page.
     */
    @Override
    public void showAppList(Map<String, Object> paramsMap) {
        // scope ties the subscription to the view's lifecycle.
        model.requestAppList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.scope())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleAppList((DataObject<List<AppInfoEntity>>) o);
                    }

                    // Trace: pageNum 2 with status 1 and empty content gives onAppListFinish,
                    // while pageNum 1 with the same result gives onAppListStart. Non-empty content
                    // goes to onAppListLoaded, with true only for page 1.
                    public void handleAppList(DataObject<List<AppInfoEntity>> result) {
                        if (result != null && result.getStatus() == 1 && view != null) {
                            if (TextUtils.equals("1", String.valueOf(paramsMap.get("pageNum")))) {
                                if (result.getContent() != null && result.getContent().size() > 0) {
                                    view.onAppListLoaded(true, result.getContent());
                                } else {
                                    view.onAppListStart();
                                }
                            } else {
                                if (result.getContent() != null && result.getContent().size() > 0) {
                                    view.onAppListLoaded(false, result.getContent());
                                } else {
                                    view.onAppListFinish();
                                }
                            }
                        } else {
                            // A non-success status is wrapped in a Throwable and handed to
                            // onError, so server rejections reach the view the same way as stream
                            // errors. The message is fixed text when ObjectUtils.isEmpty reports
                            // the result as empty, otherwise it is the server's msg.
                            onError(new Throwable(ObjectUtils.isEmpty(result) ? "response state != 1" : result.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (TextUtils.equals("1", String.valueOf(paramsMap.get("pageNum")))) {
                            view.onAppListError(t.getMessage());
                        } else {
                            // For later pages the error message is dropped and the choice rests
                            // only on current connectivity.
                            if (!BmNetWorkUtils.isNetworkAvailable()) {
                                view.onAppListRefresh();
                            } else {
                                view.onAppListEmpty();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
