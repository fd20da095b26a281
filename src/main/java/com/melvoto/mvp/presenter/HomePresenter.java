/*
 * Fetches start-up parameters, the home list and a tip-message configuration through a
 * HomeRepository, running requests on the io scheduler and reporting to the view on the main
 * thread. init writes the minimum charge, the charge ratio and two switch values into
 * SystemUserCache before calling showState, so the cache is filled before the view is told.
 * submitOrder builds paging, game and sort parameters for the list request. refresh URL-decodes a
 * configuration value, parses it as JSON and shows its message when its switch flag is the text
 * "true". The context field is stored, but none of the methods shown here reads it.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.AtHomeBean;
import com.melvoto.mvp.bean.InitParametersBean;
import com.melvoto.mvp.contract.InitContract;
import com.melvoto.mvp.model.HomeRepository;
import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.SystemUserCache;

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

/**
 * 首页数据的逻辑处理类
 */
public class HomePresenter extends BaseRxPresenter implements InitContract.Presenter {

    private InitContract.Model model;
    private InitContract.View2 view;
    private Context context;

    public HomePresenter(Context context,InitContract.View2 view) {
        this.view = view;
        this.model = new HomeRepository();
        this.context = context;
    }

/**
 * 获取初始化数据，来判断是否显示回收
 */
    @Override
    public void init() {
        // Any failure, a status other than 1, null content or a missing switch object ends in
        // showState(false, 0).
        model.requestInitParameters()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<InitParametersBean>>() {
                    @Override
                    public void onError(Throwable e) {

                        if (view != null) {
                            view.showState(false,0);
                        }
                    }

                    @Override
                    public void onNext(AtDataObject<InitParametersBean> listAtDataObject) {

                        if (listAtDataObject != null &&listAtDataObject.getStatus()==1&& listAtDataObject.getContent() != null) {

                            //最低充值金额
                            if(!TextUtils.isEmpty(listAtDataObject.getContent().getChargeMinAmount())){
                                // The amount is parsed with a default of 0 and then
                                // integer-divided by 100. For example, "1050" stores 10, "99"
                                // stores 0, and an unparseable string stores 0.
                                SystemUserCache.setMinimumSum(ConvertUtils.parseInt(listAtDataObject.getContent().getChargeMinAmount(),0)/100);
                            }
                            //充值比例
                            SystemUserCache.setChargeProportion(listAtDataObject.getContent().getChargeProportion());
                            // The two permissions are cached, and showState gets true with the
                            // recycle value, only when the switch object is present.
                            if(listAtDataObject.getContent().getSwitchVo()!=null){
                                //回收权限
                                SystemUserCache.setAccountRecycle(listAtDataObject.getContent().getSwitchVo().getAccountRecycle());
                                //我要上传权限
                                SystemUserCache.setInsteadOfUpload(listAtDataObject.getContent().getSwitchVo().getInsteadOfUpload());
                                if (view != null) {
                                    view.showState(true,listAtDataObject.getContent().getSwitchVo().getAccountRecycle());
                                }
                            }else{
                                if (view != null) {
                                    view.showState(false,0);
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showState(false,0);
                            }
                        }
                    }
                });
    }

    /**
     * 获取首页列表
     */
    @Override
    public void submitOrder(String url,int page,long gameId,String sortField,String sortOrder) {

        // Parameters start from CommonParams.getObjectMap(), then get the page number and a fixed
        // page size of 10.
        Map<String, Object> params = CommonParams.getObjectMap();
        params.put("pageNum", page);
        params.put("pageSize", 10);
        // A gameId of 0 means no game filter, so the key is left out of the request.
        if(gameId != 0){
            params.put("gameId", gameId);
        }
        // Only sortOrder is checked, so sortField is sent exactly as given whenever an order is
        // present.
        if(!TextUtils.isEmpty(sortOrder)) {
            params.put("sortList[0].field", sortField);
            params.put("sortList[0].orderBy", sortOrder);
        }


        model.requestHomeList(url,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AtDataObject<List<AtHomeBean>>>() {

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showHomeList(null);
                        }
                    }

                    @Override
                    public void onNext(AtDataObject<List<AtHomeBean>> listAtDataObject) {
                        // Any non-null response is shown whatever its status, with no
                        // handleErrorCode step, so the view may receive null content here as well.
                        if (listAtDataObject != null) {
                            if (view != null) {
                                view.showHomeList(listAtDataObject.getContent());
                            }
                        } else {
                            if (view != null) {
                                view.showHomeList(null);
                            }
                        }
                    }
                });
    }

    /**
    * 获取提示消息配置，开关打开时显示提示内容
    */
    @Override
    public void refresh() {
        model.requestCommonConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataObject<CommonSingleConfig>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataObject<CommonSingleConfig> data) {
                        // The value is processed only for status 1 with a non-null config value.
                        if (data != null && data.getStatus() == 1
                                && data.getContent()!= null && data.getContent().getValue() != null) {

                            String returnContent = null;

                            String value=data.getContent().getValue();
                            try {
                                // The stored value is decoded as UTF-8 URL-encoded text before it
                                // is parsed as JSON.
                                value = URLDecoder.decode(value,"UTF-8");
                                JSONObject jsonObject = new JSONObject(value);

                            // Nothing is shown unless switchFlag and returnContent are both
                            // present and switchFlag reads as the text "true".
                            if (jsonObject.has("switchFlag")) {


                                // switchFlag is read as text whatever its JSON type; the cast
                                // assumes returnContent is a JSON string, and a boolean or a number
                                // there would throw ClassCastException, which is not caught here.
                                String switchFlag = jsonObject.optString("switchFlag");
                                if (jsonObject.has("returnContent")) {
                                    returnContent = (String) jsonObject.get("returnContent");
                                    if (TextUtils.equals(switchFlag,"true")) {
                                        view.showMessage(returnContent);
                                    }
                                }


                            }
                            } catch (UnsupportedEncodingException e) {
                                // Decoding and parsing failures are only printed; the view is not
                                // told.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
