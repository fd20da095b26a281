/*
 * Fetches game info for a gameId and appId with a Retrofit Call and always hands the view a
 * GmGameBean. A status-1 reply with content is passed on with reqResult set to true. A bad reply
 * and a network failure both produce new GmGameBean(false).
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.GmGameBean;
import com.torvenix.pellanix.mvp.contract.GmGameContract;
import com.torvenix.pellanix.mvp.model.GmGameModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GmGamePresenter extends BaseRxPresenter implements GmGameContract.Presenter {

    private GmGameContract.View2 view;
    private GmGameContract.Model model;

    public GmGamePresenter(GmGameContract.View2 view) {
        this.view = view;
        model = new GmGameModel();
    }

    @Override
    public void requestGameInfo(long gameId, long appId) {
        model.loadGameInfo(gameId, appId).enqueue(new Callback<DataObject<GmGameBean>>() {
            @Override
            public void onResponse(Call<DataObject<GmGameBean>> call, Response<DataObject<GmGameBean>> response) {
                // Content and status must both pass; for example, a status-1 reply with null
                // content falls through to the fallback bean.
                if (response.body() != null && response.body().getContent() != null && response.body().getStatus() == 1) {
                    GmGameBean info = response.body().getContent();
                    info.setReqResult(true);
                    if (view != null) {
                        view.showGameInfo(info);
                    }
                } else {
                    if (view != null) {
                        view.showGameInfo(new GmGameBean(false));
                    }
                }
            }

            // The failure is not logged; only the false bean tells the view.
            @Override
            public void onFailure(Call<DataObject<GmGameBean>> call, Throwable t) {
                if (view != null) {
                    view.showGameInfo(new GmGameBean(false));
                }
            }
        });
    }

}
