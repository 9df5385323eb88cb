// Working replacement for the 17K book-source SDK: a request observer whose failures arrive as ApiException.
package com.burst.k17reader_sdk.observer;

import android.util.Log;

import com.burst.k17reader_sdk.exception.ApiException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Every failure is turned into an ApiException: HTTP errors keep their status, and other errors
 * get -1.
 */
public abstract class onRequestFinishedListener<T> extends DisposableObserver<T> {
    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) onError((ApiException) e);
        else if (e instanceof HttpException) onError(new ApiException(((HttpException) e).code(), e.getMessage()));
        else onError(new ApiException(-1, String.valueOf(e.getMessage())));
    }

    protected void onError(ApiException e) {
        Log.w("K17", e.getCode() + ":" + e.getDisplayMessage());
    }

    @Override
    public void onComplete() {
    }
}
