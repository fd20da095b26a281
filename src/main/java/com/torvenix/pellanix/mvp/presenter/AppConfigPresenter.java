/*
 * Runs the home screen's config and startup requests through a HomeContract.Api model and passes
 * most of the results to a HomeContract.View2. Seven of the request methods build an RxJava chain
 * that subscribes on the io scheduler and observes on the Android main thread, so the view
 * callbacks run on the UI thread; requestStat and requestUpdate use Retrofit enqueue callbacks
 * instead. A response counts as good only when it is non-null and its status equals 1, and several
 * methods send a null or failed placeholder to the view when it is not. Switch parsing writes URLs
 * into static BaseAppConfig fields and SpUtils preferences for other code to read later.
 * requestHomeInit picks one of two endpoints by login state.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.PlusCheckBean;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.SpUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.model.CommonSwitchContent;
import com.torvenix.pellanix.data.model.CommonSwitchEntity;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.userinfo.CommentLimitInfo;
import com.torvenix.pellanix.mvp.contract.HomeContract;
import com.torvenix.pellanix.mvp.model.HomeConfigModel;
import com.torvenix.welfare.bean.CheckReceiveBean;
import com.torvenix.welfare.navigation.DeviceIdProvider;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppConfigPresenter extends BaseRxPresenter implements HomeContract.Presenter {

    private HomeContract.Api model;
    /**
     * The view may be null, and every callback in this presenter checks it before calling into it,
     * so a null view silently drops results.
     */
    private HomeContract.View2 view;

    public AppConfigPresenter(HomeContract.View2 view) {
        this.view = view;
        // The model is built here rather than passed in, so each presenter instance owns its own
        // HomeConfigModel.
        model = new HomeConfigModel();
    }

    @Override
    public void requestAdvContent() {
        // Every unsuccessful outcome sends null to the view: a null body, missing content, a
        // status other than 1, and a stream error.
        model.fetchAdvContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<AdvContentData>>() {
                    @Override
                    public void onNext(DataObject<AdvContentData> data) {
                        if (data != null && data.getContent() != null && data.getStatus() == 1) {
                            if (view != null) {
                                view.showAdvContent(data.getContent());
                            }
                        } else {
                            if (view != null) {
                                // The cast fixes which showAdvContent overload receives the null
                                // argument.
                                view.showAdvContent((AdvContentData) null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showAdvContent((AdvContentData) null);
                        }
                    }
                });
    }

    /**
     * 上报推送 clientId
     */
    @Override
    public void requestStat(String act, String eventInfoCustom) {
        // Both callbacks only log. Retrofit calls onResponse for any HTTP response, error codes
        // included, so the success log means a response arrived, not that the server accepted the
        // stat.
        model.submitStat(act, eventInfoCustom).enqueue(new Callback<DataObject>() {
            @Override
            public void onResponse(Call<DataObject> call, Response<DataObject> response) {
                BmLogUtils.log("pushClientId success");

            }

            @Override
            public void onFailure(Call<DataObject> call, Throwable t) {
                BmLogUtils.log("pushClientId fail");
            }
        });
    }

    @Override
    public void requestUpdate(String packageName, String currentVersion, int status) {
        // The view hears back in all three outcomes. A body with status 1 is marked requestSuccess
        // and passed through. A null body, any other status, and a network failure each produce
        // new UpdateVersion(false).
        model.checkUpdate(packageName, currentVersion, status).enqueue(new Callback<UpdateVersion>() {
            @Override
            public void onResponse(Call<UpdateVersion> call, Response<UpdateVersion> response) {
                UpdateVersion version = response.body();
                if (version != null && version.getStatus() == 1) {
                    version.setRequestSuccess(true);
                    if (view != null)
                        view.showUpdate(version);
                } else {
                    if (view != null)
                        view.showUpdate(new UpdateVersion(false));
                }
            }

            @Override
            public void onFailure(Call<UpdateVersion> call, Throwable t) {
                BmLogUtils.logError("错误日志：" + t.getMessage());
                if (view != null)
                    view.showUpdate(new UpdateVersion(false));
            }
        });
    }

    /**
     * 获取前台界面显示控制开关
     */
    @Override
    public void requestSwitchContent(String type) {
        // One response can carry several independent config blocks, and they are handled in
        // sequence. Each decode step has its own try/catch, so a malformed block is skipped
        // without stopping the blocks after it.
        model.fetchSwitchContent(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataObject<CommonSwitchContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataObject<CommonSwitchContent> data) {
                        if (data != null && data.getContent() != null && data.getStatus() == 1) {
                            // The wish switches reach the view only when present. If a good
                            // response lacks them, showSwitches is not called at all, unlike the
                            // failure paths below, which send null.
                            if (null != data.getContent().getWish()) {
                                if (view != null)
                                    view.showSwitches(data.getContent().getWish());
                            }

                            if (data.getContent().getBbs_config() != null) {
                                String url;
                                try {
                                    url = URLDecoder.decode(data.getContent().getBbs_config().getValue(), "UTF-8");
                                    Type type = new TypeToken<Map<String, String>>() {
                                    }.getType();
                                    Map<String, String> attrValues = new Gson().fromJson(url, type);
                                } catch (Exception e) {
                                }
                            }

                            // The value is URL-encoded JSON. It is URL-decoded as UTF-8 and then
                            // parsed by Gson into a flat String-to-String map.
                            if (!ObjectUtils.isEmpty(data.getContent().getBamen_mall_config())) {
                                String url;
                                try {
                                    url = URLDecoder.decode(data.getContent().getBamen_mall_config().getValue(), "UTF-8");
                                    Type type = new TypeToken<Map<String, String>>() {
                                    }.getType();
                                    Map<String, String> attrValues = new Gson().fromJson(url, type);
                                    // Each key overwrites its static BaseAppConfig field only when
                                    // the key is present and its value is non-empty, so a missing
                                    // key keeps the earlier value. The replace call turns escaped
                                    // slashes into plain ones, for example a\/b becomes a/b.
                                    if (attrValues.containsKey("bmbMallUrl") && !TextUtils.isEmpty(attrValues.get("bmbMallUrl"))) {
                                        BaseAppConfig.bmbMallUrl = attrValues.get("bmbMallUrl").replace("\\/", "/");
                                    }
                                    // Same rule as above, applied to the second mall URL.
                                    if (attrValues.containsKey("bmdMallUrl") && !TextUtils.isEmpty(attrValues.get("bmdMallUrl"))) {
                                        BaseAppConfig.bmdMallUrl = attrValues.get("bmdMallUrl").replace("\\/", "/");
                                    }
                                    if (attrValues.containsKey("cardIntroduction") && !TextUtils.isEmpty(attrValues.get("cardIntroduction"))) {
                                        // If the JSON is invalid, or parses to null so that
                                        // containsKey throws, the empty catch below swallows it
                                        // and leaves all three fields unchanged.
                                        BaseAppConfig.cardIntroductionUrl = attrValues.get("cardIntroduction").replace("\\/", "/");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            if (!ObjectUtils.isEmpty(data.getContent().getYy_account_written_off_config())) {
                                String url;
                                try {
                                    url = URLDecoder.decode(data.getContent().getYy_account_written_off_config().getValue(), "UTF-8");
                                    Type type = new TypeToken<Map<String, String>>() {
                                    }.getType();
                                    Map<String, String> attrValues = new Gson().fromJson(url, type);
                                    // Only a switch value of exactly "on" stores the url. Any
                                    // other value, or a missing switch key, overwrites the same
                                    // preference key with null, so a server-side "off" replaces a
                                    // previously saved url.
                                    if (attrValues.containsKey("switch") && "on".equals(attrValues.get("switch"))) {
                                        SpUtils.putString("xx_account_written_off_config", attrValues.get("url"));
                                    } else {
                                        SpUtils.putString("xx_account_written_off_config", null);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            // Matches onError: a null body, missing content or a status other than
                            // 1 sends null switches.
                            if (view != null)
                                view.showSwitches((CommonSwitchEntity) null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null)
                            view.showSwitches((CommonSwitchEntity) null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void requestSuspensionBall(Map<String, Object> params) {
        // On a good response, the comment authority list is cached in SpUtils under
        // comment_authority_list. Nothing reaches the view, and errors go only to
        // DefaultSubscriber's own onError handling.
        model.fetchCommentLimit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<CommentLimitInfo>>() {
                    @Override
                    public void onNext(DataObject<CommentLimitInfo> data) {
                        if (!ObjectUtils.isEmpty(data)
                                && data.getContent() != null
                                && data.getStatus() == 1) {
                            SpUtils.putString("comment_authority_list", data.getContent().getComment_authority_list());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void requestCommentLimit(Map<String, Object> params) {
        // Status 1 forwards the content unchanged to showCount. Any other status, and any error,
        // leaves the view uncalled.
        model.fetchCount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<Integer>>() {
                    @Override
                    public void onNext(DataObject<Integer> data) {
                        if (data != null && data.getStatus() == 1) {
                            if (view != null) {
                                view.showCount(data.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    @Override
    public void requestHomeInit(final Context context) {
        // Logged-in users ask the server whether this user and device have already received the
        // welfare. Logged-out users read the new_user_welfare single config instead. Both paths
        // log a TCAgent analytics event at each step.
        if (SystemUserCache.isLoginStatus()) {
            String deviceId = DeviceUtils.getDeviceId(context);
            TCAgent.onEvent(context, "新人专享页面", "服务端是否已领取 已登录接口");
            // Two device identifiers are sent, one from DeviceUtils and one from DeviceIdProvider.
            // The device info is gathered from the application instance rather than from the
            // passed context.
            model.checkReceive("newUser-Welfare"
                    , deviceId
                    , DeviceIdProvider.getDeviceId(context)
                    , DeviceUtils.getDeviceInfo(BamenApplication.getInstance())).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<DataObject<CheckReceiveBean>>() {
                        @Override
                        public void onNext(DataObject<CheckReceiveBean> data) {
                            if (data != null && data.getStatus() == 1 && data.getContent() != null) {
                                // The logged event records the full response and whether a view
                                // was attached when the result arrived.
                                TCAgent.onEvent(context, "新人专享页面", "服务端是否已领取 已登录接口 返回结果 " + data.toString() + " mView = " + String.valueOf(view));
                                if (view != null) {
                                    view.showMessage(data.getContent().getFloatBallUrl(), data.getContent().getGoodsType());
                                }
                            } else {
                                TCAgent.onEvent(context, "新人专享页面", "服务端是否已领取 已登录接口 返回结果为空");
                                if (view != null) {
                                    // An empty URL with goods type 1 is the fallback sent both for
                                    // an empty or bad result here and for a stream error in
                                    // onError.
                                    view.showMessage("", 1);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Map<String, Object> errorMsg = new HashMap<>();
                            // The error message and its localized form are joined into a single
                            // analytics parameter.
                            errorMsg.put("is login", e.getMessage() + " --> " + e.getLocalizedMessage());
                            TCAgent.onEvent(context, "新人专享页面", "服务端是否已领取 已登录接口 网络异常或接口错误", errorMsg);
                            if (view != null) {
                                view.showMessage("", 1);
                            }
                        }
                    });
        } else {
            TCAgent.onEvent(context, "新人专享页面", "服务端是否已领取 未登录接口");
            model.fetchSingleConfig("new_user_welfare").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DataObject<CommonSingleConfig>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(DataObject<CommonSingleConfig> data) {
                            // In this branch the view is called only when the decoded JSON has a
                            // non-empty floatBallUrl. A bad status, a missing value, a decode
                            // error or a JSON error leaves the view with no showMessage call,
                            // unlike the logged-in branch, which always falls back to an empty
                            // URL.
                            if (data != null && data.getStatus() == 1) {
                                TCAgent.onEvent(context, "新人专享页面", "服务端是否已领取 已登录接口 返回结果 " + data.toString() + "  mView = " + String.valueOf(view));
                                if (data.getContent() != null && data.getContent().getValue() != null) {
                                    String url = null;
                                    try {
                                        // The value is URL-encoded JSON with floatBallUrl and
                                        // goodsType keys. getString and getInt throw JSONException
                                        // when a key is missing, and the catch below absorbs it.
                                        url = URLDecoder.decode(data.getContent().getValue(), "UTF-8");
                                        JSONObject jsonObject = new JSONObject(url);
                                        String floatBallUrl = jsonObject.getString("floatBallUrl");
                                        int goodsType = jsonObject.getInt("goodsType");
                                        if (null != floatBallUrl && floatBallUrl.length() > 0) {
                                            if (view != null) {
                                                view.showMessage(floatBallUrl, goodsType);
                                            }
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                TCAgent.onEvent(context, "新人专享页面", "服务端是否已领取 未登录接口 接口请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void requestCloseDialog(Context context) {
        // Common request parameters are built from the context for the plus check. Status 1
        // forwards the content to showPlusCheck, and anything else is dropped without a view call.
        Map<String, String> params = com.pellanix.basecommonlib.utils.CommonParams.get(context);
        model.checkPlus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<PlusCheckBean>>() {
                    @Override
                    public void onNext(DataObject<PlusCheckBean> data) {
                        if(data!=null && data.getStatus() == 1){
                            if(view!=null){
                                view.showPlusCheck(data.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void requestPageSwitch() {
        model.fetchPageSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<PageSwitchBean>>() {
                    @Override
                    public void onNext(DataObject<PageSwitchBean> data) {
                        // handleErrorCode sees the status and message first. When it returns true,
                        // the response counts as handled and nothing reaches the view.
                        if (data != null
                                && handleErrorCode(data.getStatus(), data.getMsg())) {
                            return;
                        }
                        if (data.getContent() != null && data.getStatus() == 1) {
                            if (view != null) {
                                view.showPageSwitch(data.getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


}
