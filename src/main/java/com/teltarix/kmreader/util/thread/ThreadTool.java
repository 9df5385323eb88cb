/*
 * Runs a task on the Rx io scheduler after an optional delay in milliseconds and hands its result
 * to the main thread. Errors from either step are only logged.
 */
package com.teltarix.kmreader.util.thread;

import com.teltarix.kmreader.util.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThreadTool<T> {
    private long delay;

    public ThreadTool<T> setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public void dispose(final RxRunable<T> runable) {
        // The delay is read when dispose is called. The subscription is not kept, so the work
        // cannot be cancelled.
        Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(t -> runable.run())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(runable::compale, e -> Logger.log("ThreadTool", String.valueOf(e)));
    }

    public interface RxRunable<T> {
        T run();

        void compale(T res);
    }
}
