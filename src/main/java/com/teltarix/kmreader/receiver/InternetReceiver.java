/*
 * Relays connectivity broadcasts to a single listener as a yes-or-no flag, which AppUtil checks
 * afresh on every broadcast. The setter returns the receiver so it can be chained.
 */
package com.teltarix.kmreader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltarix.kmreader.util.AppUtil;

/**
 * 网络变化广播
 */
public class InternetReceiver extends BroadcastReceiver {

    private InternetStatusListener listener;

    public InternetReceiver setNetStatusListener(InternetStatusListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (listener != null)
            listener.onNetStatusChange(AppUtil.isNetworkAvailable(context));
    }

    public interface InternetStatusListener {
        void onNetStatusChange(boolean isAvailable);
    }
}
