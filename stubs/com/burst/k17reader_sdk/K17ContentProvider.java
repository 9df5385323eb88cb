// Working replacement for the 17K book-source SDK: reads books from the partner server at getBaseUrl().
// Base URL: system property "k17.baseUrl", default http://127.0.0.1:8866/k17/ (every request of the app's
// K17ContentProvider2 is sent there too, by HeaderInterceptor). GET requests, query appId (may be absent), timestamp (s), then:
//   book/detail?bookId=B              -> {"code":0,"message":"","content":{"bookId":1,"bookName":"","authorName":"","introduction":"","coverImageUrl":""}}
//   book/volumes?bookId=B             -> {"code":0,"message":"","content":[{"chapterList":[{"chapterId":11,"chapterName":"","chapterIndex":1,"createTimeValue":1700000000000}]}]}
//   book/chapter?bookId=B&chapterId=C -> {"code":0,"message":"","content":{"chapterName":"","chapterIndex":1,"chapterContent":""}}
// A non-zero code (with its message), or an HTTP error status, reaches the listener's onError(ApiException).
package com.burst.k17reader_sdk;

import android.util.Log;

import com.burst.k17reader_sdk.Model.BaseBean;
import com.burst.k17reader_sdk.Model.BookDTO;
import com.burst.k17reader_sdk.Model.ChapterContentDTO;
import com.burst.k17reader_sdk.Model.VolumeDTO;
import com.burst.k17reader_sdk.gson.CustomGsonConverterFactory;
import com.burst.k17reader_sdk.observer.onRequestFinishedListener;
import com.burst.k17reader_sdk.surport.HeaderInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * A lazily created singleton builds one Retrofit service. Its client routes each request through
 * HeaderInterceptor to getBaseUrl(), and its converter turns a non-zero reply code into an
 * ApiException. Each public read sends a null appId, the current time in seconds and the book id,
 * plus the chapter id for a chapter. It runs the call on the io scheduler and delivers the result
 * to the listener on the main thread.
 */
public class K17ContentProvider {
    private static K17ContentProvider instance;
    private final ApiService service;

    public static String getBaseUrl() {
        return System.getProperty("k17.baseUrl", "http://127.0.0.1:8866/k17/");
    }

    public static synchronized K17ContentProvider getInstance() {
        if (instance == null) instance = new K17ContentProvider();
        return instance;
    }

    private K17ContentProvider() {
        service = new Retrofit.Builder().baseUrl(getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .client(new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build())
                .build().create(ApiService.class);
    }

    private static Map<String, String> params(String bookId, String chapterId) {
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        if (chapterId != null) params.put("chapterId", chapterId);
        return params;
    }

    private static <T> DisposableObserver<T> run(Observable<T> call, onRequestFinishedListener<T> listener) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(listener);
    }

    public DisposableObserver getBookDetail(String bookId, onRequestFinishedListener<BaseBean<BookDTO>> listener) {
        return run(service.getBookDetail(null, System.currentTimeMillis() / 1000, params(bookId, null)), listener);
    }

    public DisposableObserver getDirectory(String bookId, onRequestFinishedListener<BaseBean<List<VolumeDTO>>> listener) {
        return run(service.getDirectory(null, System.currentTimeMillis() / 1000, params(bookId, null)), listener);
    }

    public DisposableObserver getChapterContent(String bookId, String chapterId, onRequestFinishedListener<BaseBean<ChapterContentDTO>> listener) {
        return run(service.getChapterInfo(null, System.currentTimeMillis() / 1000, params(bookId, chapterId)), listener);
    }

    public static class MyLog {
        public void log(String message) {
            Log.d("K17", message);
        }
    }
}
