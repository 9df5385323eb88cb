/*
 * Text helpers: an 11-digit mobile-number check, large-number formatting with 万 and 亿 units, and
 * paragraph spacing for a TextView.
 */
package com.teltarix.kmreader.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LxcStringUtils {

    public static boolean isMobile(String text) {
        // Matches exactly 11 digits: a 1, then a digit 3–9, then nine more.
        return text != null && text.matches("^1[3-9]\\d{9}$");
    }

    public static int strLength(String text) {
        return text == null ? 0 : text.length();
    }

    public static String formatUnit(Number value) {
        String[] units = formatUnits(value);
        return units[0] + units[1];
    }

    public static String[] formatUnits(Number value) {
        double v = value.doubleValue();
        // Values round to one decimal with trailing zeros dropped: 123456 gives "12.3万", 20000
        // gives "2万", 150000000 gives "1.5亿".
        if (v >= 100000000) {
            return new String[]{trim(v / 100000000), "亿"};
        } else if (v >= 10000) {
            return new String[]{trim(v / 10000), "万"};
        }
        return new String[]{trim(v), ""};
    }

    private static String trim(double v) {
        return new BigDecimal(v).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static void setParagraphSpacing(Context context, TextView view, String content, int paragraphSpacing, int lineSpacing) {
        if (view == null || content == null) {
            return;
        }
        // Normalises line breaks, then doubles each one so every paragraph is followed by an empty
        // line whose height the span below controls.
        String text = content.replace("\r\n", "\n").replace("\n", "\n\n");
        SpannableString span = new SpannableString(text);
        int size = (int) ViewUtils.dip2px(context, paragraphSpacing);
        for (int i = text.indexOf("\n\n"); i >= 0; i = text.indexOf("\n\n", i + 2)) {
            // The span covers the second newline of each pair, so the blank line's height follows
            // paragraphSpacing; stepping by i + 2 means "a\n\nb" gets one span and a four-newline
            // run gets two.
            span.setSpan(new AbsoluteSizeSpan(size), i + 1, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setLineSpacing(ViewUtils.dip2px(context, lineSpacing), 1f);
        view.setText(span);
    }
}
