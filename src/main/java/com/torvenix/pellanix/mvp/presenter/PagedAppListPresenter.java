/*
 * Loads paged app lists into a BaseQuickAdapter through HomeModelImpl, with four list methods over
 * three model queries. Each list request works out a page number from how many items the adapter
 * already holds and stores it in the shared pageNum field. It asks for ten items per page and
 * hands the answer to a PageObserver. That observer reads pageNum on arrival to choose between
 * first-page handling on the LoadService and load-more handling on the adapter. Network work runs
 * on the io scheduler with RetryWithDelay, results land on the main thread, and doFinally calls
 * view.scope(). clearHomeSearch drops every reference, after which late results are ignored and
 * the presenter cannot be reused.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.retry.RetryWithDelay;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvenix.basecommonres.utils.EmptyStateHelper;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.homepage.HomeSearchLabel;
import com.torvenix.pellanix.mvp.contract.HomeSearchContract;
import com.torvenix.pellanix.mvp.model.HomeModelImpl;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.kingja.loadsir.core.LoadService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class PagedAppListPresenter extends BaseRxPresenter implements HomeSearchContract.HomeSearchView{

    /**
     * Gives the item count used for page numbers and receives new data, appended data and
     * end-of-list calls; it is nulled by clearHomeSearch.
     */
    private BaseQuickAdapter adapter;

    private HomeSearchContract.HomeSearchApi model;

    private HomeSearchContract.HomeSearchCallback view;

    private Context context;

    /**
     * Shows the success, empty, error and timeout states for first-page outcomes; once it is null,
     * PageObserver ignores results.
     */
    private LoadService loadService;

    /**
     * Read when a result or error arrives, not when the request is made.
     */
    private boolean retryOnEmpty;

    /**
     * Shared by all list requests and by every PageObserver. Each request overwrites it before
     * sending, and observers read its current value when results arrive, so they see the page
     * number of the latest request.
     */
    private int pageNum = 1;

    public PagedAppListPresenter(BaseQuickAdapter adapter, Context context, LoadService loadService,
                                 HomeSearchContract.HomeSearchCallback callback) {
        this.adapter = adapter;
        this.model = new HomeModelImpl();
        this.loadService = loadService;
        this.context = context;
        this.view = callback;
    }
    /**
     * 为 true 时，空数据与错误状态通过状态页辅助类显示
     */
    public void setRetryOnEmpty(boolean retry) {
        this.retryOnEmpty = retry;
    }

    @SuppressLint("CheckResult")
    @Override
    public void showHomeSearchResult(String filter, String dataId, boolean more) {

        // Starts from RequestParamsUtils' common parameters for this context. filter is added only
        // when non-empty, while dataId is always put.
        Map<String, Object> params = RequestParamsUtils.getPublicParams(context);
        if (ObjectUtils.isNotEmpty(adapter) && !more) {
            // With more false, the page follows from the items already loaded at ten per page: 25
            // items give 25/10+1 = 3, 20 items also give 3, and an empty adapter gives 1. With
            // more true, or no adapter, the request restarts at page 1.
            pageNum = adapter.getData().size() / 10 + 1;
        } else {
            pageNum = 1;
        }
        if (!TextUtils.isEmpty(filter)) {
            params.put("filter", filter);
        }
        params.put("dataId",dataId);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        // The first subscribeOn puts the network call on io; the later main-thread subscribeOn
        // only moves the subscription step, so the empty doOnSubscribe hook runs there. retryWhen
        // with RetryWithDelay(3, 2) decides whether to resubscribe after an error before
        // PageObserver gets onError.
        model.requestHomeSearchApps(params)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))
                .doOnSubscribe(PagedAppListPresenter::onFirstSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> endRequest())
                .subscribe(new PageObserver());
    }

    /**
     * Called by doFinally after completion, error or disposal; view is null after clearHomeSearch.
     */
    private void endRequest() throws Exception {
        if (view != null) {
            view.scope();
        }
    }

    /**
     * Uses the same paging as showHomeSearchResult, and always sends both package size bounds as
     * well.
     */
    @Override
    public void showHomeSearchPage(String filter, String dataId, boolean more, long packageSizeStart, long packageSizeEnd) {
        Map<String, Object> params = RequestParamsUtils.getPublicParams(context);
        if (ObjectUtils.isNotEmpty(adapter) && !more) {
            pageNum = adapter.getData().size() / 10 + 1;
        } else {
            pageNum = 1;
        }
        if (!TextUtils.isEmpty(filter)) {
            params.put("filter", filter);
        }
        params.put("dataId", dataId);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("packageSizeStart", packageSizeStart);
        params.put("packageSizeEnd", packageSizeEnd);
        model.requestHomeSearchApps(params)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))
                .doOnSubscribe(PagedAppListPresenter::onSizeSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> endSizeRequest())
                .subscribe(new PageObserver());
    }

    /**
     * Ends size-range requests exactly as endRequest does.
     */
    private void endSizeRequest() throws Exception {
        if (view != null) {
            view.scope();
        }
    }

    @Override
    public void showHomeSearchStatus(String keyword, boolean more){
        Map<String, Object> params = RequestParamsUtils.getPublicParams(context);
        if (ObjectUtils.isNotEmpty(adapter) && !more) {
            pageNum = adapter.getData().size() / 10 + 1;
        } else {
            pageNum = 1;
        }
        // keyword is put without the empty check that filter gets, and the query goes to
        // requestHomeSearchHot.
        params.put("keyword", keyword);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        model.requestHomeSearchHot(params)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))
                .doOnSubscribe(PagedAppListPresenter::onKeywordSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> endKeywordRequest())
                .subscribe(new PageObserver());
    }

    private void endKeywordRequest() throws Exception {
        if (view != null) {
            view.scope();
        }
    }

    @Override
    public void updateHomeSearchStatus(String date, boolean more){
        Map<String, Object> params = RequestParamsUtils.getPublicParams(context);
        if (ObjectUtils.isNotEmpty(adapter) && !more) {
            pageNum = adapter.getData().size() / 10 + 1;
        } else {
            pageNum = 1;
        }
        // date is sent as given to requestHomeSearchRecent, with the same page computation.
        params.put("date", date);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        model.requestHomeSearchRecent(params)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))
                .doOnSubscribe(PagedAppListPresenter::onDateSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> endDateRequest())
                .subscribe(new PageObserver());
    }

    private void endDateRequest() throws Exception {
        if (view != null) {
            view.scope();
        }
    }

    @Override
    public void showHomeSearchHint(String key) {
        Map<String, Object> params = RequestParamsUtils.getPublicParams(context);
        params.put("name", key);
        // Label hints carry no page number and no doFinally, so scope() is not called for them.
        model.requestHomeSearchLabels(params)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleLabels((DataObject) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!ObjectUtils.isEmpty(view)) {
                            view.onHomeSearchLabelsLoaded(null);
                        }
                    }

                    public void handleLabels(DataObject<List<HomeSearchLabel>> result) {
                        // Null is reported for a missing result, empty content or a status other
                        // than 1, and from onError once retries stop.
                        if (ObjectUtils.isEmpty(result) || ObjectUtils.isEmpty(result.getContent())
                                || result.getStatus() != 1) {
                            if (!ObjectUtils.isEmpty(view)) {
                                view.onHomeSearchLabelsLoaded(null);
                            }
                        } else {
                            if (!ObjectUtils.isEmpty(view)) {
                                view.onHomeSearchLabelsLoaded(result.getContent());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void clearHomeSearch() {
        // Emptying and dropping the adapter, together with nulling loadService, makes any late
        // PageObserver callback return early.
        if (ObjectUtils.isNotEmpty(adapter)) {
            adapter.getData().clear();
            adapter = null;
        }
        view = null;
        // The model is dropped as well, so the show methods must not be called after this; a new
        // presenter is needed.
        model = null;
        context = null;
        loadService = null;
        pageNum = 1;
        clearDisposables();
    }

    /**
     * One result handler shared by all four list requests. It keeps no state of its own and reads
     * the presenter's adapter, loadService, context, retryOnEmpty and pageNum at call time.
     */
    private class PageObserver implements Observer {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Object o) {
            handleResult((DataObject<List<AppInfoEntity>>) o);
        }

        @Override
        public void onError(Throwable e) {
            // After clearHomeSearch these fields are null and the error is ignored.
            if (context == null || loadService == null) {
                return;
            }
            if (adapter != null) {
                adapter.loadMoreComplete();
            }
            // A first-page error replaces the screen. With no network, EmptyStateHelper gets code
            // 2 or the timeout page is shown; with a network, it gets code 1 or the error page is
            // shown. Later pages only mark load-more as failed.
            if (pageNum == 1) {
                if (!BmNetWorkUtils.isNetworkAvailable()) {
                    if (retryOnEmpty) {
                        EmptyStateHelper.showLoadState(context, loadService, 2, true, true);
                    } else {
                        loadService.showCallback(TimeoutCallback.class);
                    }
                } else {
                    if (retryOnEmpty) {
                        EmptyStateHelper.showLoadState(context, loadService, 1, true, true);
                    } else {
                        loadService.showCallback(ErrorCallback.class);
                    }
                }
            } else {
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
        }

        public void handleResult(DataObject<List<AppInfoEntity>> result) {
            // Results arriving after clearHomeSearch are dropped here.
            if (loadService == null || adapter == null) {
                return;
            }
            adapter.loadMoreComplete();
            if (result != null && result.getStatus() == 1) {//数据正常返回
                if (pageNum == 1) {//第一次请求
                    // An empty first page goes through showLoadState with code 0 when retryOnEmpty
                    // is set, and through showEmptyCallback otherwise.
                    if (ObjectUtils.isEmpty(result.getContent())) {//如果内容为空则显示空布局
                        if (retryOnEmpty) {
                            EmptyStateHelper.showLoadState(context, loadService, 0, true, true);
                        } else {
                            EmptyStateHelper.showEmptyCallback(loadService, 0);
                        }
                    } else {
                        loadService.showSuccess();
                        // A non-empty first page replaces the adapter's data; later pages append
                        // with addData.
                        adapter.setNewData(result.getContent());
                    }
                } else {
                    if (ObjectUtils.isNotEmpty(result.getContent())) {
                        adapter.addData(result.getContent());
                    }
                }
                // A page with fewer than ten items ends load-more, using loadMoreEnd(true) when
                // the adapter then holds six or fewer items. A first page of 4 gives
                // loadMoreEnd(true), and 20 items plus a page of 3 gives 23, so loadMoreEnd(). A
                // full page of ten leaves load-more open.
                if (ObjectUtils.isNotEmpty(result.getContent())) {
                    if (result.getContent().size() < 10) {
                        if ((adapter.getData().size() > 6)) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreEnd(true);
                        }
                    }
                } else {
                    // Empty content also ends load-more, including the empty first page handled
                    // above.
                    adapter.loadMoreEnd();
                }
            } else {//数据错误如暂无数据
                // A null result or any status other than 1 gets the same first-page error as a
                // failure with a network connected, code 1 or the error page. Later pages call
                // loadMoreFail.
                if (pageNum == 1) {//第一次请求
                    if (retryOnEmpty) {
                        EmptyStateHelper.showLoadState(context, loadService, 1, true, true);
                    } else {
                        loadService.showCallback(ErrorCallback.class);
                    }
                } else {
                    adapter.loadMoreFail();
                }
            }
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Empty subscription hooks, one per list request.
     */
    private static void onFirstSubscribe(Disposable disposable) throws Exception {}

    private static void onSizeSubscribe(Disposable disposable) throws Exception {}

    private static void onKeywordSubscribe(Disposable disposable) throws Exception {}

    private static void onDateSubscribe(Disposable disposable) throws Exception {}
}
