/*
 * Client for a remote book-content service. A hand-initialised singleton builds one OkHttp client,
 * one Retrofit ApiService and a read-only map of device properties. init must run once with a
 * Context before getInstance returns anything but null. Each request method puts bookId and, where
 * needed, chapterId into a parameter map, then sends it with the app id and the current Unix time
 * in seconds. The listener-based methods run the call on the IO scheduler and deliver results on
 * the Android main thread; the Observable-returning methods leave scheduling and subscription to
 * the caller.
 */
package com.teltarix.kmreader.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.burst.k17reader_sdk.ApiService;
import com.burst.k17reader_sdk.K17ContentProvider;
import com.burst.k17reader_sdk.Model.BaseBean;
import com.burst.k17reader_sdk.Model.BookDTO;
import com.burst.k17reader_sdk.Model.ChapterContentDTO;
import com.burst.k17reader_sdk.Model.VolumeDTO;
import com.burst.k17reader_sdk.gson.CustomGsonConverterFactory;
import com.burst.k17reader_sdk.observer.onRequestFinishedListener;
import com.burst.k17reader_sdk.surport.HeaderInterceptor;
import com.burst.k17reader_sdk.surport.LoggingInterceptor;
import com.burst.k17reader_sdk.surport.REWRITE_CACHE_CONTROL_INTERCEPTOR;
import com.burst.k17reader_sdk.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class K17ContentProvider2 {
    /**
     * Null until init succeeds; getInstance only returns it and never creates it.
     */
    public static K17ContentProvider2 mProvider;
    private static Context mContext;
    private ApiService service;
    private Map<String,Object> mDeviceInfo;
    private String mAppId;
    private String mSecret;
    private String mLoginId;
    public String getAppId() {
        return mAppId;
    }
    public String getLoginId() {return  mLoginId;}

    private K17ContentProvider2(){
        initRetrofit(initOkhttpClient());
    }
    private void initRetrofit(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://league.17k.com")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        service = retrofit.create(ApiService.class);
    }

    public Map<String,Object> getDeviceInfo(){
        return mDeviceInfo;
    }
    public Context getContext(){
        return mContext;
    }
    public static synchronized K17ContentProvider2 getInstance(){
        return mProvider;
    }
    /**
     * Only the first call has an effect and returns true. Later calls return false and keep the
     * first context, app id and secret.
     */
    public static boolean init(Context context, String appId, String secret){
        if(mProvider==null){
            // Must be assigned before the constructor runs, because initOkhttpClient calls
            // mContext.getCacheDir().
            mContext = context;
            mProvider = new K17ContentProvider2();
            mProvider.mAppId = appId;
            mProvider.mSecret = secret;
            // Runs after mContext is set, because the carrier and Android ID lookups need the
            // context.
            mProvider.initDeviceInfo();
            return true;
        }
        return false;
    }
    private void initDeviceInfo(){
        Map<String,Object> temp = new HashMap<>();
        temp.put("os", "Android");
        // Missing Build values are recorded as UNKNOWN, so these keys never hold a null value.
        temp.put("os_version",android.os.Build.VERSION.RELEASE== null?"UNKNOWN":android.os.Build.VERSION.RELEASE);
        temp.put("model", Build.MODEL==null?"UNKNOWN":Build.MODEL);
        try {
            temp.put("app_version","1.0.1");
        } catch (Exception e) {
        }
        // The carrier is added only when READ_PHONE_STATE has been granted and the lookup returns
        // a non-empty name; otherwise the key is absent rather than empty.
        if (Utils.checkHasPermission(mContext,"android.permission.READ_PHONE_STATE")){
            String provider = Utils.getProvider(mContext);
            if (!TextUtils.isEmpty(provider)){
                temp.put("carrier", provider);
            }
        }
        String androidId = Utils.getAndroidID(mContext);
        if (!TextUtils.isEmpty(androidId)){
            temp.put("unique_id", androidId);
        }
        temp.put("brand",Build.BRAND == null ? "UNKNOWN":Build.BRAND);
        // Wrapped read-only, so callers of getDeviceInfo get a view that throws on modification.
        mDeviceInfo = Collections.unmodifiableMap(temp);
    }
    /**
     * Only stores the id for getLoginId; no request is made.
     */
    public void login(String loginId){
        mLoginId = loginId;
    }
    //设置请求的头信息
    private OkHttpClient initOkhttpClient() {
        OkHttpClient.Builder builder = null;
        try {
            K17ContentProvider.MyLog log = new K17ContentProvider.MyLog();
            LoggingInterceptor logInterceptor = new LoggingInterceptor(log);
            logInterceptor.setLevel(LoggingInterceptor.Level.NONE);

            HeaderInterceptor headerInterceptor = new HeaderInterceptor();
            File cacheFile = new File(mContext.getCacheDir(), "[缓存目录]");
            // 100 * 1024 * 1024 = 104,857,600 bytes, a 100 MiB limit on the on-disk response
            // cache.
            int MAX_CACHE_SIZE = 100 * 1024 * 1024;
            Cache cache = new Cache(cacheFile, MAX_CACHE_SIZE);

            // The same instance is registered both as an application interceptor and as a network
            // interceptor. As an application interceptor it sees requests before the cache lookup;
            // as a network interceptor it sees network responses before they are stored.
            REWRITE_CACHE_CONTROL_INTERCEPTOR REWRITE_CACHE_CONTROL_INTERCEPTOR = new REWRITE_CACHE_CONTROL_INTERCEPTOR();

            builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .addInterceptor(headerInterceptor)
                    .cache(cache)
                    .addInterceptor(logInterceptor)
                    .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        } catch (Exception e) {

        }
        return builder.build();
    }

    public DisposableObserver getBookDetail(String bookId,onRequestFinishedListener<BaseBean<BookDTO>> listener){

        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        // Seconds since the epoch, sent with the app id on each request.
        long l = System.currentTimeMillis()/1000;
        // The app id is read through getInstance(), which is this same singleton once init has
        // run.
        return  service.getBookDetail(this.getInstance().getAppId(), l, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(listener);
    }
    public DisposableObserver getDirectory(String bookId,onRequestFinishedListener<BaseBean<List<VolumeDTO>>> listener){

        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        long l = System.currentTimeMillis()/1000;
        return service.getDirectory(this.getInstance().getAppId(), l, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(listener);
    }
    public DisposableObserver getChapterContent(String bookId,String chapterId,onRequestFinishedListener<BaseBean<ChapterContentDTO>> listener){
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        long l = System.currentTimeMillis()/1000;
        return service.getChapterInfo(this.getInstance().getAppId(), l, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(listener);
    }
    /**
     * Unlike getChapterContent, nothing is subscribed or scheduled here. The request starts only
     * when the caller subscribes, and it carries the timestamp taken at this call, not at
     * subscription.
     */
    public Observable<BaseBean<ChapterContentDTO>> getChapterContentObserver(String bookId, String chapterId){
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        long l = System.currentTimeMillis()/1000;
        return service.getChapterInfo(this.getInstance().getAppId(), l, params);
    }
    public Observable<BaseBean<List<VolumeDTO>>> getDirectoryObserver(String bookId){
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        long l = System.currentTimeMillis()/1000;
        return service.getDirectory(this.getInstance().getAppId(), l, params);
    }

}
