/*
 * Checks whether a package is installed, by asking the package manager, and whether a file exists
 * at a path.
 */
package com.teltarix.kmreader.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

public class ApkUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra details; only the throw on an unknown package name matters
            // here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }
}
