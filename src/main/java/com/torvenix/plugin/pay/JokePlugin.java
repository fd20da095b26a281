package com.torvenix.plugin.pay;

import android.content.Context;

import com.pellanix.basecommonlib.http.HeaderSignInterceptor;
import com.torvenix.plugin.pay.http.JokePayService;
import com.torvenix.resource.ResourceManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The pay plugin. The host starts it once (MainActivity); it keeps the order number of the payment
 * last handed to a pay channel, which the pay screens check before they ask for the result.
 */
public class JokePlugin {

    /** The order number of the payment last handed to a pay channel; empty before the first. */
    public static String JokeOrderNo = "";

    private static JokePayService service;

    /**
     * Readies the plugin's client for the pay platform, which answers at the host's server address
     * with the host's request signing. mode is the host's run mode; the address comes from the
     * host's settings whatever it is.
     */
    public static void init(Context context, int mode) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderSignInterceptor()).build();
        service = new Retrofit.Builder()
                .baseUrl(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(JokePayService.class);
    }

    public static JokePayService getService() {
        return service;
    }
}
