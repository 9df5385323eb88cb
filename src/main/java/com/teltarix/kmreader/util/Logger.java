/*
 * Writes debug output only while isShow is true; it defaults to false, so nothing is logged until
 * it is set.
 */
package com.teltarix.kmreader.util;

import android.util.Log;

public class Logger {

    static final String tag = "LXC";
    static boolean isShow;

    public static void log(String msg) {
        if (isShow)
            Log.d(tag, msg);
    }

    /**
     * The tag parameter hides the static tag, and the message is framed by two dashed lines.
     */
    public static void log(String tag, String msg) {
        if (isShow) {
            Log.d(tag, "------------------------------------------------------------------------------------------");
            Log.d(tag, msg);
            Log.d(tag, "------------------------------------------------------------------------------------------");
        }
    }


}
