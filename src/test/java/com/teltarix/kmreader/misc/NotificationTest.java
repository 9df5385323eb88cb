/*
 * Checks notifications: starting MainActivity creates five channels and starts LingeringService,
 * whose notification opens the bookstore through LingeringJumpActivity, and a notification
 * switched off in SPUtils is posted only after the server's switches turn it on. Notifications are
 * read from the shadow NotificationManager by the id 11886 that the service posts under.
 * shownTitle inflates the notification's custom layout to read its title.
 */
package com.teltarix.kmreader.misc;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.game.GameTestBase;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.service.LingeringJumpActivity;
import com.teltarix.kmreader.service.LingeringService;
import com.teltarix.kmreader.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The notification channels and the continue-reading notification that the main screen starts. */
public class NotificationTest extends GameTestBase {
    /**
     * Shared by both tests; it is the application's notification service.
     */
    private final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    private String shownTitle(Notification n) {
        // The custom RemoteViews are inflated into a throwaway FrameLayout so their title view can
        // be read.
        View v = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return text(v, R.id.notification_title);
    }

    @Test
    public void theMainScreenMakesTheChannelsAndPostsTheNotificationWhichOpensTheBookStore() {
        signIn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String channel : new String[]{"user", "message", "book_rec", "update", "lingering"}) assertNotNull(nm.getNotificationChannel(channel));
        Intent service = shadowOf(main).getNextStartedService();
        while (!LingeringService.class.getName().equals(service.getComponent().getClassName())) service = shadowOf(main).getNextStartedService();
        // The service is created with the same intent the main screen used.
        Robolectric.buildService(LingeringService.class, service).create();
        Notification n = shadowOf(nm).getNotification(11886);
        assertEquals(main.getString(R.string.app_name), shownTitle(n));
        assertEquals("lingering", n.getChannelId());

        // The notification's PendingIntent is opened by building its saved intent into the jump
        // activity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        LingeringJumpActivity jump = Robolectric.buildActivity(LingeringJumpActivity.class, tap).setup().get();
        Intent next = shadowOf(jump).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The jump forwards to MainActivity with main_module set to book_store.
        assertEquals("book_store", next.getStringExtra("main_module"));
    }

    @Test
    public void aNotificationSwitchedOnLaterIsPostedWhenTheSwitchesArrive() {
        // With the switch at "0", a newly created service posts nothing.
        SPUtils.save("notification_process", "0");
        Robolectric.buildService(LingeringService.class).create();
        assertNull(shadowOf(nm).getNotification(11886));
        // Fetching the ad switches must turn the switch on, saving "1", and post the notification.
        AppConfig.getInstance().getAdSwitch();
        waitFor(() -> shadowOf(nm).getNotification(11886) != null);
        assertEquals("1", SPUtils.get("notification_process"));
    }
}
