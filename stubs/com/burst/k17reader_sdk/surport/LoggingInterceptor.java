// Working replacement for the 17K book-source SDK: logs each request and its status unless the level is NONE.
package com.burst.k17reader_sdk.surport;

import com.burst.k17reader_sdk.K17ContentProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC }

    private final K17ContentProvider.MyLog log;
    private Level level = Level.BASIC;

    public LoggingInterceptor(K17ContentProvider.MyLog log) {
        this.log = log;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (level != Level.NONE) log.log(response.code() + " " + chain.request().url());
        return response;
    }
}
