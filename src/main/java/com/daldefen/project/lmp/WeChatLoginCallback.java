/*
 * Collects the sign-in outcomes that TPOSLogin reports: subclasses must implement the three WeChat
 * methods, while the QQ and Weibo ones do nothing unless overridden.
 */
package com.daldefen.project.lmp;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.UiError;

public abstract class WeChatLoginCallback {
    public abstract void onWechatLoginSuccess(BaseResp resp, String code);

    public abstract void onWechatLoginError(BaseResp resp);

    /**
     * resp is null when the WeChat app is not installed.
     */
    public abstract void onWechatLoginCancel(BaseResp resp);

    public void onQQLoginSuccess(Object o) {
    }

    public void onQQLoginError(UiError uiError) {
    }

    public void onQQLoginCancel() {
    }

    public void onSinaLoginSuccess(Oauth2AccessToken token) {
    }

    public void onSinaLoginError(WbConnectErrorMessage message) {
    }

    public void onSinaLoginCancel() {
    }
}
