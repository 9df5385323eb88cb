/*
 * Turns a package broadcast into an APK_INSTALLED EventBus message carrying the package name;
 * broadcasts without data are ignored.
 */
package com.teltarix.kmreader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltarix.kmreader.data.EventBusMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用安装完成广播
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) return;
        EventBusMsg msg = new EventBusMsg(EventBusMsg.CODE.APK_INSTALLED);
        // For a package: URI, the scheme-specific part is the bare package name, e.g.
        // package:com.example.game gives com.example.game.
        msg.packageName = intent.getData().getSchemeSpecificPart();
        EventBus.getDefault().post(msg);
    }
}
