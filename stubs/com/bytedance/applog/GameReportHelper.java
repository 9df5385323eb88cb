// Stand-in for the Bytedance applog SDK (not served): accepts the calls and keeps nothing.
package com.bytedance.applog;

public class GameReportHelper {
    /**
     * Reports nothing here, unlike the applog SDK.
     */
    public static void onEventRegister(String method, boolean isSuccess) {
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean isSuccess, int amount) {
    }
}
