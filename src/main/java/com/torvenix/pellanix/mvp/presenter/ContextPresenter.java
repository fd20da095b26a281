/*
 * Keeps a view, a PlaceholderModel and a Context but declares no request methods of its own, so it
 * offers only what BaseRxPresenter and EmptyContract.Presenter define.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.torvenix.pellanix.mvp.contract.EmptyContract;
import com.torvenix.pellanix.mvp.model.PlaceholderModel;

public class ContextPresenter extends BaseRxPresenter implements EmptyContract.Presenter {

    private EmptyContract.View2 view;
    private EmptyContract.Api model;
    private Context context;

    public ContextPresenter(EmptyContract.View2 view, Context context) {
        this.view = view;
        this.model = new PlaceholderModel();
        this.context = context;
    }


}
