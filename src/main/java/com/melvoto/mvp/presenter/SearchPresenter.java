/*
 * Fetches the search list from SearchRepository on an IO thread and hands it, unchanged, to the
 * view on the Android main thread, or hands null when the stream errors.
 */
package com.melvoto.mvp.presenter;

import com.melvoto.mvp.bean.AtSearchEntity;
import com.melvoto.mvp.contract.SearchContract;
import com.melvoto.mvp.model.SearchRepository;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchPresenter extends BaseRxPresenter implements SearchContract.Presenter {
    private SearchContract.View2 view;
    private SearchContract.Model model;
    StringBuilder searchBuffer;

    public  SearchPresenter( SearchContract.View2 view) {
        this.view = view;
        this.model = new SearchRepository();
        searchBuffer = new StringBuilder();
        searchBuffer.append("");
    }

    @Override
    public void loadSearchList() {
        model.requestSearchList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The reply is a bare list with no status wrapper, so there is no status
                        // check and no handleErrorCode call. Whatever list arrives, even null or
                        // empty, is shown.
                        handleSearchResponse((List<AtSearchEntity>) o);
                    }

                    public void handleSearchResponse(List<AtSearchEntity> dataObjects) {
                        if (view != null) {
                            view.showSearchList(dataObjects);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base DefaultSubscriber error handling runs first, then the view
                        // receives null to mark the failure.
                        super.onError(e);
                        if (view != null) {
                            view.showSearchList(null);
                        }
                    }
                });
    }


}
