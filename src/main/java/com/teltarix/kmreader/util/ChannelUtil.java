/*
 * Reads the install channel once from the APK's zip entries and caches it in a static field for
 * the rest of the process.
 */
package com.teltarix.kmreader.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// The channel is the NAME of a "META-INF/channel_NAME" entry in the installed APK.
public class ChannelUtil {
    private static final String PREFIX = "META-INF/channel_";
    private static String channel;

    public static String getChannel(Context context, String defaultChannel) {
        if (channel == null) {
            // Set before the scan so a missing entry or a failed read is cached too; later calls
            // then return defaultChannel without reopening the APK.
            channel = "";
            try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
                Enumeration<? extends ZipEntry> entries = apk.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(PREFIX)) {
                        // The first matching entry wins, e.g. "META-INF/channel_abc" gives "abc";
                        // an entry named only with the prefix gives "" and hence the default.
                        channel = name.substring(PREFIX.length());
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.log("ChannelUtil", String.valueOf(e));
            }
        }
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }
}
