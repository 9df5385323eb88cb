// Working replacement for the 17K book-source SDK: sends every request to K17ContentProvider.getBaseUrl(), keeping its path and query.
package com.burst.k17reader_sdk.surport;

import com.burst.k17reader_sdk.K17ContentProvider;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Prefixes the base path unless it is already present, so /book/detail becomes /k17/book/detail
 * under the default.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl base = HttpUrl.get(K17ContentProvider.getBaseUrl());
        String path = request.url().encodedPath();
        if (!path.startsWith(base.encodedPath())) path = base.encodedPath() + path.substring(1);
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).encodedPath(path).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
