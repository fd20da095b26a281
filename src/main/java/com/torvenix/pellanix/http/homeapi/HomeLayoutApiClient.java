/*
 * Wraps HomeLayoutApiService in a shared, lazily created client that fetches home layout pages,
 * news lists, special columns, topics and advert content. Every fetch starts from the map returned
 * by CommonParams.get() and passes page numbers, ids or page codes as separate query arguments.
 * The OkHttpClient variant is chosen by whether the base URL contains "https". Both variants share
 * the one logging-interceptor field, and Rx results are subscribed on the io scheduler.
 */
package com.torvenix.pellanix.http.homeapi;

import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.http.HeaderSignInterceptor;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.google.gson.GsonBuilder;
import com.torvenix.pellanix.data.appdetails.TopicEntity;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.data.model.home.DataNewObject;
import com.torvenix.pellanix.data.model.home.NewsSpecialBean;
import com.torvenix.pellanix.data.model.home.RealTimeInfoBean;
import com.torvenix.resource.ResourceManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeLayoutApiClient {
    private static HomeLayoutApiClient instance;
    private Retrofit retrofit;
    private HomeLayoutApiService apiService;

    private final int connectTimeout = 10;
    private final int readTimeout = 10;
    private final int writeTimeout = 10;

    /**
     * Instance field initialisers run before this constructor body, so createClient finds
     * loggingInterceptor ready even though it is declared further down. The https test is a plain
     * substring match on the looked-up URL.
     */
    public HomeLayoutApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(createClient(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN").contains("https")))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        apiService = retrofit.create(HomeLayoutApiService.class);
    }

    /**
     * Returns the one instance built on the first call. The class lock keeps concurrent first
     * callers from building two.
     */
    public static HomeLayoutApiClient getInstance() {
        synchronized (HomeLayoutApiClient.class) {
            if (instance == null) {
                instance = new HomeLayoutApiClient();
            }
        }
        return instance;
    }
    /**
     * Logs only response lines that start with '{' or '['. The empty check keeps substring(0,1)
     * from throwing on an empty line.
     */
    HttpLoggingInterceptor loggingInterceptor =  new HttpLoggingInterceptor(message
            ->{
        if(!TextUtils.isEmpty(message)){
            String msg = message.substring(0,1);
            if("{".equals(msg) || "[".equals(msg)){
                BmLogUtils.log("发送请求 收到响应: "+message);
            }
        }
    });

    /**
     * Both branches add the same interceptors, timeouts and retry setting. Only the branch taken
     * when the URL lacks "https" also installs a hostname verifier.
     */
    private OkHttpClient createClient(boolean isHttps) {

        // Sets the level on the shared field each time this runs, before the interceptor is added
        // to the builder.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (isHttps) {
            return new OkHttpClient.Builder()
                    .addInterceptor(new HeaderSignInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        } else {
            return new OkHttpClient.Builder()
                    .addInterceptor(new HeaderSignInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session)).build();
        }
    }
    /**
     * Delegates to HttpsURLConnection's default verifier, so it accepts exactly the hostname and
     * session pairs that verifier accepts.
     */
    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public Flowable<DataObject<AdvContentData>> fetchExitDialog() {
        Map<String, String> params = CommonParams.get();
        return apiService.getExitDialog(params);
    }


    /**
     * pageNum is forwarded as given, and nothing here rejects zero or negative values.
     */
    public Flowable<DataNewObject>  fetchHomepageNews(int pageNum) {
        Map<String, String> params = CommonParams.get();
        return apiService.getHomepageNewData(pageNum, params);
    }
    public Flowable<DataNewObject>  fetchHeadLines(int pageNum) {
        Map<String, String> params = CommonParams.get();
        return apiService.getHeadLinesData(pageNum, params);
    }
    /**
     * The page size is fixed at 10 here and in fetchSpecialList, so page 3 asks for items 21 to 30
     * if the server counts pages from 1.
     */
    public Flowable<DataObject<List<RealTimeInfoBean>>> fetchRealTimeInfo(int pageNum, int id){
        Map<String, String> map = CommonParams.get();
        return apiService.getRealTimeInfoData(pageNum,id,10,map);
    }
    public Flowable<DataObject<List<NewsSpecialBean>>> fetchSpecialList(int pageNum){
        Map<String, String> map = CommonParams.get();
        return apiService.getSpecialList(pageNum,10,map);
    }

    /**
     * Returns an Observable rather than a Flowable, so the stream has no backpressure. It is still
     * subscribed on the io scheduler.
     */
    public Observable<DataObject<BmIndicatorEntity>> fetchTabIndicators(String pageCode) {
        Map<String, String> params = CommonParams.get();
        return apiService.getTabIndicatorList(pageCode, params);
    }
    public Flowable<DataObject<AdvContentData>> fetchAdvOpen(){
        Map<String, String> params = CommonParams.get();
        return apiService.advOpen(params);
    }

    /**
     * allTopic's path has no v7 prefix, so the same pageCode reaches a different endpoint than
     * fetchTabIndicators.
     */
    public Flowable<DataObject<TopicEntity>> fetchTopic(String pageCode, int pageNum) {
        Map<String, String> params = CommonParams.get();
        return apiService.allTopic(pageCode, params, pageNum);
    }

}
