/*
 * Runs one shared, repeating tick of one second and passes it to registered observers. Each
 * observer gets its own elapsed-tick count, which starts when it is added. getInstance() must run
 * before addObserver because it creates the list and the timer. The first addObserver while idle
 * starts the timer, the timer restarts itself after its long countdown, and it stops once no
 * observers remain. An entry is dropped when it is removed, when its Activity is destroyed, or
 * when handling it throws.
 */
package com.teltarix.kmreader.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TimerEventManager {
    private static TimerCountDownHelper mTimerCountDownHelper;
    private static TimerEventManager mTimerEventManager;
    private static ArrayList<TimerEvent> mEventPonds;
    private static boolean isStart = false;

    public static TimerEventManager getInstance() {
        if (mTimerEventManager == null) {
            mTimerEventManager = new TimerEventManager();
            mEventPonds = new ArrayList<>();
            mTimerCountDownHelper =new TimerCountDownHelper(new TimerCountDownHelper.CountDowmListener() {
                @Override
                public void onStart() {
                    isStart = true;
                }

                @Override
                public void onFinish() {
                    isStart = false;
                    // Restarting on finish keeps the tick going with no end; onCount ignores the
                    // countdown value itself.
                    mTimerCountDownHelper.start();
                }

                @Override
                public void onCount(long count) {
                    Iterator<TimerEvent> iterator = mEventPonds.iterator();
                    while (iterator.hasNext()) {
                        try {
                            TimerEvent next = iterator.next();
                            // The entry's count does not depend on the timer value, and its first
                            // notice after being added is 1. Past Integer.MAX_VALUE the increment
                            // wraps to a negative number, and the check resets it to 0.
                            next.count++;
                            if (next.count < 0) {
                                next.count = 0;
                            }
                            next.observer.onNotice(next.count);
                            // If the WeakReference has been cleared, get() returns null and this
                            // line throws. The catch below then removes the entry, just as for a
                            // destroyed Activity.
                            if (next.activity.get().isDestroyed()) {
                                next.observer = null;
                                next.activity.clear();
                                iterator.remove();
                            }
                        } catch (Exception e) {
                            iterator.remove();
                        }
                    }
                    // Stopping when the list is empty also resets isStart, so the next addObserver
                    // starts a fresh timer.
                    if(mEventPonds.isEmpty()){
                        mTimerCountDownHelper.stop();
                        isStart=false;
                    }
                }
            });
            // TimerCountDownHelper applies take(count + 1) to this value, so MAX_VALUE - 2 keeps
            // that sum from overflowing.
            mTimerCountDownHelper.setTimeSeconds(Integer.MAX_VALUE - 2);
        }
        return mTimerEventManager;
    }

    public void addObserver(Activity activity, TimerObserver observer) {
        TimerEvent event = new TimerEvent();
        event.observer = observer;
        event.activity = new WeakReference<>(activity);
        mEventPonds.add(event);
        // onStart sets isStart synchronously inside start(), so a second addObserver in a row does
        // not start another timer.
        if (!isStart) {
            mTimerCountDownHelper.start();
        }
    }

    public void removeOnserver(TimerObserver observer) {
        if (observer != null) {
            Iterator<TimerEvent> iterator = mEventPonds.iterator();
            while (iterator.hasNext()) {
                TimerEvent next = iterator.next();
                // Observers are matched by reference, and every entry holding this observer is
                // removed, not just the first.
                if (next.observer == observer) {
                    next.observer = null;
                    next.activity.clear();
                    iterator.remove();
                }
            }
        }
    }

    public void stop() {
        for (TimerEvent event : mEventPonds) {
            event.observer = null;
            event.activity.clear();
        }
        mEventPonds.clear();
        mTimerCountDownHelper.stop();
        isStart = false;
    }

    public interface TimerObserver {
        void onNotice(int count);
    }

    private class TimerEvent {
        public TimerObserver observer;
        public int count = 0;
        public WeakReference<Activity> activity;
    }
}
