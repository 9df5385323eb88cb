/*
 * Wraps the platform calls that measure the screen and status bar and that style a window's status
 * bar, navigation bar and system UI. Each flag change reads the decor view's current system UI
 * visibility and then sets or clears only its own bits. This means the methods can be called in
 * any order without undoing each other's flags.
 */
package com.teltarix.kmreader.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusbarUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the height up by name as the platform's own "status_bar_height" dimension. When
        // the lookup finds no id, the method returns 0 instead of failing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusbarTextColor(Window window, boolean whiteText) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar flag asks for dark icons, so white text means clearing it.
        decor.setSystemUiVisibility(whiteText ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Window window, int color) {
        if (window == null) {
            return;
        }
        // The translucent flag would override the color set below. The system also paints the bar
        // background only while the draws-backgrounds flag is on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decor.getSystemUiVisibility();
        // A transparent bar lets the layout extend under it, using layout fullscreen and stable.
        // Any other color clears both flags, so content starts below the bar again.
        decor.setSystemUiVisibility(color == Color.TRANSPARENT ? flags | layout : flags & ~layout);
    }

    public static void setStatusBarColor(Window window, int color, boolean isHintColor) {
        setStatusBarColor(window, color);
        if (isHintColor) {
            // A bar whose color counts as similar to white gets dark text; every other color gets
            // white text.
            setStatusbarTextColor(window, !ColorUtils.isColorSimilar(Color.WHITE, color));
        }
    }

    public static void setNavigationBar(Window window, int color) {
        window.setNavigationBarColor(color);
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void hideSystemNavigationBar(Activity activity, boolean hide) {
        View decor = activity.getWindow().getDecorView();
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(hide ? flags | hidden : flags & ~hidden);
    }
}
