/*
 * Lazily created singleton holding three Retrofit instances that differ only in timeout: 20, 10
 * and 3 seconds. All three share one 10 MiB disk cache and the base URL from AppConfig. Each
 * create method builds a service interface from the instance with the matching timeout.
 */
package com.teltarix.kmreader.net;

import android.util.SparseArray;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.teltarix.kmreader.AppApplication;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.util.AppUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager2 {
    private static RetrofitManager2 mRetrofitManager;
    /**
     * Keyed by the timeout in seconds, so lookups use the same static values that built the
     * entries.
     */
    private SparseArray<Retrofit> retrofitMap = new SparseArray<>();

    public static int LONG_TIME_OUT = 20;
    public static int NORMAL_TIME_OUT = 10;
    public static int SHORT_TIME_OUT = 3;

    private RetrofitManager2() {
        initRetrofit(LONG_TIME_OUT);
        initRetrofit(NORMAL_TIME_OUT);
        initRetrofit(SHORT_TIME_OUT);
    }

    public static synchronized RetrofitManager2 getInstance() {
        if (mRetrofitManager == null) {
            mRetrofitManager = new RetrofitManager2();
        }
        return mRetrofitManager;
    }

    /**
     * Instance initializers run before the constructor body, so the cache already exists when the
     * constructor calls initRetrofit, and all three clients share this one Cache.
     */
    File cacheFile = new File(AppApplication.getInstance().getCacheDir().toString(), "net");
    int cacheSize = 10 * 1024 * 1024;          // 10 MiB
    Cache cache = new Cache(cacheFile, cacheSize);

    private void initRetrofit(int timeout) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new UserAgentInterceptor(AppUtil.getUserAgent()));
        builder.addNetworkInterceptor(new UserAgentInterceptor(AppUtil.getUserAgent()));

        builder.cache(cache);

        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);

        // OkHttp may silently retry a request after a connection failure.
        builder.retryOnConnectionFailure(true);

        OkHttpClient client = builder.build();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return false;
                    }
                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getInstance().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        // A later call with an equal timeout would replace the earlier Retrofit under that key.
        retrofitMap.put(timeout, retrofit);
    }

    /**
     * Uses the 20-second instance.
     */
    public <T> T createReq(Class<T> desClass) {
        return retrofitMap.get(LONG_TIME_OUT).create(desClass);
    }

    public <T> T createShortRequest(Class<T> desClass) {
        return retrofitMap.get(SHORT_TIME_OUT).create(desClass);
    }

    public <T> T createNormalRequest(Class<T> desClass) {
        return retrofitMap.get(NORMAL_TIME_OUT).create(desClass);
    }

}
