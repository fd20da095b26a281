/*
 * Handles the login request and the page configuration request through Retrofit callbacks and
 * forwards the results to the view. A successful login informs the view and then posts a sticky
 * event. A rejected login still passes the body to the view and shows the server message as a
 * toast. An empty body or a failed call gives the view nulls and a fixed failure toast. The
 * configuration request gives a non-null view a DataObject in every outcome, building one with
 * status -100 when there is no body or the call fails.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.BamenApplication;
import com.torvenix.pellanix.data.model.appinfo.OtherConfigInfo;
import com.torvenix.pellanix.data.model.appinfo.UserEntity;
import com.torvenix.pellanix.mvp.contract.OtherConfigContract;
import com.torvenix.pellanix.mvp.model.LoginConfigModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  @Desc:登陆
 */
public class LoginPresenter extends BaseRxPresenter implements  OtherConfigContract.Presenter{

    private OtherConfigContract.View2 view;
    private OtherConfigContract.Api model;

    public LoginPresenter(OtherConfigContract.View2 view) {
        this.view = view;
        model=new LoginConfigModel();
    }


    @Override
    public void requestUserEntity(final String token, String statisticsNo, String terminal, Map<String, Object> params) {
        model.fetchUserEntity(token,statisticsNo,terminal,params).enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                if(response.body() !=null){
                    if(response.body().getStatus() == 1){

                        if(view!=null){
                            view.showUserEntity(token,response.body());
                        }

                        // Posted only for status 1 and after the view call, as a sticky event on
                        // the default EventBus, so a subscriber that registers later still
                        // receives the latest event of this type.
                        EventBus.getDefault().postSticky(new CommontEvent(3));
                    }else {

                        if (view != null) {
                            // A status other than 1 still passes the token and body to the view,
                            // so the view must check the status itself; the toast shows the
                            // server's own message.
                            view.showUserEntity(token,response.body());
                        }
                        ToastUtils.showMessage(BamenApplication.getInstance(),response.body().getMsg());
                    }

                }else {
                    if (view != null) {
                        view.showUserEntity(null,null);
                    }
                    ToastUtils.showMessage(BamenApplication.getInstance(),"登录失败");
                }

            }
            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                if (view != null) {
                    view.showUserEntity(null,null);
                }
                ToastUtils.showMessage(BamenApplication.getInstance(),"登录失败");
            }


        });

    }

    @Override
    public void requestOtherConfig(String pageType) {
        model.fetchOtherConfig(pageType).enqueue(new Callback<DataObject<OtherConfigInfo>>() {
            @Override
            public void onResponse(Call<DataObject<OtherConfigInfo>> call, Response<DataObject<OtherConfigInfo>> response) {
                if (response.body() != null) {
                    if (view != null) view.showOtherConfig(response.body());
                } else {
                    // Status -100 marks a locally built result; here it covers an HTTP reply
                    // without a parsed body, such as a non-2xx response, while the failure path
                    // below uses the same code with a different message.
                    DataObject<OtherConfigInfo> dataObject = new DataObject<>();
                    dataObject.setStatus(-100);
                    dataObject.setMsg("服务端返回数据为空");
                    if (view != null) view.showOtherConfig(dataObject);
                }
            }

            @Override
            public void onFailure(Call<DataObject<OtherConfigInfo>> call, Throwable t) {
                DataObject<OtherConfigInfo> dataObject = new DataObject<>();
                dataObject.setStatus(-100);
                dataObject.setMsg("网络错误或者服务端错误");
                if (view != null) view.showOtherConfig(dataObject);
            }
        });

    }
}
