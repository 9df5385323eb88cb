// Stand-in for the legacy Weibo SDK (not served): sign-in answers "cancelled" unless a test set a token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    private static Oauth2AccessToken token;

    public static void setToken(Oauth2AccessToken signedIn) {
        token = signedIn;
    }

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        final Oauth2AccessToken t = token;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (t != null) listener.onSuccess(t);
            else listener.cancel();
        });
    }

    /**
     * This is empty, whereas the Weibo SDK forwards the sign-in result here to the listener.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
