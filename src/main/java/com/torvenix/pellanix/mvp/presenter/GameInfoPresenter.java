/*
 * Loads rebate game lists and rebate messages for a RebateMessageContract view through a
 * RebateMessageModel. Each request subscribes on the io scheduler, observes on the main thread,
 * and casts the untyped item to the expected bean. The loading state is hidden on every outcome.
 * Game-list requests show content only when the bean and its content are non-null. Message
 * requests always pass the message on, and pass null on error.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.model.Message;
import com.torvenix.pellanix.data.model.rebate.RebateApplyGameInfosBean;
import com.torvenix.pellanix.data.model.rebate.RebateRecordGameInfosBean;
import com.torvenix.pellanix.mvp.contract.RebateMessageContract;
import com.torvenix.pellanix.mvp.model.RebateMessageModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class GameInfoPresenter implements RebateMessageContract.Presenter {

    /**
     * May be null, and every use below checks it first.
     */
    private RebateMessageContract.View2 view ;
    private RebateMessageContract.Api model;
    public GameInfoPresenter(RebateMessageContract.View2 view){
        this.view = view;
        model = new RebateMessageModel();
    }

    @Override
    public void requestApplyGames( Map<String,Object> params) {
        model.fetchApplyGames(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber(){
                @Override
                public void onNext(Object obj) {
                    handleApplyGames((RebateApplyGameInfosBean) obj);
                }

                @Override
                public void onError(Throwable e) {
                    // The base error handling runs first and then loading is hidden. No show
                    // method is called, so the previous list stays on screen.
                    super.onError(e);
                    if (view != null){
                        view.hideLoading();
                    }
                }

                public void handleApplyGames(RebateApplyGameInfosBean gameInfosBean){
                    // The base class's onNext still receives the bean, because the override above
                    // routes here without calling it.
                    super.onNext(gameInfosBean);
                    if (view != null){
                        view.hideLoading();
                    }
                    // A bean with null content only hides loading and leaves the list unchanged.
                    if(gameInfosBean!=null && gameInfosBean.getContent()!=null){
                        if (view != null){
                            view.showApplyGame(gameInfosBean.getContent());
                        }

                    }
                }
            });
    }

    @Override
    public void requestRecordGames( Map<String,Object> params) {
        model.fetchRecordGames(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber(){
                @Override
                public void onNext(Object obj) {
                    // Unchecked cast as for the apply games, and it fails the same way on another
                    // type.
                    handleRecordGames((RebateRecordGameInfosBean) obj);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (view != null){
                        view.hideLoading();
                    }
                }

                public void handleRecordGames(RebateRecordGameInfosBean recordGameInfosBean){
                    // Same order as for the apply games: base onNext, then hide loading, then show
                    // content only if it is present.
                    super.onNext(recordGameInfosBean);
                    if (view != null){
                        view.hideLoading();
                    }
                    if(recordGameInfosBean!=null && recordGameInfosBean.getContent()!=null){
                        if (view != null){
                            view.showRecordGame(recordGameInfosBean.getContent());
                        }

                    }
                }
            });
    }

    @Override
    public void requestApplyMessages( Map<String,Object> params) {
        model.fetchApplyMessages( params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber(){
                @Override
                public void onNext(Object obj) {
                    handleApplyMessage((Message) obj);
                }

                @Override
                public void onError(Throwable e) {
                    // On error, loading is hidden and then null is shown, so the view must accept
                    // a null Message.
                    if (view != null){
                        view.hideLoading();
                        view.showApplyMessage(null);
                    }
                }

                // Unlike the game lists, the message handlers call neither super.onNext nor
                // super.onError.
                public void handleApplyMessage(Message message){
                    if (view != null){
                        view.hideLoading();
                        view.showApplyMessage(message);
                    }
                }
            });

    }

    @Override
    public void requestRecordMessages( Map<String,Object> params) {
        model.fetchRecordMessages(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber(){
                @Override
                public void onNext(Object obj) {
                    handleRecordMessage((Message) obj);
                }

                @Override
                public void onError(Throwable e) {
                    if (view != null){
                        view.hideLoading();
                        // Mirrors the apply-message error path: hide loading, then show null.
                        view.showRecordMessage(null);
                    }
                }

                public void handleRecordMessage(Message message){
                    if (view != null){
                        view.hideLoading();
                        view.showRecordMessage(message);
                    }
                }
            });
    }
}
