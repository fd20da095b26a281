/*
 * Wraps the BamenMessageService endpoints behind a lazily created shared client. Its OkHttpClient
 * signs headers, logs JSON bodies and uses 10-second timeouts. Every wrapper takes a user id,
 * passes the map from CommonParams.get() as the last argument and returns an unsent Retrofit Call.
 */
package com.torvenix.pellanix.http;

import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.CommonParams;
import com.pellanix.basecommonlib.http.HeaderSignInterceptor;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.google.gson.GsonBuilder;
import com.torvenix.pellanix.data.model.messageCenter.BmMessagePageEntity;
import com.torvenix.pellanix.data.model.messageCenter.MessageMenuCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageReadEntity;
import com.torvenix.pellanix.data.model.messageCenter.UpdateEntity;
import com.torvenix.resource.ResourceManager;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 消息相关接口
 */
public class BamenMessageClient {

    /**
     * Stays null until the first getInstance call, which sets it under the class lock.
     */
    private static BamenMessageClient instance;
    /**
     * Connect, read and write timeouts, each in seconds, applied in createClient.
     */
    private final int connectTimeout = 10;
    private final int readTimeout = 10;
    private final int writeTimeout = 10;
    private Retrofit retrofit;
    /**
     * Package-private; created once in the constructor and used by every wrapper below.
     */
    BamenMessageService messageService;

    /**
     * The base URL comes from the XIAO_HEI_HE_DOMAIN resource, the same key the other two clients
     * use for their main Retrofit.
     */
    public BamenMessageClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        messageService = retrofit.create(BamenMessageService.class);
    }

    /**
     * Locks on the class on every call, so racing first calls still yield one instance through
     * this method.
     */
    public static BamenMessageClient getInstance() {
        synchronized (BamenMessageClient.class) {
            if (instance == null) {
                instance = new BamenMessageClient();
            }
            return instance;
        }
    }


    private OkHttpClient createClient() {

        // A new interceptor is made per build; the constructor builds once per instance.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(BamenMessageClient::logResponse);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // No hostnameVerifier is set, so OkHttp's default applies. Logging runs after
        // HeaderSignInterceptor and sees the request as that interceptor passes it on.
        return new OkHttpClient.Builder()
                .addInterceptor(new HeaderSignInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }


    private static void logResponse(String message) {
        // Returns early on null or an empty string, which keeps substring(0, 1) from throwing.
        if (TextUtils.isEmpty(message)) return;
        String firstChar = message.substring(0, 1);
        // Only lines starting with { or [ are forwarded, so JSON bodies are logged and other
        // BODY-level lines are dropped.
        if ("{".equals(firstChar) || "[".equals(firstChar)) {
            BmLogUtils.log("发送请求 收到响应: " + message);
        }
    }


    //将所有未读消息都设为已读
    public Call<UnReadMessageReadEntity> setAllIsRead(long uid, long appPlatform) {
        Map<String, String> headerMap = CommonParams.get();
        // uid and appPlatform are passed as longs, followed by the common map.
        return messageService.setAllIsRead(uid, appPlatform, headerMap);
    }


    //获取消息菜单消息数量
    public Call<MessageMenuCountEntity> getMenuMsgCount(long uid) {
        Map<String, String> headerMap = CommonParams.get();
        // Sends only uid plus the common map.
        return messageService.getMenuMsgCount(uid, headerMap);
    }

    //同步消息记录
    public Call<BmMessagePageEntity> getMessageList(long uid, int page,
                                                    int isRead) {
        Map<String, String> headerMap = CommonParams.get();
        // page and isRead are passed as given; this wrapper checks neither value.
        return messageService.getMessageList(uid, page, isRead, headerMap);
    }

    //设置单条消息为已读，uid/id
    public Call<UpdateEntity> setMessageIsRead(long uid, long id) {
        Map<String, String> headerMap = CommonParams.get();
        // Both ids go first as longs, then the common map.
        return messageService.setMessageIsRead(uid, id, headerMap);
    }

    //统计用户的未读消息条数
    public Call<UnReadMessageCountEntity> getUnReadMessageCount(long uid) {
        Map<String, String> headerMap = CommonParams.get();
        // Sends only uid plus the common map.
        return messageService.getUnReadMessageCount(uid, headerMap);
    }

    //将消息批量删除
    public Call<UnReadMessageReadEntity> deleteAllRead(long uid, long appPlatform) {
        Map<String, String> headerMap = CommonParams.get();
        // Same arguments as setAllIsRead, but calls the service method deleteAllRead.
        return messageService.deleteAllRead(uid, appPlatform, headerMap);
    }
}
