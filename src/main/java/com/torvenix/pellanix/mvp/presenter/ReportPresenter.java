/*
 * Handles three report-related requests through ReportModel. It fetches the list of report reasons
 * and submits a report, both with Retrofit enqueue. It also loads an app list as an RxJava stream
 * with retries. Each outcome reaches the view either as data or as a failure value: null for the
 * reason list and the app list, and a CommonSuccessBean built with false for the report.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.melvoto.mvp.bean.ReportReasonEntity;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.retry.RetryWithDelay;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.mvp.contract.ReportReasonContract;
import com.torvenix.pellanix.mvp.model.ReportModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportPresenter extends BaseRxPresenter implements ReportReasonContract.Presenter {

    private ReportReasonContract.View2 view;
    /**
     * Created in the constructor and shared by all three requests.
     */
    private ReportReasonContract.Api model;

    public ReportPresenter(ReportReasonContract.View2 view) {
        this.view = view;
        this.model = new ReportModel();
    }

    @Override
    public void requestReportReasons(String token, int busiId, int pageSize) {
        model.fetchReportReasons(token,busiId,pageSize).enqueue(new Callback<DataObject<List<ReportReasonEntity>>>() {
            @Override
            public void onResponse(Call<DataObject<List<ReportReasonEntity>>> call, Response<DataObject<List<ReportReasonEntity>>> response) {

                // Status 1 passes the content list, which may be null or empty. A missing body,
                // any other status or a transport failure gives the view null.
                if (response.body()!=null&&response.body().getStatus()==1){

                    List<ReportReasonEntity> reportReasonEntities = response.body().getContent();

                    if (view!=null){
                        view.showReportReasons(reportReasonEntities);
                    }
                }else {
                    if (view!=null){
                        view.showReportReasons((List<ReportReasonEntity>) null);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject<List<ReportReasonEntity>>> call, Throwable t) {
                if (view!=null){
                    view.showReportReasons((List<ReportReasonEntity>) null);
                }
            }
        });
    }

    @Override
    public void requestReport(Map<String, String> map) {
        model.submitReport(map).enqueue(new Callback<CommonSuccessBean>() {
            @Override
            public void onResponse(Call<CommonSuccessBean> call, Response<CommonSuccessBean> response) {

                CommonSuccessBean bean = response.body();

                // Only status 1 forwards the server's bean, with reqResult set to true. Any other
                // status drops the server bean, including its message, and sends a fresh bean
                // built with false.
                if (bean!=null&&bean.getStatus()==1){
                    bean.setReqResult(true);
                    if (view!=null){
                        view.showReportResult(bean);
                    }
                }else {
                    if (view!=null){
                        view.showReportResult(new CommonSuccessBean(false));
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonSuccessBean> call, Throwable t) {
                if (view!=null){
                    view.showReportResult(new CommonSuccessBean(false));
                }
            }
        });
    }

    @Override
    public void requestAppList(Map<String, Object> map) {
        // Errors from the source go first to RetryWithDelay, which may resubscribe. onError below
        // runs only after it gives up, and results are delivered on the main thread.
        model.fetchAppList(map)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast: the model is assumed to emit
                        // DataObject<List<AppInfoEntity>>.
                        handleAppList((DataObject<List<AppInfoEntity>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view!=null){//接口异常的时候给view传递一个null
                            view.showAppList(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleAppList(DataObject<List<AppInfoEntity>> response){
                        // Status 1 with a non-null list passes that list through even when it is
                        // empty. A null response, null content or any other status gives null, so
                        // an empty list and null mean different things to the view.
                        if (response!=null&&response.getContent()!=null&&response.getStatus()==1){//接口返回正常

                            if (view!=null){
                                view.showAppList(response.getContent());
                            }
                        }else {//接口返回异常
                            if (view!=null){
                                view.showAppList(null);
                            }

                        }
                    }

                });
    }
}
