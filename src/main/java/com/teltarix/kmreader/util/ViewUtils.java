/*
 * Converts between pixels and density-independent or scaled units, using display metrics obtained
 * from StatusbarUtils. It also reports the screen size and a reduced width-to-height ratio.
 */
package com.teltarix.kmreader.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ViewUtils {
    public static float dip2px(Context context, float dipValue) {
        // The literal 1 is the value of TypedValue.COMPLEX_UNIT_DIP, so this multiplies by
        // density; with density 2, 10 dip gives 20 px.
        return applyDimension(1, dipValue, StatusbarUtils.getDisplayMetrics(context));
    }

    public static float px2dip(Context context, float pxValue) {
        final float scale = StatusbarUtils.getDisplayMetrics(context).density;
        return (pxValue / scale);
    }

    public static float sp2px(Context context, float spValue) {
        // 2 matches TypedValue.COMPLEX_UNIT_SP, so the result follows scaledDensity, which also
        // reflects the user's font size setting.
        return applyDimension(2, spValue, StatusbarUtils.getDisplayMetrics(context));
    }

    public static float px2sp(Context context, float pxValue) {
        final float fontScale = StatusbarUtils.getDisplayMetrics(context).scaledDensity;
        return (pxValue / fontScale);
    }

    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                // Points and millimetres are converted through inches using xdpi: 72 points or
                // 25.4 mm per inch. Any unit not listed falls through and returns 0.
                return value * metrics.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f / 25.4f);
        }
        return 0;
    }

    /**
     * 通过screenWidth screenHeight 计算出宽高比
     *
     * @return 宽高比float[]
     */
    public static float[] getRatio(float screenWidth, float screenHeight) {
        float widthRatio = screenWidth;
        float heightRatio = screenHeight;
        /* 依次用 2~9 约分宽高，得到宽高比*/
        float k = 2.0f;
        while (k <= 9) {
            // Each divisor is applied for as long as both sides stay divisible, so 1920x1080 ends
            // as 16x9. Common factors above 9, such as 11, are not removed, so 22x33 stays 22x33.
            while (((heightRatio % k == 0) && (widthRatio % k == 0))) {
                heightRatio = heightRatio / k;
                widthRatio = widthRatio / k;
            }
            k++;
        }
        return new float[]{widthRatio, heightRatio};
    }

    /**
     * app屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Width comes from the application context's resources, while height uses the given
        // context's resources.
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * app屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

}
