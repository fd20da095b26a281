/*
 * Serves two separate screens from one class. Built with a RedCardContract.View2, it loads red
 * cards and their use records. Built with a ChannelCallback, it loads pay channels, card info, a
 * peas balance and a page-switch setting. Each constructor sets only its own view and model, so
 * the other model stays null and calling a method of the other contract would dereference it.
 * Channel lists, card info, red cards and use records use enqueued Retrofit calls. The page switch
 * and peas balance use RxJava streams subscribed on the io scheduler and observed on the Android
 * main thread.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.cashflow.BmCardBean;
import com.torvenix.pellanix.data.cashflow.ChannelBean;
import com.torvenix.pellanix.data.cashflow.RedCardBean;
import com.torvenix.pellanix.data.cashflow.UseRecordsBean;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.task.ModelPageInfo;
import com.torvenix.pellanix.mvp.contract.ChannelContract;
import com.torvenix.pellanix.mvp.contract.RedCardContract;
import com.torvenix.pellanix.mvp.model.ChannelModelImpl;
import com.torvenix.pellanix.mvp.model.RedCardModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for red cards and their use records (Retrofit callbacks), and for the pay channels,
 * card info, peas balance and page switch (ChannelContract).
 */
public class CashFlowPresenter extends BaseRxPresenter implements RedCardContract.Presenter, ChannelContract.ChannelView {
    /**
     * Set only by the red-card constructor and null on instances built for channels.
     */
    private RedCardContract.View2 redCardView;
    private RedCardContract.Api redCardModel;
    /**
     * Set only by the channel constructor, so the red-card methods never see it.
     */
    private ChannelContract.ChannelCallback channelView;
    private ChannelContract.ChannelApi channelModel;

    /**
     * The two constructors differ only in parameter type, so an object that implements both View2
     * and ChannelCallback needs a cast to choose one.
     */
    public CashFlowPresenter(RedCardContract.View2 view) {
        this.redCardView = view;
        redCardModel = new RedCardModel();
    }

    public CashFlowPresenter(ChannelContract.ChannelCallback view) {
        this.channelView = view;
        this.channelModel = new ChannelModelImpl();
    }

