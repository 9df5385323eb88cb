/*
 * Counts down a configurable number of ticks with an RxJava interval and reports the start, each
 * remaining value and the finish to a listener on the Android main thread. Call setTimeSeconds and
 * setDuration before start(), because start() reads both fields when it builds the stream. stop()
 * cancels the stream.
 */
package com.teltarix.kmreader.helper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class TimerCountDownHelper {
    int count = 30;
    int duration = 1000;
    CountDowmListener listen;
    private Subscription subscription;

    public TimerCountDownHelper(CountDowmListener listen) {
        this.listen = listen;
    }

    public TimerCountDownHelper setTimeSeconds(int count) {
        this.count = count;
        return this;
    }

    public TimerCountDownHelper setDuration(int count) {
        this.duration = count;
        return this;
    }

    public TimerCountDownHelper start() {
        // interval emits 0, 1, 2, … with the first value at once and then one every duration ms;
        // take(count + 1) keeps count + 1 of them, and map turns each index i into count - i. With
        // count 30 and duration 1000 the listener sees 30, 29, … 0 over about 30 seconds, then
        // onFinish.
        subscription = Observable.interval(0, duration, TimeUnit.MILLISECONDS)
                .take(count + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return count - aLong;
                    }
                })
                .doOnSubscribe(new Action0() {
                    // doOnSubscribe sits above observeOn, so onStart runs synchronously on the
                    // thread that calls start(), before the first tick.
                    @Override
                    public void call() {
                        if (listen != null) {
                            listen.onStart();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        if (listen != null) {
                            listen.onFinish();
                        }
                    }

                    // An error ends the countdown the same way completion does, so the listener
                    // cannot tell the two apart.
                    @Override
                    public void onError(Throwable e) {
                        if (listen != null) {
                            listen.onFinish();
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (listen != null) {
                            listen.onCount(aLong);
                        }
                    }
                });
        // Each start() replaces the stored subscription, and stop() unsubscribes only the one
        // stored last.
        return this;
    }

    public TimerCountDownHelper stop() {
        if (subscription != null)
            subscription.unsubscribe();
        return this;
    }

    public interface CountDowmListener {
        void onStart();

        void onFinish();

        void onCount(long count);
    }
}
