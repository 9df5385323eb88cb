// Working replacement for the 17K book-source SDK: marks replies as not to be cached, so each read reaches the server.
package com.burst.k17reader_sdk.surport;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class REWRITE_CACHE_CONTROL_INTERCEPTOR implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request()).newBuilder().header("Cache-Control", "no-cache").build();
    }
}
