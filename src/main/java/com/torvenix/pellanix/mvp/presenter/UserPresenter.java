/*
 * Drives account flows for a LoginContract.View2 through a LoginContract.Api model: password
 * login, token refresh, user-info fetch, one-key registration, a loginAccount call that only logs,
 * and a rotation of a cached advertisement. Retrofit callbacks and RxJava chains (io scheduler,
 * main-thread observer) both end in view calls. For LoginResultEvent and SysUserEvent, the first
 * constructor argument encodes the outcome: 1 for success, 0 for a server rejection carrying its
 * message, 2 for a network failure, and for login only, -1 for an empty body. clearLoginCache does
 * not talk to the view; it rewrites the advObject cache entry and the advId preferences.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.CacheManager;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.JsonUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.torvenix.pellanix.data.events.LoginResultEvent;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.AdvTemplatesData;
import com.torvenix.pellanix.data.model.home.BmHomePeacockData;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.data.model.userinfo.OneKeyRegisterEntity;
import com.torvenix.pellanix.data.model.userinfo.RefreshTokenInfo;
import com.torvenix.pellanix.mvp.contract.LoginContract;
import com.torvenix.pellanix.mvp.model.AccountModel;
import com.torvenix.pellanix.util.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description: 用户提供表现层的实现类
 */

public class UserPresenter extends BaseRxPresenter implements LoginContract.Presenter {

    private LoginContract.Api model;
	private LoginContract.View2 view;

    public UserPresenter(LoginContract.View2 view) {
		this.view = view;
        // Each presenter builds and owns its own AccountModel.
        model = new AccountModel();
    }

    /**
     * 上报推送 clientId
     */
    @Override
    public void bindPushId(String account, String secret) {
        // Retrofit calls onResponse for any HTTP response, error codes included. Both callbacks
        // only log, so the caller never learns whether the call succeeded.
        model.loginAccount(account, secret).enqueue(new Callback<DataObject>() {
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
    public void requestPasswordLogin(String account, String secret, Context context) {
        // Passes the literal "username" and a null last argument to fetchUserEntity. Status 1
        // sends code 1 with the UserEntity, and any other status sends code 0 with only the server
        // message.
        model.fetchUserEntity("username", account, secret, null).enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (view != null) {
                            view.showLoginResult(new LoginResultEvent(1, response.body(), null));
                        }
                    } else {
                        if (view != null) {
                            view.showLoginResult(new LoginResultEvent(0, null, response.body().getMsg()));
                        }
                    }
                } else {
                    if (view != null) {
                        view.showLoginResult(new LoginResultEvent(-1, null, null));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                if (view != null) {
                    view.showLoginResult(new LoginResultEvent(2, null, null));
                }
            }
        });
    }

    @Override
    public void requestLogin(String account, Context sharedPrefs, String sharedPrefs1) {
        // Only sharedPrefs1 is sent to fetchRefreshToken. The server status is copied onto the
        // RefreshTokenInfo, so the view can tell status 1 from a rejection, which arrives as an
        // otherwise empty object carrying just that status.
        model.fetchRefreshToken(sharedPrefs1).enqueue(new Callback<DataObject<RefreshTokenInfo>>() {
            @Override
            public void onResponse(Call<DataObject<RefreshTokenInfo>> call, Response<DataObject<RefreshTokenInfo>> response) {
                RefreshTokenInfo data;
                // With a null body, or on failure, the view gets an empty RefreshTokenInfo with
                // no status set.
                if (response.body() != null) {
                    if (response.body().getStatus() == 1 && response.body().getContent() != null) {
                        data = response.body().getContent();
                        // The status is stored on the content object because the view receives
                        // only RefreshTokenInfo, not the DataObject wrapper around it.
                        data.setStatus(response.body().getStatus());
                        if (view != null)
                            view.showRefreshToken(data);
                    } else {
                        data = new RefreshTokenInfo();
                        data.setStatus(response.body().getStatus());
                        view.showRefreshToken(data);
                    }
                } else {
                    if (view != null)
                        view.showRefreshToken(new RefreshTokenInfo());
                }
            }

            @Override
            public void onFailure(Call<DataObject<RefreshTokenInfo>> call, Throwable t) {
                if (view != null)
                    view.showRefreshToken(new RefreshTokenInfo());
            }
        });
    }