    @Override
    public void requestUseRecords(Map<String, String> map) {
        // Success needs a body with status 1 and non-null content. Any other reply, and a
        // transport failure, both give the view code -1 with the same fixed message.
        redCardModel.fetchUseRecords(map).enqueue(new Callback<DataObject<ModelPageInfo<UseRecordsBean>>>() {
            @Override
            public void onResponse(Call<DataObject<ModelPageInfo<UseRecordsBean>>> call, Response<DataObject<ModelPageInfo<UseRecordsBean>>> response) {
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getContent() != null){
                    // Content is checked for null above, so the page is always present here.
                    ModelPageInfo<UseRecordsBean> pageInfo = response.body().getContent();
                    // Marks the page as successfully loaded before it reaches the redCardView.
                    pageInfo.setRequestSuccess(true);
                    if (redCardView != null){
                        redCardView.showUseRecords(pageInfo);
                    }
                } else {
                    if (redCardView != null){
                        redCardView.showCardError(-1,"网络开小差了,请稍候再试.");
                    }
                }

            }

            @Override
            public void onFailure(Call<DataObject<ModelPageInfo<UseRecordsBean>>> call, Throwable t) {
                if (redCardView != null){
                    redCardView.showCardError(-1,"网络开小差了,请稍候再试.");
                }

            }
        });

    }

    @Override
    public void requestRedCards(Map<String, String> map) {
         // With status 1 the content is passed as it is, so the view can receive a null
         // RedCardBean.
         redCardModel.fetchRedCards(map).enqueue(new Callback<DataObject<RedCardBean>>() {
             @Override
             public void onResponse(Call<DataObject<RedCardBean>> call, Response<DataObject<RedCardBean>> response) {
                 // Any other outcome leaves the redCardView untouched; only failures are logged.
                 if (response != null && response.body()!=null&&response.body().getStatus() == 1){
                     RedCardBean  redCardBean  =response.body().getContent();
                     if (redCardView != null ){
                         redCardView.showRedCard(redCardBean);
                     }
                 }
             }

             @Override
             public void onFailure(Call<DataObject<RedCardBean>> call, Throwable t) {
                 BmLogUtils.e(new Object[]{t.toString()});
             }
         });
    }

    @Override
    public void showPageSwitch() {
        // Subscribing on io and observing on the main thread means channelView is called on the UI
        // thread.
        channelModel.requestPageSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<PageSwitchBean>>() {
                    @Override
                    public void onNext(DataObject<PageSwitchBean> result) {
                        handlePageSwitch(result);
                    }

                    private void handlePageSwitch(DataObject<PageSwitchBean> result) {
                        if (result != null) {
                            // When handleErrorCode reports that it handled the status and message,
                            // nothing is delivered to the view.
                            if (handleErrorCode(result.getStatus(), result.getMsg())) return;
                        }
                        if (result.getContent() != null && result.getStatus() == 1) {
                            if (channelView != null) {
                                channelView.onPageSwitchLoaded(result.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors go only to DefaultSubscriber's own handling, and channelView gets
                        // no call, unlike the peas request, which reports null.
                        super.onError(t);
                    }
                });
    }

    @Override
    public void showChannels(Map<String, String> params) {
        // A missing body and a transport failure produce the same fixed message, so the view
        // cannot tell them apart.
        channelModel.requestChannels(params)
                .enqueue(new Callback<DataObject<List<ChannelBean>>>() {
                    @Override
                    public void onResponse(Call<DataObject<List<ChannelBean>>> call,
                                           Response<DataObject<List<ChannelBean>>> response) {
                        if (response.body() == null) {
                            if (channelView != null) {
                                channelView.onChannelMessage("网络请求失败");
                            }
                            return;
                        }

                        // A status of 1 passes the content on even if it is null, so the list
                        // given to the channelView can be null.
                        if (response.body().getStatus() == 1) {
                            List<ChannelBean> channels = response.body().getContent();
                            if (channelView != null) {
                                channelView.onChannelsLoaded(channels);
                            }
                        } else {
                            if (channelView != null) {
                                // Any status other than 1 forwards the server's own message, not
                                // the fixed text.
                                channelView.onChannelMessage(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataObject<List<ChannelBean>>> call, Throwable t) {
                        if (channelView != null) {
                            channelView.onChannelMessage("网络请求失败");
                        }
                    }
                });
    }

    @Override
    public void showCardInfo(Map<String, String> params) {
        channelModel.requestCardInfo(params)
                .enqueue(new Callback<DataObject<BmCardBean>>() {
                    @Override
                    public void onResponse(Call<DataObject<BmCardBean>> call, Response<DataObject<BmCardBean>> response) {
                        // A status of 1 with no content is treated as a failure.
                        if (response.body() != null && response.body().getStatus() == 1 && response.body().getContent() != null) {
                            BmCardBean cardBean = response.body().getContent();
                            // The flag is set on the server's bean so the view can tell real data
                            // from the placeholder built on failure.
                            cardBean.setRequestSuccess(true);

                            if (channelView != null) {
                                channelView.onCardInfoLoaded(cardBean);
                            }
                        } else {
                            if (channelView != null) {
                                // Failure is signalled with a bean built as BmCardBean(false)
                                // instead of null, so the channelView always receives an object.
                                channelView.onCardInfoLoaded(new BmCardBean(false));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataObject<BmCardBean>> call, Throwable t) {
                        if (channelView != null) {
                            channelView.onCardInfoLoaded(new BmCardBean(false));
                        }
                    }
                });
    }

    @Override
    public void showBamenPeas() {
        // Runs on the io scheduler and reports on the main thread. Every outcome ends in exactly
        // one onBamenPeasLoaded call, with either the content or null.
        channelModel.requestBamenPeas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<BamenPeas>>() {
                    @Override
                    public void onNext(DataObject<BamenPeas> t) {
                        handleBamenPeas(t);
                    }

                    private void handleBamenPeas(DataObject<BamenPeas> t) {
                        // Any failure is reported to the channelView as a null BamenPeas.
                        if (t == null || t.getContent() == null || t.getStatus() != 1) {
                            if (channelView != null) {
                                channelView.onBamenPeasLoaded((BamenPeas) null);
                            }
                            return;
                        }

                        if (channelView != null) {
                            channelView.onBamenPeasLoaded(t.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A stream error reaches the view the same way as a failed reply, as null,
                        // and super.onError is not called, so DefaultSubscriber's error handling
                        // is bypassed here.
                        if (channelView != null) {
                            channelView.onBamenPeasLoaded((BamenPeas) null);
                        }
                    }
                });
    }
}
