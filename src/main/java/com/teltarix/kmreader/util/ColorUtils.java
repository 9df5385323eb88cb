/*
 * Color helpers: a per-channel similarity test, hex formatting with or without alpha, and
 * ImageView tinting.
 */
package com.teltarix.kmreader.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.teltarix.kmreader.AppApplication;

public class ColorUtils {

    public static boolean isColorSimilar(int baseColor, int color) {
        // Alpha is ignored; each RGB channel must differ by at most 15, so 0x10 vs 0x1F matches
        // and 0x10 vs 0x20 does not.
        return Math.abs(Color.red(baseColor) - Color.red(color)) < 16
                && Math.abs(Color.green(baseColor) - Color.green(color)) < 16
                && Math.abs(Color.blue(baseColor) - Color.blue(color)) < 16;
    }

    public static String getColorHexa(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    public static String getColorHexa(float alpha, int color) {
        // The alpha fraction is rounded then clamped: 0.5 gives 128, so (0.5f, 0xFF336699) formats
        // as "#80336699".
        int a = Math.max(0, Math.min(255, Math.round(alpha * 255)));
        return String.format("#%02X%06X", a, color & 0xFFFFFF);
    }

    public static String getColorHexaRes(int colorRes) {
        return getColorHexa(AppApplication.getInstance().getResources().getColor(colorRes));
    }

    public static void setImageColor(ImageView view, int color) {
        // SRC_IN keeps the image's shape and alpha but paints its pixels in the given color.
        view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