    @Override
    public void requestUserInfo(Map<String, Object> params) {

        model.fetchNewUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<BmNewUserInfo>>() {
                    @Override
                    public void onNext(DataObject<BmNewUserInfo> data) {
                        // Success needs a non-null body, content and status 1. Otherwise code 0
                        // carries the server message, and stream errors send code 2 with nothing
                        // else.
                        if (data != null && data.getContent() != null && data.getStatus() == 1) {
                            BmNewUserInfo bmNewUserInfo = data.getContent();
                            if (view != null) {
                                view.showUserEvent(new SysUserEvent(1, bmNewUserInfo, null));
                            }
                        } else {
                            if (view != null) {
                                view.showUserEvent(new SysUserEvent(0, null, data.getMsg()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showUserEvent(new SysUserEvent(2, null, null));
                        }
                    }
                });

    }

    @Override
    public void clearLoginCache(Context mContext) {
        // The refresh runs only with a non-null context and an existing non-empty advObject entry
        // in CacheManager, so this method replaces that entry but never creates the first one.
        if(mContext!=null){
            boolean state = !TextUtils.isEmpty(CacheManager.getInstance(mContext).getString("advObject"));
            if(!state) return;
        }else {
            return;
        }
        model.fetchAdvContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<AdvContentData>>() {
                    @Override
                    public void onNext(DataObject<AdvContentData> data) {
                        if (data != null && data.getStatus() == 1
                                && data.getContent() != null) {
                            AdvContentData content = data.getContent();
                            // The labelled block lets a first template whose code is not adv leave
                            // all the nested checks with a single break.
                            principle:
                            {
                                List<AdvTemplatesData> templates = content.getTemplates();
                                if (ObjectUtils.isNotEmpty(templates)) {
                                    // Only the first template is examined. The rotation needs its
                                    // code to be "adv" and its data list to be non-empty.
                                    AdvTemplatesData templatesData = templates.get(0);
                                    if(!"adv".equals(templatesData.getCode())){
                                        break principle;
                                    }
                                    if (templatesData != null && ObjectUtils.isNotEmpty(templatesData.getData())) {
                                        int size = templatesData.getData().size();
                                        BmLogUtils.logTag("advObject", "size:" + size);
                                        SharedPrefs sharedPrefs = new SharedPrefs(mContext, "advId");
                                        // Picks the first ad whose id reads "-1" in the advId
                                        // prefs, stores its source under its id, caches it as
                                        // advObject, and stops. If the loop reaches the last index
                                        // with no match, the prefs are cleared and the last ad is
                                        // stored instead. Example: with three ads and none reading
                                        // "-1", indices 0 and 1 fail, and index 2 clears the prefs
                                        // and caches the third ad.
                                        for (int i = 0; i < size; i++) {
                                            BmHomePeacockData bean = templatesData.getData().get(i);
                                            boolean state = sharedPrefs.getString(bean.getId()).equals("-1");
                                            if (state) {//匹配得到孔雀数据
                                                BmLogUtils.logTag("advObject", "size:" + bean.getId());
                                                // After this write the same id no longer reads "-1"
                                                // on the next refresh, unless its source is itself
                                                // -1.
                                                sharedPrefs.putString(String.valueOf(bean.getId()), String.valueOf(bean.getSource()));
                                                CacheManager.getInstance(mContext).putString("advObject", JsonUtils.toJson(bean));
                                                break;
                                            } else {
                                                if (i == size - 1) {
                                                    // The advId store is cleared before the last ad's
                                                    // entry is written, so only that entry is written
                                                    // afterwards.
                                                    sharedPrefs.clear();
                                                    sharedPrefs.putString(String.valueOf(bean.getId()), String.valueOf(bean.getSource()));
                                                    CacheManager.getInstance(mContext).putString("advObject", JsonUtils.toJson(bean));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void requestOneKeyRegister(Map<String, Object> params) {
        // Status 1 with content goes to showOneKeyRegister. Status 1 without content, and any
        // stream error, send null instead. Any other status sends the server message to
        // showLoginError, and a null body produces no view call.
        model.registerOneKey(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<DataObject<OneKeyRegisterEntity>>() {
                    @Override
                    public void onNext(DataObject<OneKeyRegisterEntity> data) {
                        if (data != null) {
                            if (data.getStatus() == 1) {
                                if (data.getContent() != null) {
                                    if (view != null)
                                        view.showOneKeyRegister(data.getContent());
                                } else {
                                    if (view != null)
                                        view.showOneKeyRegister((OneKeyRegisterEntity) null);
                                }
                            } else {
                                if (view != null)
                                    view.showLoginError(data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null)
                            view.showOneKeyRegister((OneKeyRegisterEntity) null);
                    }
                });
    }
}
