// Stand-in for the JAnalytics SDK (not served): accepts the calls and keeps nothing.
package cn.jiguang.analytics.android.api;

import android.content.Context;

/**
 * Does nothing in this stub, unlike JAnalytics, which starts collection.
 */
public class JAnalyticsInterface {
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initCrashHandler(Context context) {
    }

    public static void setChannel(Context context, String channel) {
    }

    public static void setAnalyticsReportPeriod(Context context, int seconds) {
    }
}
