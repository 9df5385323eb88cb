/*
 * Adapts RxJava's DisposableObserver to a success and error pair. Each onNext item goes to
 * onSuccess, completion is ignored, and subclasses must handle errors.
 */
package com.teltarix.kmreader.modules.book.read.book;

import org.jetbrains.annotations.Nullable;

import io.reactivex.observers.DisposableObserver;

public abstract class BookReadObserver<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T t);

    @Override
    public abstract void onError(@Nullable Throwable e);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onComplete() {
    }
}
