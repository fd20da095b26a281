/*
 * Loads app lists for a view through a model built in the constructor, running each model request
 * on an IO thread and delivering results on the Android main thread. The three request methods
 * share one shape: call the model, subscribe, unpack the DataObject, then hand the view either the
 * content or a null list. Unlike the other presenters here, it extends no base class and only
 * implements the contract.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.contract.AppListContract3;
import com.torvenix.pellanix.mvp.model.AppListModel2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class AppListPresenter3 implements AppListContract3.Presenter {
    /**
     * May be null, so every callback checks it before calling the view.
     */
    private AppListContract3.View2 view;
    private AppListContract3.Model model;

    public AppListPresenter3(AppListContract3.View2 view) {
        this.view = view;
        // The model is fixed to AppListModel2, so a different model cannot be supplied without
        // changing this line.
        this.model = new AppListModel2();
    }

    @Override
    public void requestAppList(Map<String, Object> map) {
        // subscribeOn moves the model's work to the IO scheduler, and observeOn brings onNext and
        // onError back to the main thread, where the view can be touched.
        model.loadAppList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        // Unchecked cast: the stream from loadAppList must emit a DataObject
                        // holding an AppInfoEntity list.
                        onListResult((DataObject<List<AppInfoEntity>>) result);
                    }

                    public void onListResult(DataObject<List<AppInfoEntity>> body) {
                        // Success needs a non-null body, non-null content and status 1; for
                        // example, status 0 with a full list still ends in showAppList(null).
                        if (body != null && body.getContent() != null
                                && body.getStatus() == 1) {
                            List<AppInfoEntity> appInfo = body.getContent();
                            if (view != null) {
                                view.showAppList(appInfo);
                            }

                        } else {
                            //加载失败
                            if (view != null) {
                                // The cast selects the list overload of showAppList; null is what
                                // the view receives for any failed load.
                                view.showAppList((List<AppInfoEntity>) null);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //加载失败
                        if (view != null) {
                            view.showAppList((List<AppInfoEntity>) null);
                        }

                    }
                });
    }

    @Override
    public void requestAppPage(Map<String, Object> map) {
        // Same flow as requestAppList but against loadAppPage; both report through showAppList, so
        // the callback alone does not tell the view whether it got a page or a full list.
        model.loadAppPage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        onPageResult((DataObject<List<AppInfoEntity>>) result);
                    }

                    public void onPageResult(DataObject<List<AppInfoEntity>> body) {
                        if (body != null && body.getContent() != null
                                && body.getStatus() == 1) {
                            List<AppInfoEntity> appInfo = body.getContent();
                            if (view != null) {
                                view.showAppList(appInfo);
                            }
                        } else {
                            //加载失败
                            if (view != null) {
                                view.showAppList((List<AppInfoEntity>) null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //加载失败
                        if (view != null) {
                            view.showAppList((List<AppInfoEntity>) null);
                        }
                    }
                });
    }

    @Override
    public void requestAppExtra(Map<String, Object> map) {
        model.loadAppExtra(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        // The raw DataObject is passed on without a status check, so the view must
                        // read the status and content itself.
                        onExtraResult((DataObject) result);
                    }

                    public void onExtraResult(DataObject body) {
                        if (view != null){
                            view.showResult(body);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors get only DefaultSubscriber's own handling; the view receives no
                        // call.
                        super.onError(e);
                    }
                });
    }
}
