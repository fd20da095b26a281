/*
 * Drives the home search screen through SearchModelImpl. Search tabs and fuzzy matches are fetched
 * with Retrofit enqueue. Hot words come from an RxJava stream that runs on the io scheduler and is
 * observed on the main thread. Each method takes a parameter map built by the caller and reports
 * to the SearchCallback in view. Tab and fuzzy replies go through handleErrorCode from
 * BaseRxPresenter first, while hot words instead require status 1. On failure the view gets either
 * a BmHomeTabListData built with false or a null list.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.model.DataSet;
import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.BmHomeTabListData;
import com.torvenix.pellanix.mvp.contract.SearchContract;
import com.torvenix.pellanix.mvp.model.SearchModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页搜索自动匹配Presenter类
 */
public class HomeSearchPresenter extends BaseRxPresenter implements SearchContract.SearchView {
    /**
     * Set in the constructor and checked for null before every callback.
     */
    private SearchContract.SearchCallback view;
    private SearchContract.SearchApi model;

    public HomeSearchPresenter(SearchContract.SearchCallback view) {
        this.view = view;
        this.model = new SearchModelImpl();
    }

    @Override
    public void showSearchTabs(Map<String, Object> signMap) {
        // throttleClick() from the base presenter runs before the tab request is queued. It is
        // called only in this method.
        throttleClick();
        model.requestSearchTabs(signMap).enqueue(new Callback<BmHomeTabListData>() {
            @Override
            public void onResponse(Call<BmHomeTabListData> call, Response<BmHomeTabListData> response) {
                // When handleErrorCode returns true, the callback ends and the view receives
                // nothing at all for this request.
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) {
                    return;
                }

                // Non-null content is the only success check; the status is not compared to 1. The
                // body itself is marked with setReqResult(true) and passed to the view.
                if (response.body() != null && response.body().getContent() != null) {
                    BmHomeTabListData data = response.body();
                    data.setReqResult(true);

                    if (view != null) {
                        view.onSearchTabsLoaded(data);
                    }
                } else {
                    if (view != null) {
                        // A new BmHomeTabListData(false) stands for failure, so on this path the
                        // view gets an object rather than null.
                        view.onSearchTabsLoaded(new BmHomeTabListData(false));
                    }
                }
            }

            @Override
            public void onFailure(Call<BmHomeTabListData> call, Throwable t) {
                if (view != null) {
                    view.onSearchTabsLoaded(new BmHomeTabListData(false));
                }
            }
        });
    }

    @Override
    public void showFuzzySearch(Map<String, Object> signMap) {
        // Follows the same order as the tab request: handleErrorCode first, then non-null content
        // means success. The list goes to the view, and null is sent on any other outcome.
        model.requestFuzzySearch(signMap).enqueue(new Callback<DataSet<FuzzySearchInfo>>() {
            @Override
            public void onResponse(Call<DataSet<FuzzySearchInfo>> call, Response<DataSet<FuzzySearchInfo>> response) {
                if (response.body() != null && handleErrorCode(response.body().getStatus(), response.body().getMsg())) {
                    return;
                }

                if (response.body() != null && response.body().getContent() != null) {
                    List<FuzzySearchInfo> contents = response.body().getContent();

                    if (view != null) {
                        view.onFuzzySearchLoaded(contents);
                    }
                } else {
                    if (view != null) {
                        view.onFuzzySearchLoaded(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataSet<FuzzySearchInfo>> call, Throwable t) {
                if (view != null) {
                    view.onFuzzySearchLoaded(null);
                }
            }
        });
    }

    @Override
    public void showHotWords(Map<String, Object> signMap) {
        // Hot words never pass through handleErrorCode. They succeed only with a non-null wrapper,
        // non-null content and status 1.
        model.requestHotWords(signMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        // The untyped object from DefaultSubscriber is cast to the wrapper holding
                        // the hot-word list.
                        handleHotWords((DataObject<List<HotWordsInfo>>) object);
                    }

                    public void handleHotWords(DataObject<List<HotWordsInfo>> dataObject) {
                        if (dataObject != null && dataObject.getContent() != null && dataObject.getStatus() == 1) {
                            if (view != null) {
                                view.onHotWordsLoaded(dataObject.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.onHotWordsLoaded(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.onHotWordsLoaded(null);
                        }
                    }
                });
    }

}
