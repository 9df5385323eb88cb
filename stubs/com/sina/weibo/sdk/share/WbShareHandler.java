// Stand-in for the legacy Weibo SDK (not served): a share answers "cancelled".
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private WbShareCallback callback;

    public WbShareHandler(Activity activity) {
    }

    public void registerApp() {
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        this.callback = callback;
    }

    /**
     * No Weibo screen opens; the cancel goes only to a callback that doResultIntent stored.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        final WbShareCallback c = callback;
        if (c == null) return;
        new Handler(Looper.getMainLooper()).post(c::onWbShareCancel);
    }
}
