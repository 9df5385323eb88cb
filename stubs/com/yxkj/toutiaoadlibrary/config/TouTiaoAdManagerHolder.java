// Stand-in for the app maker's ad wrapper library (not served): holds the Pangle ad manager.
package com.yxkj.toutiaoadlibrary.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

public class TouTiaoAdManagerHolder {
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, String appId, String appName) {
    }

    public static TTAdManager get() {
        return manager;
    }
}
