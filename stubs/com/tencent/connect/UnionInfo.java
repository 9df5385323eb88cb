// Stand-in for the QQ open SDK (not served): the union-id request answers "cancelled" unless a test set a result.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class UnionInfo {
    private static JSONObject result;

    public static void setResult(JSONObject unionResult) {
        result = unionResult;
    }

    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        final JSONObject r = result;
        // This never calls onError, unlike the QQ SDK, whose request can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r != null) listener.onComplete(r);
            else listener.onCancel();
        });
    }
}
