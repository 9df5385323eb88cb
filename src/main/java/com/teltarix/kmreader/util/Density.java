/*
 * Returns display metrics from the application's resources, not those of any particular activity.
 */
package com.teltarix.kmreader.util;

import android.util.DisplayMetrics;

import com.teltarix.kmreader.AppApplication;

public class Density {

    public static DisplayMetrics getAppDisplayMetrics() {
        return AppApplication.getInstance().getResources().getDisplayMetrics();
    }
}
