/*
 * Fetches income details with the given request params off the main thread and hands the result to
 * the view on the main thread. A response with status 1 and non-null content passes its list to
 * the view. Any other response, or an error, passes null, so the view must treat null as the
 * failure signal.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.model.IncomeDetailsEntity;
import com.torvenix.pellanix.mvp.contract.IncomeContract;
import com.torvenix.pellanix.mvp.model.IncomeModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class IncomePresenter implements IncomeContract.Presenter{

    private IncomeContract.Model model;
    private IncomeContract.View2 view;

    public IncomePresenter(IncomeContract.View2 view2 ) {
        view = view2;
        model = new IncomeModel();
    }

    @Override
    public void requestIncomeDetails(Map<String, Object> params) {
        model.loadIncomeDetails(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        // The model's stream must emit a DataObject of IncomeDetailsEntity lists.
                        // The generic part of this cast is not checked at runtime.
                        showIncome((DataObject<List<IncomeDetailsEntity>>) result);
                    }

                    public void showIncome(DataObject<List<IncomeDetailsEntity>> dataObject) {
                        // Only null content is rejected, so an empty list with status 1 still
                        // reaches the view as a success.
                        if (dataObject!=null && dataObject.getContent()!=null && dataObject.getStatus()== 1){
                            if (view!=null) {
                                view.showIncomeDetails(dataObject.getContent());
                            }
                        }else {
                            if (view!=null) {
                                view.showIncomeDetails(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // No cache fallback or toast here, unlike HeadlinePresenter; errors always
                        // end as null.
                        if (view!=null) {
                            view.showIncomeDetails(null);
                        }
                    }
                });
    }
}
