// Working replacement for the 17K book-source SDK: reads replies with Gson; an envelope with a non-zero code becomes an ApiException.
package com.burst.k17reader_sdk.gson;

import com.burst.k17reader_sdk.Model.BaseBean;
import com.burst.k17reader_sdk.exception.ApiException;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Each reply body is parsed with Gson into the requested type and closed even when parsing or the
 * code check throws.
 */
public class CustomGsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            try {
                Object value = gson.fromJson(body.charStream(), type);
                if (value instanceof BaseBean && ((BaseBean<?>) value).code != 0)
                    throw new ApiException(((BaseBean<?>) value).code, ((BaseBean<?>) value).message);
                return value;
            } finally {
                body.close();
            }
        };
    }
}
