/*
 * Drives the home screen: each request method asks the HomeModel made in the constructor for one
 * kind of data and passes the result, or null on failure, to the View2 callback. Most loaders use
 * RxJava, while the download report uses a Retrofit Call and only logs its outcome. The context
 * serves toasts, string lookup and public request parameters. requestHomeData can fall back to
 * home data cached in LoadingActivity.dataCache. requestSwitchContent decodes two URL-encoded
 * switch values into a global config string and a customer-service bean.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.CustomerServiceBean;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.SuspensionBallInfo;
import com.pellanix.basecommonlib.retry.RetryWithDelay;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.CommonSwitchContent;
import com.torvenix.pellanix.data.model.CommonSwitchEntity;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.DataHomeContentBean;
import com.torvenix.pellanix.data.model.home.DataNewObject;
import com.torvenix.pellanix.data.model.messageCenter.DownloadReportEntity;
import com.torvenix.pellanix.mvp.contract.HomeContract2;
import com.torvenix.pellanix.mvp.model.HomeModel;
import com.torvenix.pellanix.mvp.ui.activity.LoadingActivity;
import com.google.gson.Gson;
import com.xiaoheihe.gamebox.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter extends BaseRxPresenter implements HomeContract2.Presenter {

    /**
     * Every handler tests it for null before calling it, so a result that arrives with no view is
     * dropped.
     */
    private HomeContract2.View2 view;
    /**
     * Used for toasts, string resources and RequestParamsUtils.getPublicParams.
     */
    private Context context;
    private HomeContract2.Model model;

    public HomePresenter(HomeContract2.View2 view, Context context) {
        this.view = view;
        this.context = context;
        model = new HomeModel();
    }

    /**
     * type is passed to the model; type 1 is the only value with a cached fallback in onError.
     */
    @Override
    public void requestHomeData(final int type) {
        BmLogUtils.e("homedata", "getHomepageData");
        model.loadHomeData(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataNewObject>() {
                    @Override
                    public void onNext(DataNewObject t) {
                        handleHomeData(t);
                    }

                    private void handleHomeData(DataNewObject t) {
                        BmLogUtils.e("homedata", "onNext");
                        // Templates must be non-null too, so a status-1 reply whose content lacks
                        // templates still shows null.
                        if (t == null || t.getContent() == null || t.getContent().getTemplates() == null || t.getStatus() != 1) {
                            if (view != null) {
                                view.showHomeTemplates((List) null);
                            }
                            return;
                        }

                        if (view != null) {
                            view.showHomeTemplates(t.getContent().getTemplates());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The network toast appears only when the device is offline; other errors
                        // stay silent but still go through the cache fallback.
                        if (!BmNetWorkUtils.isNetworkAvailable()) {
                            ToastUtils.show(context, context.getString(R.string.network_err));
                        }
                        // The cached home data is used only for type 1 and only when ObjectUtils.isNotEmpty
                        // accepts the cache entry; otherwise the view gets null.
                        if (!ObjectUtils.isNotEmpty(LoadingActivity.dataCache.get("homeOneData")) || type != 1) {
                            if (view != null) {
                                view.showHomeTemplates((List) null);
                            }
                            return;
                        }
                        BmLogUtils.e("homedata", "getHomepageData");
                        // Reads the same entry the check tested, and with a view present its
                        // templates replace the failed response. Example: type 1 offline with a
                        // cached entry shows the cached templates plus the network toast.
                        DataHomeContentBean dataHomeEntity = LoadingActivity.dataCache.get("homeOneData");
                        if (view != null && dataHomeEntity != null) {
                            view.showHomeTemplates(dataHomeEntity.getTemplates());
                        }
                    }
                });
    }

    /**
     * The handler tests only the reply and its status, not its content, so a status-1 reply with
     * null content reaches showAdvContent as null anyway.
     */
    @Override
    public void requestAdvContent() {
        model.loadAdvContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<AdvContentData>>() {
                    @Override
                    public void onNext(DataObject<AdvContentData> t) {
                        handleAdvContent(t);
                    }

                    public void handleAdvContent(DataObject<AdvContentData> t) {
                        if (t == null || t.getStatus() != 1) {
                            if (view != null) {
                                view.showAdvContent((AdvContentData) null);
                            }
                            return;
                        }

                        if (view != null) {
                            view.showAdvContent(t.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.showAdvContent((AdvContentData) null);
                        }
                    }
                });
    }

    /**
     * An empty icon string counts as no ball: status 1, content and a non-empty icon are all
     * required.
     */
    @Override
    public void requestSuspensionBall(Map<String, Object> params) {
        model.loadSuspensionBall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<SuspensionBallInfo>>() {
                    @Override
                    public void onNext(DataObject<SuspensionBallInfo> t) {
                        handleSuspensionBall(t);
                    }

                    private void handleSuspensionBall(DataObject<SuspensionBallInfo> t) {
                        if (t == null || t.getStatus() != 1 || t.getContent() == null || TextUtils.isEmpty(t.getContent().getIcon())) {
                            if (view != null) {
                                view.showSuspensionBall((SuspensionBallInfo) null);
                            }
                            return;
                        }

                        if (view != null) {
                            view.showSuspensionBall(t.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The only onError here that prints its stack trace.
                        t.printStackTrace();
                        if (view != null) {
                            view.showSuspensionBall((SuspensionBallInfo) null);
                        }
                    }
                });
    }

    /**
     * The view is never called; the outcome shows only in debug logs under abc_download.
     */
    @Override
    public void requestDownloadReport(Map<String, Object> params) {
        model.reportDownload(params).enqueue(new Callback<DownloadReportEntity>() {
            @Override
            public void onResponse(Call<DownloadReportEntity> call, Response<DownloadReportEntity> response) {
                // Any non-null body counts as success, and no status field is checked.
                if (response.body() != null) {
                    BmLogUtils.logDebug("abc_download", "上报服务端成功");
                    response.body().setRequestSuccess(true);
                } else {
                    BmLogUtils.logDebug("abc_download", "上报服务端失败");
                    DownloadReportEntity bean = new DownloadReportEntity(false);
                }
            }

            // A network-level failure gets its own log entry, apart from the null-body case.
            @Override
            public void onFailure(Call<DownloadReportEntity> call, Throwable t) {
                BmLogUtils.logDebug("abc_download", "上报服务端请求失败");
            }
        });
    }

    /**
     * Loads search hot words; a status-1 reply with a non-null list is passed on, and anything
     * else, including an error, becomes showHotWords(null).
     */
    @Override
    public void requestHotWords(Map<String, Object> params) {
        model.loadHotWords(params)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<List<HotWordsInfo>>>() {
                    @Override
                    public void onNext(DataObject<List<HotWordsInfo>> t) {
                        handleHotWords(t);
                    }

                    private void handleHotWords(DataObject<List<HotWordsInfo>> t) {
                        if (t == null || t.getContent() == null || t.getStatus() != 1) {
                            if (view != null) {
                                view.showHotWords(null);
                            }
                            return;
                        }

                        if (view != null) {
                            view.showHotWords(t.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.showHotWords(null);
                        }
                    }
                });
    }

    /**
     * Loads one page of apps into showAppList: public params plus dataId, pageNum and a fixed
     * pageSize of 10.
     */
    @Override
    public void reportEvent(String contentSource, String modelId, int pageNum) {
        Map<String, Object> params = RequestParamsUtils.getPublicParams(context);

        // An empty contentSource leaves the filter key out entirely rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(contentSource)) {
            params.put("filter", contentSource);
        }

        params.put("dataId", modelId);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        // The first subscribeOn puts the request on io. The later subscribeOn(mainThread) affects
        // only the subscribe step above it, where doOnSubscribe hands the Disposable to
        // onDisposableSubscribed.
        model.loadAppList(params)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 2))
                .doOnSubscribe(disposable -> onDisposableSubscribed(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataObject<List<AppInfoEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataObject<List<AppInfoEntity>> t) {
                        handleAppList(t);
                    }

                    private void handleAppList(DataObject<List<AppInfoEntity>> t) {
                        if (view == null) return;

                        // Only the status is checked; a status-1 reply passes its content
                        // unchanged, even when that content is null.
                        if (t == null || t.getStatus() != 1) {
                            view.showAppList(null);
                        } else {
                            view.showAppList(t.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (view != null) {
                            view.showAppList(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Nothing reaches the view unless yy_qq_box and yy_qq_info are both present and the box value
     * decodes to non-empty text.
     */
    @Override
    public void requestSwitchContent() {
        model.loadSwitchContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataObject<CommonSwitchContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataObject<CommonSwitchContent> t) {
                        handleSwitchContent(t);
                    }

                    private void handleSwitchContent(DataObject<CommonSwitchContent> t) {
                        if (t == null || t.getStatus() != 1 || t.getContent() == null || t.getContent().getYy_qq_box() == null || t.getContent().getYy_qq_info() == null) {
                            return;
                        }

                        try {
                            CommonSwitchEntity yy_qq_box = t.getContent().getYy_qq_box();
                            CommonSwitchEntity yy_qq_info = t.getContent().getYy_qq_info();
                            // Both values arrive URL-encoded. The box value is decoded as UTF-8
                            // and parsed as a JSON object whose url field, when present, is stored
                            // in BaseAppConfig.emptyTextBuffer.
                            String yvync = URLDecoder.decode(yy_qq_box.getValue(), "UTF-8");
                            if (!TextUtils.isEmpty(yvync)) {
                                JSONObject jsonObject = new JSONObject(yvync);
                                if (jsonObject.has("url")) {
                                    // url must hold a JSON string, since the cast fails on any
                                    // other type.
                                    BaseAppConfig.emptyTextBuffer = (String) jsonObject.get("url");
                                }


                                // The info value is decoded only after a non-empty box value. It
                                // is then mapped by Gson to a CustomerServiceBean, and a non-null
                                // bean goes to showCustomerService.
                                String yyqqinfoDecodeValue = URLDecoder.decode(yy_qq_info.getValue(), "UTF-8");
                                CustomerServiceBean serviceBean = new Gson().fromJson(yyqqinfoDecodeValue, CustomerServiceBean.class);

                                if (serviceBean != null) {
                                    if (view != null) {
                                        view.showCustomerService(serviceBean);
                                    }
                                }
                            }

                        } catch (UnsupportedEncodingException | JSONException e) {
                            // A bad encoding name or malformed box JSON ends processing here, so
                            // no customer-service bean is shown.
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored; the view gets no call at all.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Target of doOnSubscribe in reportEvent; the declared throws Exception matches the Consumer
     * signature it is used as.
     */
    private static void onDisposableSubscribed(Disposable disposable) throws Exception {
        // 订阅时无额外处理
    }
}
