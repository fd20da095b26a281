/*
 * Loads one page of app search results through RecommendModelImpl on the io scheduler, then sorts
 * the outcome on the main thread into one of the AppInfoCallback signals. The caller's map holds
 * the request parameters, and its "pageNum" entry decides whether a result is handled as the first
 * page or a later one. An empty first page asks the view to retry, and an empty later page marks
 * the end. Errors show a message only on the first page.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.mvp.contract.AppInfoContract;
import com.torvenix.pellanix.mvp.model.RecommendModelImpl;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class AppSearchPresenter implements AppInfoContract.AppInfoView {

    private Context context;

    private AppInfoContract.AppInfoApi model;

    private AppInfoContract.AppInfoCallback view;

    public AppSearchPresenter(Context context, AppInfoContract.AppInfoCallback view) {
        this.context = context;
        this.model = new RecommendModelImpl();
        this.view = view;
    }

    @Override
    public void showAppInfo(final Map<String, Object> map) {
        model.requestAppInfo(map)
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Observer() {
                 @Override
                 public void onNext(Object o) {
                     handleResult((DataObject<List<AppInfoEntity>>) o);
                 }

                 public void handleResult(DataObject<List<AppInfoEntity>> result) {
                     // A null result or any status other than 1 goes through onError with the
                     // server message, or an empty message when there is no result, so all
                     // failures share one path.
                     if (result == null || result.getStatus() != 1) {//请求失败
                         String msg = ObjectUtils.isEmpty(result) ? "" : result.getMsg();
                         onError(new Throwable(msg));
                         return;
                     }
                     // The page is compared as text, so an Integer 1 and a String "1" both count
                     // as the first page. A missing key gives "null" and is treated as a later
                     // page.
                     if (TextUtils.equals(String.valueOf(1), String.valueOf(map.get("pageNum")))) {
                         // On the first page, no items means onAppInfoRetry, and items are passed
                         // with true.
                         if (result.getContent() == null || result.getContent().size() <= 0) {
                             if(view != null) {
                                 view.onAppInfoRetry();
                             }
                         } else {
                             if(view != null) {
                                 view.onAppInfoListLoaded(true, result.getContent());
                             }
                         }
                     } else {
                         // On a later page, no items means onAppInfoFinish, and items are passed
                         // with false instead of true.
                         if (result.getContent() == null || result.getContent().size() <= 0) {
                             if(view != null) {
                                 view.onAppInfoFinish();//最后一页
                             }
                         } else {
                             if(view != null) {
                                 view.onAppInfoListLoaded(false, result.getContent());
                             }
                         }
                     }
                 }

                 @Override
                 public void onError(Throwable e) {
                     if(view != null) {
                         // This is the same first-page test as in handleResult: only a first-page
                         // failure shows the message, while later pages just call hideLoading2.
                         if (TextUtils.equals(String.valueOf(1), String.valueOf(map.get("pageNum")))) {
                             view.onAppInfoMessage(e.getMessage());
                         } else {
                             view.hideLoading2();
                         }
                     }
                 }

                 @Override
                 public void onComplete() { }

                 // The Disposable is not kept, so the presenter cannot cancel this request.
                 @Override
                 public void onSubscribe(Disposable d) { }
             });
    }
}
