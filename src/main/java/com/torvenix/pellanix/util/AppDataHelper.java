/*
 * Starts three independent network calls whose replies are handled on the main thread. One
 * refreshes the cached phone number from the account service. One reports that an item with a
 * given id was viewed. One reads a remote config entry that can set a test activity URL. Each
 * method returns at once with no result and keeps no subscription, so a reply may arrive after the
 * caller is gone; errors are received and ignored in every call.
 */
package com.torvenix.pellanix.util;

import android.content.Context;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.CommonSingleConfig;
import com.pellanix.basecommonlib.entity.CommontEvent;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.http.BmCommonApiClient;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;
import com.torvenix.pellanix.http.AccountApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据同步与上报
 */
public class AppDataHelper {

    /**
     * 拉取用户信息，同步 tel 至 SystemUserCache 并发送事件
     */
    public static void syncUserPhone(Context context) {
        // The token from the saved user cache is added to the common request parameters, so the
        // account request carries both.
        String token = SystemUserCache.loadUserCache().token;
        Map<String, Object> map = RequestParamsUtils.getPublicParams(context);
        map.put("token", token);
        // The request runs on the io scheduler while onNext and onError run on the main thread,
        // which is where the cache write and EventBus post below happen.
        AccountApiClient.getInstance().getUserInfoByToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject<BmNewUserInfo> userInfoData = (DataObject<BmNewUserInfo>) o;
                        handleUserInfoResult(userInfoData);
                    }

                    public void handleUserInfoResult(DataObject<BmNewUserInfo> userInfoData) {
                        // The cache is updated only for a non-null reply with status exactly 1 and
                        // present content; any other reply leaves the stored tel as it was and
                        // posts no event.
                        if (userInfoData != null && userInfoData.getContent() != null && userInfoData.getStatus() == 1) {
                            //同步 tel 至 SystemUserCache
                            SystemUserCache.setTel(userInfoData.getContent().getPhone());
                            // The event is posted only after setTel has run, so a subscriber that
                            // reads SystemUserCache sees the new phone.
                            EventBus.getDefault().post(new CommontEvent(7));
                        }
                    }

                    // On failure the cache keeps its earlier tel and no event is sent.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 上报资讯浏览记录
     */
    public static void reportBrowseData(Context context, int dataId) {
        String token = SystemUserCache.loadUserCache().token;
        Map<String, Object> map = RequestParamsUtils.getPublicParams(context);
        map.put("token", token);
        BmCommonApiClient.getInstance().browseReport(dataId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        DataObject userInfoData = (DataObject) o;
                        handleBrowseResult(userInfoData);
                    }

                    public void handleBrowseResult(DataObject userInfoData) {
                        // Status 1 is the only success; a null reply or any other status logs the
                        // failure line with the same dataId, e.g. status 0 for dataId 42 logs the
                        // failure message ending in 42.
                        if (userInfoData != null && userInfoData.getStatus() == 1) {
                            BmLogUtils.log("咨询浏览上报成功 dataId：" + dataId);
                        } else {
                            BmLogUtils.log("咨询浏览上报失败 dataId：" + dataId);
                        }
                    }

                    // Transport errors are dropped without a log line, unlike a non-1 status,
                    // which is logged above.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 读取测试活动地址配置，开关为 on 时生效
     */
    public static void loadTestUrlConfig() {
        // A plain Observer is used here, so all four callbacks are written out and no Disposable
        // is kept.
        BmCommonApiClient.getInstance().getCommonSingleConfig("yy_activty_test_url")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        DataObject<CommonSingleConfig> userInfoData = (DataObject<CommonSingleConfig>) o;
                        handleTestUrlResult(userInfoData);
                    }

                    public void handleTestUrlResult(DataObject<CommonSingleConfig> userInfoData) {
                        // Parsing starts only when status is 1 and the content value is non-null;
                        // otherwise BaseAppConfig is left unchanged.
                        if (userInfoData != null && userInfoData.getStatus() == 1 &&
                                userInfoData.getContent() != null && userInfoData.getContent().getValue() != null) {
                            try {
                                // The value arrives URL-encoded and is decoded as UTF-8 before
                                // JSON parsing, e.g. an encoded {"url":"x","switch":"on"} becomes
                                // that object.
                                String value = URLDecoder.decode(userInfoData.getContent().getValue(), "UTF-8");
                                JSONObject jsonObj = new JSONObject(value);
                                if (jsonObj.has("url")) {
                                    String yyActivityMapTestUrl = (String) jsonObj.get("url");
                                    String yyActivityMapTestSwitch;
                                    // The URL is applied only when both keys exist and switch
                                    // equals "on" exactly; "ON", "off" or a missing switch leave
                                    // yyActivityTestUrl as it was.
                                    if (jsonObj.has("switch")) {
                                        yyActivityMapTestSwitch = (String) jsonObj.get("switch");
                                        if ("on".equals(yyActivityMapTestSwitch)) {
                                            BaseAppConfig.yyActivityTestUrl = yyActivityMapTestUrl;
                                        }
                                    }
                                }
                            } catch (UnsupportedEncodingException e) {
                                // Decoding and JSON errors are printed and swallowed, so the
                                // config field keeps its previous value.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
