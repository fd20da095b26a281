/*
 * Submits a named action for a follower id and a prestrain id through ReportSubmitModel, then
 * reports a DataObject to the view. The view always gets an object rather than null. Its reqResult
 * flag is true only when a body arrived and handleErrorCode did not consume it.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.torvenix.pellanix.mvp.contract.CommonActionContract;
import com.torvenix.pellanix.mvp.model.ReportSubmitModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonDataPresenter extends BaseRxPresenter implements CommonActionContract.Presenter {

    private CommonActionContract.View2 view;
    private CommonActionContract.Api model;

    public CommonDataPresenter(CommonActionContract.View2 view) {
        this.view = view;
        this.model = new ReportSubmitModel();
    }

    @Override
    public void requestAction(String actionName, long followerId,int prestrainId) {
        // The three arguments are passed to the model unchanged; this method does no validation.
        model.submitAction(actionName,followerId,prestrainId).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                DataObject dataObject = response.body();
                if (dataObject != null && handleErrorCode(dataObject.getStatus(),dataObject.getMsg())){
                    return;
                }

                // A non-null body is flagged as a successful request without its status being
                // checked again, so any status that handleErrorCode lets through counts as success
                // here.
                if (dataObject!=null){
                    dataObject.setReqResult(true);
                    if (view!=null){
                        view.showAction(dataObject);
                    }
                }else {
                    // A null body, for example an HTTP error status, gets the same
                    // DataObject(false) as a transport failure in onFailure.
                    dataObject = new DataObject(false);
                    if (view!=null){
                        view.showAction(dataObject);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                DataObject dataObject = new DataObject(false);
                if (view!=null){
                    view.showAction(dataObject);
                }
            }
        });
    }
}
