/*
 * Declares notification groups and channels as enums holding an id and visible name, and registers
 * them with the system notification manager on Android 8.0 and later; on older versions both calls
 * do nothing.
 */
package com.teltarix.kmreader.util;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtils {

    public enum groups {
        MSG("msg", "消息");

        public final String id;
        public final String name;

        groups(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public enum channels {
        /**
         * MASSAGE maps to the id "message"; channels are matched by these ids, so changing one
         * registers a new channel rather than renaming an existing one.
         */
        USER("user", "账户通知"), MASSAGE("message", "消息通知"), BOOK_REC("book_rec", "书籍推荐"),
        UPDATE("update", "版本更新"), LINGERING("lingering", "继续阅读");

        public final String id;
        public final String name;

        channels(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static void createNotifycationGroup(Context context, groups group) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannelGroup(new NotificationChannelGroup(group.id, group.name));
        }
    }

    public static void createNotificationChannel(Context context, channels channel, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channel.id, channel.name, importance);
            // Every channel joins the MSG group by id, whatever the channel.
            notificationChannel.setGroup(groups.MSG.id);
            manager(context).createNotificationChannel(notificationChannel);
        }
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
