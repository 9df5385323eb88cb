// Stand-in for the app maker's statistics library (not served): accepts the calls and keeps nothing; there is no device id.
package com.lxc.count;

import android.content.Context;

import java.util.Map;

public class UmStatistic {
    private static final UmStatistic instance = new UmStatistic();

    public static UmStatistic getInstance() {
        return instance;
    }

    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public void onEventObject(Context context, String eventId, Map<String, ?> map) {
    }

    public void onEventValue(Context context, String eventId, Map<String, ?> map, int value) {
    }

    public void onLogin(String provider, String uid) {
    }

    public void onLogout() {
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public String getUMID(Context context) {
        return "";
    }
}
