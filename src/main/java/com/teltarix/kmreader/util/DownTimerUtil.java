/*
 * Wraps one CountDownTimer per instance, ticking each second with the remaining time split into
 * two-digit day, hour, minute and second strings. start always cancels the previous timer first,
 * and callbacks stop only after onDestroy.
 */
package com.teltarix.kmreader.util;

import android.os.CountDownTimer;

import java.util.Locale;

public class DownTimerUtil {
    private CountDownTimer timer;

    public void start(long ms, final OnCountDownCallBack callBack) {
        onDestroy();
        timer = new CountDownTimer(ms, 1000) {
            @Override
            public void onTick(long left) {
                long s = left / 1000;
                // 90061000 ms left gives "01", "01", "01", "01".
                callBack.onProcess(two(s / 86400), two(s % 86400 / 3600), two(s % 3600 / 60), two(s % 60), left);
            }

            @Override
            public void onFinish() {
                callBack.onFinish();
            }
        }.start();
    }

    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static String two(long value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnCountDownCallBack {
        void onProcess(String day, String hour, String minute, String second, long millisUntilFinished);

        void onFinish();
    }
}
