/*
 * An activity that only relays OpenSDK callbacks. It passes its intent to TPOSHelper's wxapi
 * handler, forwards any response to TPOSHelper.wxCall, and closes itself on every path.
 */
package com.teltarix.readxszj.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.daldefen.project.TPOSHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the handler does not take the intent, the activity closes at once instead of
        // waiting for a callback.
        if (!TPOSHelper.getInstance().loginHelper.wxapi.handleIntent(getIntent(), this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        TPOSHelper.getInstance().wxCall(resp);
        finish();
    }
}
