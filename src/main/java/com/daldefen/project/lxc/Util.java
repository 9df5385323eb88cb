/*
 * Reads the app's display label from the activity's application info through its package manager.
 */
package com.daldefen.project.lxc;

import android.app.Activity;

public class Util {

    public static String getAppName(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }
}
