/*
 * Asks the launcher to pin a home-screen shortcut with the given title, icon and launch intent,
 * returning false when pinning is unsupported.
 */
package com.teltarix.kmreader.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

public class LxcShortcutBelowUtil {

    public static boolean create(Activity activity, Intent launch, String title, Bitmap icon) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            return false;
        }
        // Shortcut intents must carry an action, so a missing one becomes ACTION_VIEW.
        if (launch.getAction() == null) {
            launch.setAction(Intent.ACTION_VIEW);
        }
        // The id comes from the title, so two requests with the same title refer to the same
        // shortcut.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, "shortcut_" + title)
                .setShortLabel(title)
                .setIcon(IconCompat.createWithBitmap(icon))
                .setIntent(launch)
                .build();
        return ShortcutManagerCompat.requestPinShortcut(activity, info, null);
    }
}
