/*
 * Requests an update check and promotional content from the model and passes each result to the
 * view, which is null-checked before every call. The update check uses a Retrofit callback and, in
 * every outcome, gives a non-null view an UpdateVersion object marked successful or not. The
 * content request runs on an RxJava io thread, is observed on the Android main thread, and reports
 * either the content or null.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.mvp.contract.AdvUpdateContract;
import com.torvenix.pellanix.mvp.model.UpdateAdvModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvUpdatePresenter extends BaseRxPresenter implements AdvUpdateContract.Presenter {

    private AdvUpdateContract.View2 view;
    private AdvUpdateContract.Api model;

    public AdvUpdatePresenter(AdvUpdateContract.View2 view) {
        this.view = view;
        model = new UpdateAdvModel();
    }

    @Override
    public void requestUpdate(String statisticsNo, String terminal, int userId) {
        //检查更新接口请求成功:status =1
        model.checkUpdate(statisticsNo,terminal,userId).enqueue(new Callback<UpdateVersion>() {
            @Override
            public void onResponse(Call<UpdateVersion> call, Response<UpdateVersion> response) {
                UpdateVersion updateVersion = response.body();
                // Only a non-null body with status 1 counts as success; a null body (as Retrofit
                // gives for an HTTP error) or any other status falls through to a locally built
                // object, so the view never receives null here.
                if (updateVersion != null && updateVersion.getStatus() == 1) {
                    // The flag is set on the server object so the view can tell it apart from the
                    // failure object built with false.
                    updateVersion.setRequestSuccess(true);
                    if (view != null) view.showUpdate(updateVersion);
                } else {
                    //检查更新接口请求失败
                    if (view != null) view.showUpdate(new UpdateVersion(false));
                }
            }
            @Override
            public void onFailure(Call<UpdateVersion> call, Throwable t) {
                BmLogUtils.log("错误日志：" + t.getMessage());
                //检查更新接口请求失败
                if (view != null) view.showUpdate(new UpdateVersion(false));
            }
        });
    }

    @Override
    public void requestAdvContent() {
        model.fetchAdvContent().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<DataObject>() {
            @Override
            public void onNext(DataObject dataObject) {
                handleAdvContent(dataObject);
            }

            //推广内容配置接口
            public void handleAdvContent(DataObject<AdvContentData> data) {
                // A non-null response that handleErrorCode accepts for its status and message ends
                // here without touching the view; otherwise a null response or any status other
                // than 1 shows null, and status 1 shows the content.
                if(data != null && handleErrorCode(data.getStatus(), data.getMsg())) return;
                if (data == null || data.getStatus() != 1) {
                    if (view != null) view.showAdvContent(null);
                } else {
                    if (view != null) view.showAdvContent(data.getContent());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) view.showAdvContent(null);
            }
        });
    }
}
