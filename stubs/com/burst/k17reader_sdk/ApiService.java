// Working replacement for the 17K book-source SDK: the server's three reads (paths and JSON in K17ContentProvider).
package com.burst.k17reader_sdk;

import com.burst.k17reader_sdk.Model.BaseBean;
import com.burst.k17reader_sdk.Model.BookDTO;
import com.burst.k17reader_sdk.Model.ChapterContentDTO;
import com.burst.k17reader_sdk.Model.VolumeDTO;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Three Retrofit GET calls, each sending appId, timestamp and a query map and yielding an
 * observable reply envelope.
 */
public interface ApiService {
    @GET("book/detail")
    Observable<BaseBean<BookDTO>> getBookDetail(@Query("appId") String appId, @Query("timestamp") long timestamp, @QueryMap Map<String, String> params);

    @GET("book/volumes")
    Observable<BaseBean<List<VolumeDTO>>> getDirectory(@Query("appId") String appId, @Query("timestamp") long timestamp, @QueryMap Map<String, String> params);

    @GET("book/chapter")
    Observable<BaseBean<ChapterContentDTO>> getChapterInfo(@Query("appId") String appId, @Query("timestamp") long timestamp, @QueryMap Map<String, String> params);
}
