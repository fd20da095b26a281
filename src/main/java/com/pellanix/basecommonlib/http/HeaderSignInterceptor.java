/*
 * OkHttp interceptor that rebuilds each request's headers. It copies the existing ones, then adds
 * an access id, a timestamp in seconds, a signature over id, path and timestamp, the auth token, a
 * device id, a referer and the channel. The signature is a digest of a digest with the secret
 * appended, both computed by RequestParamsUtils. The token comes from BaseAppConfig when set and
 * from the cached user otherwise.
 */
package com.pellanix.basecommonlib.http;

import android.text.TextUtils;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.RequestParamsUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.resource.ResourceManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderSignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        //获取header参数
        Headers headers = originalRequest.headers();
        // A map keeps one value per name, so repeated headers collapse to their last value and the
        // keys added below replace any originals with the same name.
        Map<String, String> headerMap = new HashMap<>();
        //遍历原header
        for (int i = 0; i < headers.size(); i++) {
            String headerKey = headers.name(i);
            String headerValue = headers.value(i);
            headerMap.put(headerKey, headerValue);
        }
        //添加id
        headerMap.put("AccessId", ResourceManager.getString("ACCESS_ID"));
        //添加签名，签名串 = digest(digest(bamen+AccessId+":"+path+":"+timestamp) + AccessSecret)
        long timestamp = System.currentTimeMillis()/1000;
        //去除域名后面path
        String path = originalRequest.url().uri().getPath();
        //生成签名
        String sign = bamenSign(ResourceManager.getString("ACCESS_ID"),path,timestamp);
        // The path has no host or query string, so every query on one endpoint signs alike; for id
        // "A", path "/v1/x" and 12345678 ms, the timestamp is 12345 and the content is the prefix
        // followed by "A:/v1/x:12345".
        headerMap.put("Access-Sign", sign);
        headerMap.put("Access-Timestamp",String.valueOf(timestamp));
        String token="";
        // When BaseAppConfig.token is empty, the token is read from the user cache and a null
        // cached token becomes "", so Authorization is set to a string rather than null.
        if(TextUtils.isEmpty(BaseAppConfig.token)){
             SystemUserCache userCache=SystemUserCache.loadUserCache();
             token=null==userCache.token?"":userCache.token;
        }else{
            token= BaseAppConfig.token;
        }

        //设备号
        headerMap.put("imei", DeviceUtils.getImei(BaseAppConfig.application));
        headerMap.put("Authorization", token);

        headerMap.put("Referer", "app.client.example");
        headerMap.put("Channel", AppInfoUtils.getChannelName(BaseAppConfig.application));
        //添加新的header
        Request newRequest = chain.request().newBuilder()
                .headers(Headers.of(headerMap))
                .build();
        // This logs the original request, so the headers added here do not appear in this log
        // line.
        Request request = chain.request();
        BmLogUtils.logRequest(String.format("发送请求 %s on %s %n %s", request.url().uri(), chain.connection(), request.headers(),request.body()));
        // Only the rebuilt request goes on down the chain.
        return chain.proceed(newRequest);
    }

    /**
     * 生成签名
     * @param id AccessId
     * @param path 请求路径
     * @param timestamp 时间戳（秒）
     * @return 签名串
     */
    private String bamenSign(String id, String path, long timestamp) {
        /** 编码内容 */
        String content = "bamen" + id + ":" + path + ":" + timestamp;
        String appSecret = ResourceManager.getString("ACCESS_SECRET");
        return RequestParamsUtils.digest(RequestParamsUtils.digest(content) + appSecret);
    }
}
