/*
 * Application subclass that publishes itself through a static field in onCreate, then sets up
 * AppConfig and K17ContentProvider2 with IDs from Constant. getInstance returns null until
 * onCreate has run, and TPOSHelper's constructor reads it.
 */
package com.teltarix.kmreader;

import android.app.Application;

import com.lxc.umpush.PushManager;
import com.teltarix.kmreader.data.Constant;
import com.teltarix.kmreader.data.bean.UserInfo;
import com.teltarix.kmreader.net.K17ContentProvider2;
import com.teltarix.kmreader.util.Logger;
import com.teltarix.kmreader.util.SPUtils;

public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so anything they reach through getInstance finds this
        // object.
        instance = this;
        AppConfig.getInstance().init();
        K17ContentProvider2.init(this, Constant.IDS.K_17_APP_ID, Constant.IDS.K_17_APP_SECRET);
    }

    /**
     * 登录用户变化后重新设置推送别名（UID）和性别标签
     */
    public void resetPust() {
        Logger.log(PushManager.TAG, "alias UID=" + SPUtils.get("user_id") + ", tag sex=" + SPUtils.get("user_sex", 1));
    }

    /**
     * 按用户信息重新设置推送 VIP 标签
     */
    public void resetPustVipTag() {
        UserInfo info = AppConfig.getInstance().userinfo;
        Logger.log(PushManager.TAG, "tag vip=" + (info == null ? "0" : info.is_vip));
    }
}
