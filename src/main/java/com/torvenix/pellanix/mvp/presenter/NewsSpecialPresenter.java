/*
 * Loads the list of headline special sections for a given news type through NewsModel and passes
 * it to the view. A reply counts only when it has status 1 and non-null content; any other reply
 * shows null. When the request itself errors, a JSON string held in the class in the same
 * DataObject shape is parsed with Gson and its content is shown instead. So the view receives a
 * list on a network error but null on an unusable reply.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.BaseRxPresenter;
import com.pellanix.basecommonlib.utils.DefaultSubscriber;
import com.torvenix.pellanix.data.model.home.NewsSpecialBean;
import com.torvenix.pellanix.mvp.contract.NewsSpecialContract;
import com.torvenix.pellanix.mvp.model.NewsModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Keeps no state between calls; each requestNewsSpecial subscribes afresh and delivers its own
 * result.
 */
public class NewsSpecialPresenter extends BaseRxPresenter implements NewsSpecialContract.Presenter {

    /**
     * Model Api
     */
    private NewsSpecialContract.Api model;
    /**
     * View 层接口
     */
    private NewsSpecialContract.View2 view;
    /**
     * 请求失败时使用的专区列表数据
     */
    String cachedJson = "{\n" +
            "    \"content\": [\n" +
            "        {\n" +
            "            \"createTimeStr\": \"xfasdfxx\",\n" +
            "            \"dataId\": 1,\n" +
            "            \"id\": 1,\n" +
            "            \"name\": \"xxasfearqerxx\",\n" +
            "            \"newsNum\": 1,\n" +
            "            \"thumbnail\": \"http://public.assets.example/backstage/game/act1577257777782E6Yh.jpg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTimeStr\": \"asfaf\",\n" +
            "            \"dataId\": 1,\n" +
            "            \"id\": 1,\n" +
            "            \"name\": \"asfge大发\",\n" +
            "            \"newsNum\": 1,\n" +
            "            \"thumbnail\": \"http://public.assets.example/backstage/game/act1577257777782E6Yh.jpg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTimeStr\": \"xfasdfxx\",\n" +
            "            \"dataId\": 1,\n" +
            "            \"id\": 1,\n" +
            "            \"name\": \"发送丰富啊\",\n" +
            "            \"newsNum\": 1,\n" +
            "            \"thumbnail\": \"http://public.assets.example/backstage/game/act1577257777782E6Yh.jpg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTimeStr\": \"xfasdfxx\",\n" +
            "            \"dataId\": 1,\n" +
            "            \"id\": 1,\n" +
            "            \"name\": \"xxasfearqerxx\",\n" +
            "            \"newsNum\": 1,\n" +
            "            \"thumbnail\": \"http://public.assets.example/backstage/game/act1577257777782E6Yh.jpg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTimeStr\": \"xfasdfxx\",\n" +
            "            \"dataId\": 1,\n" +
            "            \"id\": 1,\n" +
            "            \"name\": \"xxasfearqerxx\",\n" +
            "            \"newsNum\": 1,\n" +
            "            \"thumbnail\": \"http://public.assets.example/backstage/game/act1577257777782E6Yh.jpg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTimeStr\": \"xfasdfxx\",\n" +
            "            \"dataId\": 1,\n" +
            "            \"id\": 1,\n" +
            "            \"name\": \"xxasfearqerxx\",\n" +
            "            \"newsNum\": 1,\n" +
            "            \"thumbnail\": \"http://public.assets.example/backstage/game/act1577257777782E6Yh.jpg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTimeStr\": \"xfasdfxx\",\n" +
            "            \"dataId\": 1,\n" +
            "            \"id\": 1,\n" +
            "            \"name\": \"xxasfearqerxx\",\n" +
            "            \"newsNum\": 1,\n" +
            "            \"thumbnail\": \"http://public.assets.example/backstage/game/act1577257777782E6Yh.jpg\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"createTimeStr\": \"xfasdfxx\",\n" +
            "            \"dataId\": 1,\n" +
            "            \"id\": 1,\n" +
            "            \"name\": \"xxasfearqerxx\",\n" +
            "            \"newsNum\": 1,\n" +
            "            \"thumbnail\": \"http://public.assets.example/backstage/game/act1577257777782E6Yh.jpg\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"status\": 1\n" +
            "}";
    
    private Context context;
    
    /**
     * 构造函数,为 View 和 Model 层接口赋值
     */
    public NewsSpecialPresenter(NewsSpecialContract.View2 view, Context context) {
        this.view = view;
        this.context = context;
        this.model = new NewsModel();
    }

    /**
     * 请求头条专区数据
     */
    @Override
    public void requestNewsSpecial( int newsType) {
        // The request runs on io and delivers on the main thread, so both handleSpecials and
        // onError can call the view directly.
        model.fetchNewsSpecial(newsType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber(){

                    @Override
                    public void onNext(Object value) {
                        handleSpecials((DataObject<List<NewsSpecialBean>>) value);
                    }

                    public void handleSpecials(DataObject<List<NewsSpecialBean>> dataObject) {
                        // Each of a null object, null content or a status other than 1 leads to
                        // showNewsSpecial(null), so the view must accept null.
                        if(dataObject!=null&&dataObject.getContent()!=null&&dataObject.getStatus()==1){
                            if(view!=null){
                                view.showNewsSpecial((List<NewsSpecialBean>)dataObject.getContent());
                            }
                        }else{
                            if(view!=null){
                                view.showNewsSpecial(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The string is parsed on every error. The TypeToken keeps the generic
                        // List<NewsSpecialBean> type that Gson would otherwise lose to erasure.
                        // Only content is passed on and the parsed status is not checked. The
                        // string's eight entries are fixed, so on error the view shows them
                        // whatever newsType was asked for.
                        DataObject<List<NewsSpecialBean>> dataObject = new com.google.gson.Gson().fromJson(cachedJson,new com.google.gson.reflect.TypeToken<DataObject<List<NewsSpecialBean>>>(){}.getType());
                        if(view!=null){
                            view.showNewsSpecial(dataObject.getContent());
                        }

                    }
                });
    }

}
