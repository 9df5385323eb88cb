// Stand-in for the QQ open SDK (not served): sign-in answers "cancelled" unless a test set a result; a share answers "cancelled"; QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    private static JSONObject loginResult;
    private final QQToken token = new QQToken();

    public static void setLoginResult(JSONObject result) {
        loginResult = result;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * This is always false and never calls the listener, whereas the QQ SDK passes sign-in and
     * share results to it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void answer(IUiListener listener, Object result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) listener.onComplete(result);
            else listener.onCancel();
        });
    }

    /**
     * This is fixed at false, whatever is installed.
     */
    public boolean isQQInstalled(Context context) {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        answer(listener, loginResult);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, null);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, null);
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }
}
