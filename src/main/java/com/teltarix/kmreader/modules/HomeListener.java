/*
 * Reports presses of Home, long-press Home and recent apps by listening for
 * ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and switching on their "reason" extra. Callers set a
 * KeyFun, then pair startListen with stopListen on the same context.
 */
package com.teltarix.kmreader.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键、长按 Home 键和最近任务键
 */
public class HomeListener {

    private final Context context;
    private KeyFun keyFun;
    /**
     * Guards registration so that repeated starts never register twice. Repeated stops never
     * unregister a receiver that was not registered, which would throw IllegalArgumentException.
     */
    private boolean listening;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Broadcasts with no reason, or those arriving before setInterface, are ignored.
            // Reasons not listed fall through the switch unhandled.
            if (keyFun == null || reason == null) return;
            switch (reason) {
                case "homekey":
                    keyFun.home();
                    break;
                case "recentapps":
                    keyFun.recent();
                    break;
                // "assist" is the reason this switch maps to a long press of Home.
                case "assist":
                    keyFun.longHome();
                    break;
            }
        }
    };

    public HomeListener(Context context) {
        this.context = context;
    }

    public void setInterface(KeyFun keyFun) {
        this.keyFun = keyFun;
    }

    public void startListen() {
        if (listening) return;
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        listening = true;
    }

    public void stopListen() {
        if (!listening) return;
        context.unregisterReceiver(receiver);
        listening = false;
    }

    public interface KeyFun {
        void recent();

        void longHome();

        void home();
    }
}
