/*
 * Starts WeChat, QQ or Weibo sign-in and reports every outcome to one WeChatLoginCallback, then
 * offers follow-up lookups that turn a WeChat code, the QQ token or a Weibo uid into account data.
 * WeChat replies come back through TPOSHelper.wxCall into wxCall, while QQ and Weibo replies come
 * through onActivityResult. Lookups made with HttpRequestor run on a new thread and post their
 * result through the main-looper handler.
 */
package com.daldefen.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.daldefen.project.lmp.WeChatLoginCallback;
import com.daldefen.project.lxc.HttpRequestor;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UnionInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public final class TPOSLogin {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public Tencent mTencent;
    public IWXAPI wxapi;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One listener serves all three services; setLoginListener replaces it, and while it is null
     * every outcome is dropped.
     */
    private WeChatLoginCallback listener;
    private SsoHandler ssoHandler;

    /**
     * Shared by mTencent.login and Tencent.onActivityResultData, so a QQ result from either path
     * reaches the same listener.
     */
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (listener != null) listener.onQQLoginSuccess(response);
        }

        @Override
        public void onError(UiError e) {
            if (listener != null) listener.onQQLoginError(e);
        }

        @Override
        public void onCancel() {
            if (listener != null) listener.onQQLoginCancel();
        }
    };

    private final WbAuthListener wbListener = new WbAuthListener() {
        @Override
        public void onSuccess(Oauth2AccessToken token) {
            if (listener != null) listener.onSinaLoginSuccess(token);
        }

        @Override
        public void cancel() {
            if (listener != null) listener.onSinaLoginCancel();
        }

        @Override
        public void onFailure(WbConnectErrorMessage message) {
            if (listener != null) listener.onSinaLoginError(message);
        }
    };

    public TPOSLogin(Context context) {
        this.context = context;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // WechatShareManager reuses this same wxapi, so sharing relies on the registration done
        // here.
        wxapi.registerApp(WX_APP_ID);
    }

    public void setLoginListener(WeChatLoginCallback callback) {
        listener = callback;
    }

    public void login(Activity activity, TPOSHelper.Type type) {
        // Set before any branch so TPOSHelper.wxCall hands WeChat's reply to wxCall here rather
        // than to the pay or share helper.
        TPOSHelper.getInstance().status = TPOSHelper.Status.LOGIN;
        switch (type) {
            case WECHAT:
                if (!wxapi.isWXAppInstalled()) {
                    Toast.makeText(context, "您还未安装微信", Toast.LENGTH_SHORT).show();
                    // A missing WeChat app is reported as a cancel with a null resp.
                    if (listener != null) listener.onWechatLoginCancel(null);
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                wxapi.sendReq(req);
                break;
            case QQ:
                mTencent.login(activity, "all", qqListener);
                break;
            case WEIBO:
                // Kept in a field because onActivityResult must pass the result to this same
                // handler; until a Weibo login starts it is null and skipped.
                ssoHandler = new SsoHandler(activity);
                ssoHandler.authorize(wbListener);
                break;
        }
    }

    public void wxCall(BaseResp resp) {
        if (listener == null || resp == null) return;
        // Success needs both ERR_OK and a SendAuth.Resp; an ERR_OK reply of any other type goes to
        // onWechatLoginError.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            listener.onWechatLoginSuccess(resp, ((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onWechatLoginCancel(resp);
        } else {
            listener.onWechatLoginError(resp);
        }
    }

    /**
     * Exchanges the auth code for a token at sns/oauth2/access_token; getJson then decides whether
     * the parsed JSON goes to onComplete or onError.
     */
    public void getWeChatUnion(BaseResp resp, IUiListener callback) {
        String code = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : "";
        getJson(wxApi() + "sns/oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET + "&code=" + code
                + "&grant_type=authorization_code", callback);
    }

    /**
     * openId and token come from the JSON that getWeChatUnion returns.
     */
    public void getWeChatInfo(String openId, String token, IUiListener callback) {
        getJson(wxApi() + "sns/userinfo?access_token=" + token + "&openid=" + openId, callback);
    }

    public void getQQUnion(IUiListener callback) {
        new UnionInfo(context, mTencent.getQQToken()).getUnionId(callback);
    }

    public void getWBopenID(String uid, String accessToken, WbOpidCall call) {
        new Thread(() -> {
            try {
                // Any exception, including an HTTP status of 400 or more that HttpRequestor turns
                // into an IOException, ends in call.fail with no detail.
                String result = new HttpRequestor().doGet(System.getProperty("wb.api", "https://api.weibo.com/") + "2/users/show.json?uid=" + uid + "&access_token=" + accessToken);
                handler.post(() -> call.success(result));
            } catch (Exception e) {
                handler.post(call::fail);
            }
        }).start();
    }

    /**
     * The hosting Activity must forward its onActivityResult here, because QQ and Weibo deliver
     * sign-in results that way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (ssoHandler != null) ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    private static String wxApi() {
        // The wx.api system property overrides the base, which needs a trailing slash because
        // paths are appended directly.
        return System.getProperty("wx.api", "https://api.weixin.qq.com/");
    }

    private void getJson(String url, IUiListener callback) {
        new Thread(() -> {
            try {
                JSONObject json = new JSONObject(new HttpRequestor().doGet(url));
                // WeChat can report a failure inside a normal body, so a nonzero errcode becomes
                // onError with that code and errmsg; for example, errcode 40029 gives
                // UiError(40029, errmsg). A missing or zero errcode counts as success.
                if (json.has("errcode") && json.optInt("errcode") != 0) {
                    handler.post(() -> callback.onError(new UiError(json.optInt("errcode"), json.optString("errmsg"), null)));
                } else {
                    handler.post(() -> callback.onComplete(json));
                }
            } catch (Exception e) {
                // A network failure, an HTTP status of 400 or above, or a body that is not JSON
                // all give code -1; a null exception message becomes the text null.
                handler.post(() -> callback.onError(new UiError(-1, String.valueOf(e.getMessage()), null)));
            }
        }).start();
    }

    public interface WbOpidCall {
        void fail();

        void success(String result);
    }
}
