/*
 * Loads home headline content for a view: the model's stream runs on the IO scheduler and is
 * delivered on the main thread, where a response counts as good only with non-null content,
 * non-null templates and status 1. A good response goes straight to the view. A bad response or an
 * error falls back to the bean cached under "headlinescache" in LoadingActivity.dataCache, but
 * only for type 1. Any other type gets null. Each onNext or onError therefore ends in exactly one
 * showHomeContent call, unless the view is null.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.model.home.DataHomeContentBean;
import com.torvenix.pellanix.data.model.home.DataNewObject;
import com.torvenix.pellanix.mvp.contract.HomeContentContract;
import com.torvenix.pellanix.mvp.model.HomeNewModel;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.xiaoheihe.gamebox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HeadlinePresenter extends BaseRxPresenter implements HomeContentContract.Presenter {

    /**
     * Always a HomeNewModel, created in the constructor; the presenter owns it.
     */
    private HomeContentContract.Model model;
    private HomeContentContract.View2 view;
    private Context context;


    public HeadlinePresenter(HomeContentContract.View2 view, Context context) {
        this.view = view;
        // Used only to build the network-error toast in onError.
        this.context = context;
        this.model = new HomeNewModel();
    }


    @Override
    public void requestHomeContent(int type) {
        model.loadHomeContent(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        showHeadlines((DataNewObject) result);
                    }

                    public void showHeadlines(DataNewObject data) {
                        // All four checks must pass. For example, status 0 with full content is
                        // still treated as a failure and takes the cache or null path.
                        if (data != null && data.getContent() != null && data.getContent().getTemplates() != null && data.getStatus() == 1) {
                            if (view != null) {
                                view.showHomeContent(data.getContent());
                            }
                        } else {
                            // type is the method argument captured by the anonymous subscriber.
                            // For example, a failed type 2 request gets null even when a cached
                            // bean exists.
                            if (ObjectUtils.isNotEmpty(LoadingActivity.dataCache.get("headlinescache")) && type == 1) {
                                DataHomeContentBean cacheBean = LoadingActivity.dataCache.get("headlinescache");
                                if (view != null) {
                                    view.showHomeContent(cacheBean);
                                }
                            } else {
                                if (view != null) {
                                    view.showHomeContent(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The toast appears only when the device is disconnected. Other errors are
                        // silent but still use the same cache-or-null fallback below.
                        if (!BmNetWorkUtils.isNetworkConnected()) {
                            ToastUtils.show(context, context.getString(R.string.network_err));
                        }

                        if (ObjectUtils.isNotEmpty(LoadingActivity.dataCache.get("headlinescache")) && type == 1) {
                            DataHomeContentBean cacheBean = LoadingActivity.dataCache.get("headlinescache");
                            if (view != null) {
                                view.showHomeContent(cacheBean);
                            }
                        } else {
                            if (view != null) {
                                view.showHomeContent(null);
                            }
                        }

                    }
                });

    }
}
