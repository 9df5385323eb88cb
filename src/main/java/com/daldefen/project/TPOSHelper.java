/*
 * Keeps one process-wide set of WeChat login, pay and share helpers and routes every WeChat reply
 * to one of them by the shared status field. Whoever starts a WeChat action must set status first,
 * as TPOSLogin.login sets LOGIN, or the reply reaches the wrong helper.
 */
package com.daldefen.project;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.teltarix.kmreader.AppApplication;

public final class TPOSHelper {
    private static TPOSHelper instance;
    public TPOSLogin loginHelper;
    public TPOSPay payHelper;
    public TPOSShare shareHelper;
    public Status status = Status.LOGIN;

    public enum Status {
        LOGIN, SHARE, PAY
    }

    public enum Type {
        WECHAT, QQ, WEIBO
    }

    /**
     * Needs AppApplication.onCreate to have run first, since the application instance is null
     * before that.
     */
    private TPOSHelper() {
        loginHelper = new TPOSLogin(AppApplication.getInstance());
        payHelper = new TPOSPay(AppApplication.getInstance());
        shareHelper = new TPOSShare(AppApplication.getInstance());
    }

    public static synchronized TPOSHelper getInstance() {
        if (instance == null) instance = new TPOSHelper();
        return instance;
    }

    public void wxCall(BaseResp resp) {
        if (status == Status.PAY) {
            payHelper.wxCall(resp);
        } else if (status == Status.SHARE) {
            shareHelper.setWechatShareCall(resp);
        } else {
            loginHelper.wxCall(resp);
        }
    }
}
